/*
 * Eager singleton that saves the last WeChat Pay amount in QDConfig as text, so 12.5 is stored as
 * "12.5" and 12 as "12.0".
 */
package com.jaltelio.QDReader.components.recharge;

import com.jaltelio.QDReader.core.config.QDConfig;

public class ChargeInfoSetManager {

    private static final ChargeInfoSetManager mInstance = new ChargeInfoSetManager();

    public static ChargeInfoSetManager getIntence() {
        return mInstance;
    }

    public void setWeiXinpayLastPay(double money) {
        QDConfig.getInstance().SetSetting("SettingWeiXinpayLastPay", String.valueOf(money));
    }
}
