/*
 * Application subclass that exposes itself statically; getInstance stays null until onCreate runs,
 * so CloudConfig and QDConfig can't be used before then.
 */
package com.jaltelio.QDReader.core;

import android.app.Application;

public class ApplicationContext extends Application {

    private static ApplicationContext mInstance;

    public static ApplicationContext getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }
}
