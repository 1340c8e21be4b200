/*
 * Static holder of the one interstitial helper, and filler of banner layouts. prepare() creates
 * the helper lazily and starts a load only when the helper can load and is neither loading nor
 * ready. getInterstitialHelper() and onInterstitialHandled() both go through prepare(), so every
 * access also tops up the next ad. The helper lives in a static field, so all screens share it.
 */
package com.mivorio.dev623845.app702818;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Banners and the interstitial that runs before a screen starts.
 */
public final class AdManager {
    /**
     * Null until the first prepare(); nothing in this class resets it afterwards.
     */
    private static InterstitialHelperBase interstitialHelper;

    private AdManager() {
    }

    /**
     * Puts a banner in the layout when the screen shows ads and the ad network has one; otherwise
     * hides the layout.
     */
    public static void loadBanner(Activity activity, LinearLayout layout, AdSettings.BannerPlacement placement) {
        if (layout == null) {
            return;
        }
        final View banner = ((MivorioActivity) activity).shouldShowAds() ? InterstitialHelper.createBanner(activity, placement) : null;
        // Old views are cleared first, so repeated calls never stack banners.
        layout.removeAllViews();
        if (banner == null) {
            layout.setVisibility(View.GONE);
        } else {
            layout.addView(banner);
            layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the interstitial helper on first use and has it load an ad when it can.
     */
    public static void prepare() {
        if (interstitialHelper == null) {
            interstitialHelper = new InterstitialHelper();
        }
        if (interstitialHelper.canLoad() && !interstitialHelper.isLoading() && !interstitialHelper.isReady()) {
            interstitialHelper.load();
        }
    }

    /**
     * Called once an interstitial has been shown or passed over: readies the next one.
     */
    public static void onInterstitialHandled() {
        prepare();
    }

    static InterstitialHelperBase getInterstitialHelper() {
        prepare();
        return interstitialHelper;
    }
}
