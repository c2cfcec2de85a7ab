/*
 * Receives one getBitmap result on the main thread: onSuccess with a bitmap, or onError with a
 * message.
 */
package com.jaltelio.QDReader.core.network;

public interface QDHttpCallback {
    void onSuccess(QDHttpResp resp);

    void onError(QDHttpResp resp);
}
