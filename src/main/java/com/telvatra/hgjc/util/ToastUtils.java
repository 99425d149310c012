/*
 * Shows a long toast with the given text; showLongToast is only a second name for showToastLong.
 */
package com.telvatra.hgjc.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showToastLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public static void showLongToast(Context context, String msg) {
        showToastLong(context, msg);
    }
}
