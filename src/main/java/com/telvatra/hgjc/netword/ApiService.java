/*
 * Describes the server's endpoints for Retrofit. Each call returns an RxJava Observable of a
 * ResponseDataBaseBean whose data holds the typed payload. A request is sent only once its
 * Observable is subscribed.
 */
package com.telvatra.hgjc.netword;

import com.telvatra.hgjc.bean.ResponseDataBaseBean;
import com.telvatra.hgjc.newactivity.bean.CateGoryBean;
import com.telvatra.hgjc.newactivity.bean.NewLoginBean;
import com.telvatra.hgjc.newactivity.bean.ShortPlayListBean;

import java.util.ArrayList;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/** The app's server; RetrofitManager sends the stored token with each request. */
public interface ApiService {
    /**
     * Sends the token as a query parameter as well as in the header that RetrofitManager adds.
     */
    @GET("api/user/info")
    Observable<ResponseDataBaseBean<NewLoginBean>> getUserInfo(@Query("token") String token);

    /**
     * Form-encoded, so account and password travel in the POST body rather than the URL.
     */
    @FormUrlEncoded
    @POST("api/user/login")
    Observable<ResponseDataBaseBean<NewLoginBean>> login(@Field("account") String account, @Field("password") String password);

    @GET("api/user/history")
    Observable<ResponseDataBaseBean<ShortPlayListBean>> getHistory(@Query("page") String page);

    @GET("api/category")
    Observable<ResponseDataBaseBean<ArrayList<CateGoryBean>>> getcategory();

    @FormUrlEncoded
    @POST("api/error/record")
    Observable<ResponseDataBaseBean<Object>> postRecordError(@Field("msg") String msg);
}
