/*
 * Builds and shows a confirm dialog in its constructor. The cancel button just closes it; confirm
 * dismisses it and then calls the listener.
 */
package com.telvatra.hgjc.newactivity.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

/** Shows a message at once; its confirm button closes it and calls the listener. */
public class DialogTishi {
    public interface setOnDialogClickListener {
        void onSuccess(View v);
    }

    public DialogTishi(Activity activity, String message, setOnDialogClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", null)
                .show();
        // Set after show, because the button exists only then. Replacing the listener removes the
        // auto-dismiss, so dismiss is called here.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            dialog.dismiss();
            listener.onSuccess(v);
        });
    }
}
