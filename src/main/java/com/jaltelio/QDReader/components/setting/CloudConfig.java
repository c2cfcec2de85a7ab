/*
 * Singleton that reads settings for external apps from string resources through the application
 * context, building a new ExternalAppConfig on every call.
 */
package com.jaltelio.QDReader.components.setting;

import android.content.Context;

import com.jaltelio.QDReader.core.ApplicationContext;

public class CloudConfig {

    private static final CloudConfig mInstance = new CloudConfig();

    public static CloudConfig getInstance() {
        return mInstance;
    }

    // 配置在字符串资源 <name>_AppId 中
    public ExternalAppConfig getExternalAppConfig(String name) {
        Context context = ApplicationContext.getInstance();
        ExternalAppConfig config = new ExternalAppConfig();
        // For "WX" this resolves WX_AppId; an unknown name gives identifier 0, and getString then
        // throws Resources.NotFoundException.
        config.AppId = context.getString(context.getResources().getIdentifier(name + "_AppId", "string", context.getPackageName()));
        return config;
    }

    public static class ExternalAppConfig {
        public String AppId;
    }
}
