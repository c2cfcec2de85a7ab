/*
 * Wraps one lazily built WeChat API handle that is shared by the install check, the version check,
 * login and opening the app. createApi builds the handle on first use and registers the app id
 * only when login asks for it. payAttention depends on isInstalled having created the handle
 * before openWXApp is called.
 */
package com.jaltelio.QDReader.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jaltelio.QDReader.components.setting.CloudConfig;
import com.jaltelio.QDReader.components.utils.WeiXinUtil;
import com.jaltelio.QDReader.service.FloatViewService;
import com.jaltelio.QDReader.widget.QDToast;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeiXinUtilInstance extends WeiXinUtil {

    /**
     * Same threshold as ShareWX; isVersionSupported accepts values equal to it.
     */
    private static final int SUPPORTED_VERSION = 0x21020001;//微信最低支持版本
    private String mApppId;
    private IWXAPI mWXApi;
    /**
     * Records a successful registration, so createApi keeps retrying registerApp until it returns
     * true.
     */
    private boolean mIsRegistedApp;

    /**
     * isInstalled builds mWXApi, so openWXApp below never runs on a null handle; the float service
     * starts with ViewType 1 before WeChat opens.
     */
    public void payAttention(Context ctx) {
        if (isInstalled(ctx)) {
            Intent intent = new Intent(ctx, FloatViewService.class);
            Bundle mbundle = new Bundle();
            mbundle.putInt("ViewType", 1);
            intent.putExtras(mbundle);
            ctx.startService(intent);
            mWXApi.openWXApp();
        } else {
            QDToast.Show(ctx, "请安装微信后再关注", 1);
        }
    }

    /**
     * Registers the passed id on a separate handle created without an app id; mWXApi and
     * mIsRegistedApp are left unchanged.
     */
    @Override
    public void registerApp(Context context, String appId) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, null);
        wxapi.registerApp(appId);
    }

    /**
     * Registration is forced here because the auth request needs a registered app; the reply is
     * delivered to WXEntryActivity.onResp as a SendAuth.Resp.
     */
    public void sendLoginRequest(Context context) {
        createApi(context, true);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "qidian_weixin_login";
        mWXApi.sendReq(req);
    }

    public boolean isInstalled(Context context) {
        createApi(context, false);
        return mWXApi.isWXAppInstalled();
    }

    public boolean isVersionSupported(Context context) {
        createApi(context, false);
        int version = mWXApi.getWXAppSupportAPI();
        return version >= SUPPORTED_VERSION;
    }

    /**
     * The app id is read from CloudConfig only on the first call; later config changes are not
     * picked up by this instance.
     */
    private void createApi(Context context, boolean isRegistApp) {
        if (mWXApi == null) {
            mApppId = CloudConfig.getInstance().getExternalAppConfig("WX").AppId;
            mWXApi = WXAPIFactory.createWXAPI(context, mApppId, false);
        }
        if (isRegistApp && !mIsRegistedApp) {
            mIsRegistedApp = mWXApi.registerApp(mApppId);
        }
    }
}
