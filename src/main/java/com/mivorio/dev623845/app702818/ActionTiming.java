/*
 * Int constants naming the moment a pending action runs: at once, after the ad shows, on pause, or
 * on destroy.
 */
package com.mivorio.dev623845.app702818;

/**
 * When an interstitial helper runs its pending action, as InterstitialHelperBase.getState() reports.
 */
public final class ActionTiming {
    public static final int IMMEDIATE = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_PAUSE = 2;
    public static final int ON_DESTROY = 3;

    private ActionTiming() {
    }
}
