/*
 * Stand-in for the short-drama SDK's entry point (com.bytedance.sdk.djx is not served by any
 * registry). init names the settings file in assets, start reads it and fails without it, and the
 * service answers from the catalog data file djx_catalog.json. Each init starts with a new service, as
 * a new process would.
 */
package com.bytedance.sdk.djx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class DJXSdk {
    public interface StartListener {
        void onStartComplete(boolean isSuccess, String msg);
    }

    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static DJXService service = new DJXService();
    private static Context context;
    private static String settingsFile;
    private static boolean started;

    private DJXSdk() {
    }

    public static void init(Context ctx, String settings, DJXSdkConfig config) {
        context = ctx.getApplicationContext();
        settingsFile = settings;
        started = false;
        service = new DJXService();
    }

    public static void start(StartListener listener) {
        String msg = "ok";
        if (!started) {
            try (InputStreamReader in = new InputStreamReader(context.getAssets().open(settingsFile), UTF_8)) {
                new Gson().fromJson(in, JsonObject.class).size();
                started = true;
            } catch (Exception e) {
                msg = "settings " + settingsFile + ": " + e;
            }
        }
        boolean success = started;
        String message = msg;
        MAIN.post(() -> listener.onStartComplete(success, message));
    }

    public static boolean isStartSuccess() {
        return started;
    }

    public static IDJXService service() {
        return service;
    }

    public static DJXWidgetFactory factory() {
        return new DJXWidgetFactory();
    }

    /** Billing stand-in: pay answers unpaid unless a test sets it paid. */
    public static void setPaidForTest(boolean paid) {
        service.paid = paid;
    }
}
