/*
 * Receives callbacks that the WeChat SDK sends back to the app and routes them to onResp through
 * handleIntent. A successful login response stores the auth code in QDLoginManager and broadcasts
 * it inside the app package. Share responses only show a toast, because ShareWX has already
 * reported completion. Every response type ends with finish, so the activity exists only long
 * enough to handle one result.
 */
package com.jaltelio.QDReader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.components.setting.CloudConfig;
import com.jaltelio.QDReader.components.user.QDLoginManager;
import com.jaltelio.QDReader.core.ApplicationContext;
import com.jaltelio.QDReader.widget.QDToast;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI mApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with the application context so the handle does not hold this short-lived
        // activity.
        mApi = WXAPIFactory.createWXAPI(ApplicationContext.getInstance(), CloudConfig.getInstance().getExternalAppConfig("WX").AppId, false);
        mApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest callback delivered
        // to the running activity.
        setIntent(intent);
        // Recreates the handle if onNewIntent arrives without a prior onCreate having set it.
        if (mApi == null)
            mApi = WXAPIFactory.createWXAPI(ApplicationContext.getInstance(), CloudConfig.getInstance().getExternalAppConfig("WX").AppId, false);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            // 如果是登陆请求的结果
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            // Only success passes the code on; denied, cancelled and other codes close the
            // activity without a broadcast, so login listeners receive nothing for those outcomes.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // 登陆成功
                QDLoginManager.getInstance().setmWXCode(resp.code);

                Intent Intent = new Intent();
                Intent.setAction("android.intent.action.WXLOGIN");
                // Limiting the broadcast to this package keeps the auth code within the app;
                // receivers read it from the "code" extra.
                Intent.setPackage(getPackageName());
                Intent.putExtra("code", resp.code);
                sendBroadcast(Intent);

                // Both QDLoginManager and the broadcast carry the same code, so a consumer can
                // pick it up by either route.
                finish();
            }else if(resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED){
                // 用户拒绝授权
                QDToast.Show(WXEntryActivity.this, "用户拒绝授权", 1);
                finish();
            }else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL){
                // 用户取消
                QDToast.Show(WXEntryActivity.this, "用户取消", 1);
                finish();
            }else{
                finish();
            }
        }else if(baseResp instanceof SendMessageToWX.Resp) {
            // 微信分享的结果
            SendMessageToWX.Resp msgResp =
                    (SendMessageToWX.Resp) baseResp;
            if (msgResp != null) {
                String errorStr;
                int errorCode = msgResp.errCode;
                // Each branch only picks the toast text; the outcome is not passed back to ShareWX
                // or its callback.
                if (errorCode == BaseResp.ErrCode.ERR_OK) {
                    // 发送成功
                    errorStr = "发送成功";
                    QDToast.Show(WXEntryActivity.this, errorStr, true);
                } else if (errorCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
                    // 拒绝发送
                    errorStr = "拒绝发送";
                    QDToast.Show(WXEntryActivity.this, errorStr, false);
                } else if (errorCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    // 发送取消
                    errorStr = "发送取消";
                    QDToast.Show(WXEntryActivity.this, errorStr, false);
                } else {
                    // 其他返回码
                    errorStr = "发送返回";
                    QDToast.Show(WXEntryActivity.this, errorStr, false);
                }
            }
            // Runs whatever the error code, so a share result always closes the activity.
            finish();
        }else{
            finish();
        }
    }
}
