/*
 * Base for share channels: share stores the context, item and callback in fields and then calls
 * the subclass's doShare, which reads them and reports through shareCompleted. Each call
 * overwrites the fields, so one instance carries only one share at a time.
 */
package com.jaltelio.QDReader.components.share;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public abstract class ShareBase {

    public interface ShareCallback {
        void onComplete(boolean isSuccess, String message, ShareItem item);
    }

    protected Context ctx;
    protected ShareItem mShareItem;
    protected ShareCallback mCallback;

    public void share(Context context, ShareItem item, ShareCallback callback) {
        ctx = context;
        mShareItem = item;
        mCallback = callback;
        doShare();
    }

    public abstract void doShare();

    /**
     * Does nothing when share was given a null callback.
     */
    protected void shareCompleted(boolean isSuccess, String message, ShareItem item) {
        if (mCallback != null) {
            mCallback.onComplete(isSuccess, message, item);
        }
    }

    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // Recycle only after compress has written the encoded bytes; the bitmap can't be drawn
            // afterwards.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
