/*
 * Holds the banner placement enum; CONTENT is its only value.
 */
package com.mivorio.dev623845.app702818;

public final class AdSettings {
    private AdSettings() {
    }

    public enum BannerPlacement {
        CONTENT
    }
}
