/*
 * Immutable result of one download: success means only that the bitmap is non-null, and the error
 * message is null on success. Only the network package can construct one.
 */
package com.jaltelio.QDReader.core.network;

import android.graphics.Bitmap;

public class QDHttpResp {
    private final Bitmap mBitmap;
    private final String mErrorMessage;

    QDHttpResp(Bitmap bitmap, String errorMessage) {
        mBitmap = bitmap;
        mErrorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return mBitmap != null;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }
}
