/*
 * STAND-IN for the ad network. This is not the ad SDK: it is a plain replacement that lets the
 * app's ad code run here. It never has a banner or an interstitial ready, so every screen's ad
 * layout stays hidden and every pending action runs at once.
 */
package com.mivorio.dev623845.app702818;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

public class InterstitialHelper extends InterstitialHelperBase {

    public InterstitialHelper() {
        appContext = MivorioApplication.getInstance();
        localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
    }

    /**
     * The network's banner for a placement; it has none.
     */
    static View createBanner(Context context, AdSettings.BannerPlacement placement) {
        return null;
    }

    @Override
    protected boolean canLoad() {
        return false;
    }

    @Override
    protected boolean canShow(Activity activity) {
        return false;
    }

    @Override
    protected int getState() {
        return ActionTiming.IMMEDIATE;
    }

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected void load() {
    }
}
