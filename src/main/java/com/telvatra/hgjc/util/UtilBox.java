package com.telvatra.hgjc.util;

import android.content.Context;
import android.util.Log;

import com.telvatra.hgjc.netword.RetrofitManager;

import io.reactivex.schedulers.Schedulers;

public class UtilBox {
    /** Posts the message to the server's error log; a failed post is only logged. */
    public static void postRecordError(Context context, String msg) {
        // There is no observeOn because the answer is ignored and nothing here touches the UI.
        RetrofitManager.getInstance().getApiService().postRecordError(msg)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {
                }, e -> Log.e("postRecordError", String.valueOf(e)));
    }
}
