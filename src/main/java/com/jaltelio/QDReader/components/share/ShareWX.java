/*
 * Loads the share item's image with QDHttp, compresses it into thumbnail bytes and, once the image
 * arrives, builds a WeChat webpage message with the item's URL, title and description. The WeChat
 * check and send run inside the download callback, so nothing reaches WeChat when the image fails.
 * Failures go to shareCompleted from the download path, but to mCallback directly from the client
 * checks. Success is reported as soon as the request is handed to the SDK. The user's real outcome
 * arrives later in WXEntryActivity.onResp.
 */
package com.jaltelio.QDReader.components.share;

import android.graphics.Bitmap;

import com.jaltelio.QDReader.components.setting.CloudConfig;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallback;
import com.jaltelio.QDReader.core.network.QDHttpResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWX extends ShareBase {
    /**
     * Created again on every internalShare call, so each share uses a fresh API handle with the
     * app id read from CloudConfig at that moment.
     */
    IWXAPI wxApi;
    boolean isRegisterApp = false;
    /**
     * Lowest value of getWXAppSupportAPI that internalShare accepts; anything lower, except zero,
     * gets the upgrade message.
     */
    static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    @Override
    public void doShare() {
        QDHttp qdhttp = new QDHttp();
        qdhttp.setCheckNetBitmap(false);
        qdhttp.getBitmap(ctx, mShareItem.ImageUrl, new QDHttpCallback() {
            @Override
            public void onError(QDHttpResp resp) {
                shareCompleted(false, resp.getErrorMessage(), mShareItem);
            }

            @Override
            public void onSuccess(QDHttpResp resp) {
                Bitmap bitmap = resp.getBitmap();
                byte[] bytes = null;
                // All three conditions must hold before the bitmap is encoded, since a failed
                // response or a recycled bitmap cannot supply thumbnail bytes.
                if (resp.isSuccess() && bitmap != null && !bitmap.isRecycled()) {
                    bytes = ShareWX.bmpToByteArray(bitmap, false);
                    internalShare(bytes);
                } else {
                    shareCompleted(false, "获取图片失败", mShareItem);
                }
            }
        });
    }

    private void internalShare(byte[] thumbData) {
        WXWebpageObject webpage = null;
        WXMediaMessage msg = null;
        SendMessageToWX.Req req = null;
        // The false argument turns off the SDK's signature check; registration must happen before
        // sendReq for WeChat to accept the request.
        wxApi = WXAPIFactory.createWXAPI(ctx,
                CloudConfig.getInstance().getExternalAppConfig("WX").AppId, false);
        isRegisterApp = wxApi.registerApp(
                CloudConfig.getInstance().getExternalAppConfig("WX").AppId);
        if (wxApi != null) {
            int version = wxApi.getWXAppSupportAPI();
            // Checked in order: zero means no client, below the threshold means too old. Both
            // paths only notify when mCallback is set, and neither goes through shareCompleted.
            if (version == 0) {
                // 未安装客户端
                if (mCallback != null)
                    mCallback.onComplete(false, "抱歉，你未安装微信客户端，无法进行微信分享", mShareItem);
            } else if (version < TIMELINE_SUPPORTED_VERSION) {
                // 版本过低
                if (mCallback != null)
                    mCallback.onComplete(false, "请安装高版本微信客户端", mShareItem);
            } else {
                webpage = new WXWebpageObject();
                msg = new WXMediaMessage(webpage);
                req = new SendMessageToWX.Req();
                webpage.webpageUrl = mShareItem.Url;
                msg.title = mShareItem.Title;
                msg.description = mShareItem.Description;
                msg.thumbData = thumbData;
                req.transaction = buildTransaction("webpage");
                req.message = msg;
                // A target of 2 sends to a single chat; every other value, including unset ones,
                // goes to the timeline.
                if (mShareItem.ShareTarget == 2) {
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else {
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                wxApi.sendReq(req);
                // This is called right after sendReq returns, so true here means the request was
                // dispatched, not that the user finished sharing.
                shareCompleted(true, null, mShareItem);
            }
        }
    }

    /**
     * Appends the current milliseconds to the type, e.g. "webpage" at 1000 ms gives "webpage1000";
     * a null type yields only the digits.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
                + System.currentTimeMillis();
    }
}
