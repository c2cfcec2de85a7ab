/*
 * Handles WeChat Pay results sent back by the SDK. onCreate and onNewIntent hand the intent to
 * handleIntent, and that calls onResp. For pay responses it stores last-charge settings on
 * success, broadcasts the raw error code, shows a toast and closes. Responses of any other type
 * skip all of this, including finish.
 */
package com.jaltelio.QDReader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.jaltelio.QDReader.components.recharge.ChargeInfoSetManager;
import com.jaltelio.QDReader.components.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.core.config.QDConfig;
import com.jaltelio.QDReader.widget.QDToast;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private static final String TAG = "WXPayEntryActivity";
	
	private IWXAPI api;
	/**
	 * Read once in onCreate to build the handle, so a change after that point does not reach an
	 * activity already running.
	 */
	public static String APP_ID = "YOUR_WX_APP_ID";
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        api = WXAPIFactory.createWXAPI(this, APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// api is set in onCreate, which always runs before onNewIntent can be delivered.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		
		// 5: 微信支付的返回
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String str = "";
			// Only success writes settings; ERR_COMM and unrecognised codes share the same failure
			// text.
			if(resp.errCode == BaseResp.ErrCode.ERR_OK){
			    str = "充值成功";
                QDConfig.getInstance().SetSetting("SettingLastCharge1", "微信支付");
                QDConfig.getInstance().SetSetting("SettingLastChargeUrl1", "");
                QDConfig.getInstance().SetSetting("SettingLastChargeKey1", "g_2_WeChatPay_mobilesms");
                // The amount is read back as a string; when WXTemp is missing, "0" is parsed to
                // 0.0, and text that is not a number makes parseDouble throw.
                String moeny = QDConfig.getInstance().GetSetting("WXTemp", "0");
                ChargeInfoSetManager.getIntence().setWeiXinpayLastPay(Double.parseDouble(moeny));
                QDReaderUserSetting.getInstance().setSettingIsFirstPay(false);
            }else if(resp.errCode == BaseResp.ErrCode.ERR_COMM){
				str = "充值失败";
			}else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
				str = "取消充值";
			}else{
				str = "充值失败";
			}

			Intent rebackIntent = new Intent();
			rebackIntent.setAction("android.intent.action.WEIXIN_PAY");
			// The code is sent as text, e.g. ERR_OK becomes "0", so listeners must parse it to
			// compare against BaseResp codes.
			rebackIntent.putExtra("data_result", String.valueOf(resp.errCode));
			sendBroadcast(rebackIntent);
			

			QDToast.Show(WXPayEntryActivity.this, str, 1);
			finish();
		}
	}
}
