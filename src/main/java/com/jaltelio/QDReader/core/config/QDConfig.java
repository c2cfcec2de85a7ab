/*
 * Singleton string store over the "QDConfig" SharedPreferences file; callers convert their values
 * to strings themselves.
 */
package com.jaltelio.QDReader.core.config;

import android.content.SharedPreferences;

import com.jaltelio.QDReader.core.ApplicationContext;

public class QDConfig {

    private static final QDConfig mInstance = new QDConfig();

    public static QDConfig getInstance() {
        return mInstance;
    }

    private static SharedPreferences settings() {
        // Mode 0 is Context.MODE_PRIVATE; the preferences object is fetched again on every call
        // rather than kept.
        return ApplicationContext.getInstance().getSharedPreferences("QDConfig", 0);
    }

    public void SetSetting(String key, String value) {
        // apply changes the in-memory values at once and writes to disk in the background, so a
        // GetSetting made straight afterwards already sees the new value.
        settings().edit().putString(key, value).apply();
    }

    public String GetSetting(String key, String defaultValue) {
        return settings().getString(key, defaultValue);
    }
}
