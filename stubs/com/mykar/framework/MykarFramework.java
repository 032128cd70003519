/*
 * Stand-in for the mykar framework (outside code that can't be had): keeps the application Context
 * for the parts of the framework that are called without one (models, NetworkUtil, loaders).
 */
package com.mykar.framework;

import android.content.Context;

public class MykarFramework {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return appContext;
    }
}
