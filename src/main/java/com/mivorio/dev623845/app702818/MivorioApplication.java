/*
 * Keeps the instance in a static field set in onCreate; getInstance returns null until then.
 */
package com.mivorio.dev623845.app702818;

import android.app.Application;

/**
 * The app's Application, named in the manifest. Gives code without a Context of its own the
 * application context.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
