/*
 * Stores the Application object in a static field on creation, so code without its own Context can
 * reach one.
 */
package com.app.classsicradio.application;

import android.app.Application;
import android.content.Context;

public class MyApplication extends Application {
    public static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
    }
}
