/*
 * Ad filter where only the type string decides; the activity is ignored.
 */
package com.mivorio.dev623845.app702818;

import android.app.Activity;

public class AdHelper {
    /**
     * Whether a screen shows ads of the given type; "none" shows none.
     */
    public boolean shouldShow(Activity activity, String adType) {
        // Literal first, so a null adType yields true instead of throwing.
        return !"none".equals(adType);
    }
}
