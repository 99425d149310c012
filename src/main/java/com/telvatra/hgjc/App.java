/*
 * Stores itself as the app-wide instance before initializing and starting the DJX SDK;
 * RetrofitManager reads its base URL through getInstance(), so that needs onCreate to have run.
 */
package com.telvatra.hgjc;

import android.app.Application;
import android.util.Log;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;

public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DJXSdk.init(this, "SDK_Setting_5691269.json", new DJXSdkConfig.Builder().build());
        DJXSdk.start((isSuccess, msg) -> Log.d("App", "DJXSdk start: " + isSuccess + ", " + msg));
    }
}
