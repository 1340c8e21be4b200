/*
 * Dashboard subclass that marks itself as the root screen and as one that shows the content ad.
 */
package com.mivorio.dev623845.app702818;

/**
 * The launcher: the home dashboard.
 */
public class MainActivity extends DashboardActivity {
    @Override
    protected boolean isRootScreen() {
        return true;
    }

    @Override
    protected boolean showsContentAd() {
        return true;
    }
}
