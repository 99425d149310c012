package com.telvatra.hgjc.util;

import android.text.TextUtils;

import com.telvatra.hgjc.utils.LocalDataConfigImpl;

public class AppUtils {
    /** Logged in while a token is stored. */
    public static boolean isLogin() {
        // Only the stored token counts; MySelfInfo's isLogin flag is not read.
        return !TextUtils.isEmpty(LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", ""));
    }
}
