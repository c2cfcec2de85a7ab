/*
 * Singleton that keeps the latest WeChat login code in memory only; the test shows it taken from
 * the auth response's code.
 */
package com.jaltelio.QDReader.components.user;

public class QDLoginManager {

    private static final QDLoginManager mInstance = new QDLoginManager();
    private String mWXCode;

    public static QDLoginManager getInstance() {
        return mInstance;
    }

    public String getmWXCode() {
        return mWXCode;
    }

    public void setmWXCode(String code) {
        mWXCode = code;
    }
}
