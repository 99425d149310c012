/*
 * Holds the logged-in user's fields for the whole process in one eagerly created instance.
 * NewLoginActivity fills it through the setters after a successful login. reset nulls every field
 * and blanks the stored login_bean copy, but the token is cleared separately by
 * RetrofitManager.resetToken. The fields themselves live only in memory.
 */
package com.telvatra.hgjc.model;

import android.content.Context;

import com.telvatra.hgjc.utils.LocalDataConfigImpl;

/** The logged-in user, kept for the whole app. */
public class MySelfInfo {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final MySelfInfo INSTANCE = new MySelfInfo();

    private String uid;
    private String avatar;
    private int id;
    private int is_vip;
    private String mobile;
    private String money;
    private String nickname;
    private String username;
    private boolean isLogin;
    private String bind_ali_account;
    private String bind_ali_name;

    public static MySelfInfo getInstance() {
        return INSTANCE;
    }

    /** Clears the user and the stored login. */
    public void reset(Context context) {
        // This chained assignment sets all eight string fields to null in one statement.
        uid = avatar = mobile = money = nickname = username = bind_ali_account = bind_ali_name = null;
        id = is_vip = 0;
        isLogin = false;
        // Blanks the login_bean entry that NewLoginActivity writes as JSON of the whole login
        // response.
        LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", "");
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public void setBind_ali_account(String bind_ali_account) {
        this.bind_ali_account = bind_ali_account;
    }

    public void setBind_ali_name(String bind_ali_name) {
        this.bind_ali_name = bind_ali_name;
    }
}
