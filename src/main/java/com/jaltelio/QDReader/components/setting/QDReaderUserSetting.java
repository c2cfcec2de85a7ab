/*
 * Singleton that stores the first-pay flag in QDConfig as the string "true" or "false", which is
 * how the test reads it back after a successful payment.
 */
package com.jaltelio.QDReader.components.setting;

import com.jaltelio.QDReader.core.config.QDConfig;

public class QDReaderUserSetting {

    private static final QDReaderUserSetting mInstance = new QDReaderUserSetting();

    public static QDReaderUserSetting getInstance() {
        return mInstance;
    }

    public void setSettingIsFirstPay(boolean isFirstPay) {
        QDConfig.getInstance().SetSetting("SettingIsFirstPay", String.valueOf(isFirstPay));
    }
}
