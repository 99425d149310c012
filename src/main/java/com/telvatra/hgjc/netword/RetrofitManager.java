/*
 * Lazily builds one ApiService backed by an OkHttp client whose interceptor adds a token header to
 * every request. The base URL comes from a string resource read through App. Responses are parsed
 * by Gson and exposed as RxJava 2 Observables.
 */
package com.telvatra.hgjc.netword;

import com.telvatra.hgjc.App;
import com.telvatra.hgjc.R;
import com.telvatra.hgjc.utils.LocalDataConfigImpl;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    private static RetrofitManager instance;
    private final ApiService apiService;

    private RetrofitManager() {
        // The interceptor reads the stored token on each request rather than once. A token saved
        // or cleared later therefore takes effect without rebuilding the client.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("token", LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "")).build()))
                .build();
        apiService = new Retrofit.Builder()
                .baseUrl(App.getInstance().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public ApiService getApiService() {
        return apiService;
    }

    /** Forgets the stored token, so the next requests go out as a guest. */
    public void resetToken() {
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", "");
    }
}
