/*
 * Base for interstitial ad helpers. Subclasses report readiness and a timing state, and showThen
 * decides when the caller's follow-up Runnable runs: at once, after showing, or at the activity's
 * pause or destroy. Static fields hold audio playback state shared by every helper, which
 * AudioServiceReceiver updates.
 */
package com.mivorio.dev623845.app702818;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

public abstract class InterstitialHelperBase {
    static Context appContext;
    static AudioItem currentAudio;
    static boolean audioPaused;
    static AudioServiceReceiver audioReceiver;
    static LocalBroadcastManager localBroadcastManager;
    /**
     * Holds the Runnable passed to showThen until a timing point runs it; runPendingAction then
     * clears it, so each stored action runs at most once.
     */
    private Runnable pendingAction;

    protected abstract boolean canLoad();

    protected abstract boolean canShow(Activity activity);

    protected abstract int getState();

    protected abstract boolean isLoading();

    protected abstract boolean isReady();

    protected abstract void load();

    boolean enabled = true;

    protected void onStopped() {
    }

    /**
     * Removes every registration of audioReceiver from the shared manager, then clears
     * audioReceiver. It does nothing when no receiver is set.
     */
    static void unregisterAudioReceiver() {
        if (audioReceiver != null) {
            try {
                localBroadcastManager.unregisterReceiver(audioReceiver);
            } catch (IllegalArgumentException e) {
                Log.e("InterstitialHelperBase", "IllegalArgumentException calling unRegisterReceiver: " + e.getMessage());
                e.printStackTrace();
            }
            audioReceiver = null;
        }
    }

    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    /**
     * With IMMEDIATE the action runs first, and the second check finds it already cleared. When no
     * ad is ready, the action runs right away whatever the state. It returns isReady().
     */
    public final boolean showThen(Runnable action) {
        this.pendingAction = action;
        if (getState() == ActionTiming.IMMEDIATE) {
            runPendingAction();
            AdManager.onInterstitialHandled();
        }
        boolean result = isReady();
        if (!result || getState() == ActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdManager.onInterstitialHandled();
        }
        return result;
    }

    /**
     * ON_DESTROY actions also run here, and since an activity pauses before it is destroyed, they
     * normally run at pause.
     */
    protected final void onActivityPaused() {
        if (getState() == ActionTiming.ON_PAUSE || getState() == ActionTiming.ON_DESTROY) {
            runPendingAction();
        }
        AdManager.onInterstitialHandled();
    }

    protected final void onActivityDestroyed() {
        if (getState() == ActionTiming.ON_DESTROY) {
            runPendingAction();
        }
        AdManager.onInterstitialHandled();
    }

    /**
     * Only the Paused playback state changes anything: when audioPaused is set, the AudioItem
     * extra is stored as currentAudio and the flag is cleared. Every other state returns
     * unchanged.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                switch (AudioService.PlaybackState.valueOf(intent.getStringExtra(""))) {
                    case Playing:
                    case Stopped:
                    case Preparing:
                    default:
                        return;
                    case Paused:
                        if (InterstitialHelperBase.audioPaused) {
                            InterstitialHelperBase.currentAudio = intent.getParcelableExtra("");
                            InterstitialHelperBase.audioPaused = false;
                            return;
                        }
                        return;
                }
            } else {
                return;
            }
        }
    }
}
