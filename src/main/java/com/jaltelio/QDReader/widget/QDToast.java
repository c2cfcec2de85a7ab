/*
 * Thin wrappers over Toast.makeText; the int overload takes a Toast duration, such as 1 for
 * LENGTH_LONG.
 */
package com.jaltelio.QDReader.widget;

import android.content.Context;
import android.widget.Toast;

public class QDToast {

    public static void Show(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void Show(Context context, String message, boolean isSuccess) {
        Show(context, message, Toast.LENGTH_SHORT);
    }
}
