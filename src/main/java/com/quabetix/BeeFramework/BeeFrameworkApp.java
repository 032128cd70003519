package com.quabetix.BeeFramework;

import android.app.Activity;
import android.app.Application;

/**
 * The application base: keeps the running instance.
 */
public class BeeFrameworkApp extends Application {

    protected static BeeFrameworkApp instance;

    public BeeFrameworkApp() {
        // Set in the constructor as well, so getAppInstance answers even before onCreate runs.
        instance = this;
    }

    public static BeeFrameworkApp getAppInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }

    /** Leaves the app from its last screen. */
    public void handleExit(Activity activity) {
        activity.finish();
    }
}
