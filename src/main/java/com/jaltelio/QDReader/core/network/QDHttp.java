/*
 * Downloads an image over HTTP on a new thread and reports the result on the main thread.
 * getBitmap first checks connectivity on the caller's thread, unless setCheckNetBitmap(false) has
 * turned that off. When there is no network it fails at once with an error response; otherwise it
 * runs load. Either way exactly one of onSuccess and onError fires, chosen by whether the response
 * holds a bitmap.
 */
package com.jaltelio.QDReader.core.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;

public class QDHttp {
    private boolean mCheckNetBitmap = true;

    public void setCheckNetBitmap(boolean checkNetBitmap) {
        mCheckNetBitmap = checkNetBitmap;
    }

    // 后台下载并解码图片，在主线程回调
    public void getBitmap(Context context, String url, QDHttpCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        // getActiveNetwork needs API 23; a null result means no usable network, and then no
        // request is made.
        boolean offline = mCheckNetBitmap
                && context.getSystemService(ConnectivityManager.class).getActiveNetwork() == null;
        new Thread(() -> {
            QDHttpResp resp = offline ? new QDHttpResp(null, "网络不可用") : load(url);
            // Posting through a Handler on the main looper runs the callback on the UI thread,
            // whatever thread called getBitmap.
            handler.post(() -> {
                if (resp.isSuccess()) {
                    callback.onSuccess(resp);
                } else {
                    callback.onError(resp);
                }
            });
        }).start();
    }

    private static QDHttpResp load(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            int code = conn.getResponseCode();
            // A non-200 code and a body that BitmapFactory can't decode both leave bitmap null; a
            // 404 gives a message ending in 404, while undecodable data gives one ending in 200.
            Bitmap bitmap = code == HttpURLConnection.HTTP_OK ? BitmapFactory.decodeStream(conn.getInputStream()) : null;
            conn.disconnect();
            return new QDHttpResp(bitmap, bitmap == null ? "获取图片失败：" + code : null);
        } catch (Exception e) {
            return new QDHttpResp(null, "获取图片失败：" + e);
        }
    }
}
