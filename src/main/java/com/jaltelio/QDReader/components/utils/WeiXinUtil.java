/*
 * Abstract WeChat helper whose subclasses register an app id against a context.
 */
package com.jaltelio.QDReader.components.utils;

import android.content.Context;

public abstract class WeiXinUtil {
    public abstract void registerApp(Context context, String appId);
}
