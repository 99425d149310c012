/*
 * Login form. The button reads the trimmed account and password, refuses empty input with a toast,
 * and otherwise calls the login endpoint off the main thread. On code 1 it saves the token, saves
 * the whole response as JSON under login_bean, copies the user's fields into MySelfInfo, sets
 * result code 1 and finishes. Other codes show the server's msg, and request errors go to the
 * server's error log.
 */
package com.telvatra.hgjc.newactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.telvatra.hgjc.R;
import com.telvatra.hgjc.model.MySelfInfo;
import com.telvatra.hgjc.netword.RetrofitManager;
import com.telvatra.hgjc.newactivity.bean.NewLoginBean;
import com.telvatra.hgjc.util.ToastUtils;
import com.telvatra.hgjc.util.UtilBox;
import com.telvatra.hgjc.utils.LocalDataConfigImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** Logs in to the app's server; on success it stores the token and the user and returns result 1. */
public class NewLoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login);
        EditText etAccount = findViewById(R.id.et_account);
        EditText etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> {
            // Trimmed, so an account typed as "  bob " is sent as "bob", and one made only of
            // spaces counts as empty.
            String account = etAccount.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtils.showToastLong(this, "请输入账号和密码");
                return;
            }
            RetrofitManager.getInstance().getApiService().login(account, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        if (result.getCode() != 1) {
                            ToastUtils.showToastLong(this, result.getMsg());
                            return;
                        }
                        NewLoginBean.UserInfo user = result.getData().getUserinfo();
                        // Saved first so that every later request carries it, since
                        // RetrofitManager's interceptor reads the stored token each time.
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", user.getToken());
                        // Serializes the full ResponseDataBaseBean, code and msg included, not
                        // just the user.
                        LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", new Gson().toJson(result));
                        MySelfInfo info = MySelfInfo.getInstance();
                        info.setUid(user.getUser_id());
                        info.setAvatar(user.getAvatar());
                        info.setId(user.getId());
                        info.setIs_vip(user.is_vip());
                        info.setMobile(user.getMobile());
                        info.setMoney(user.getMoney());
                        info.setNickname(user.getNickname());
                        info.setUsername(user.getUsername());
                        // Marks the in-memory login; AppUtils.isLogin checks the stored token
                        // instead.
                        info.setIsLogin(true);
                        info.setBind_ali_account(user.getBind_ali_account());
                        info.setBind_ali_name(user.getBind_ali_name());
                        // A caller that started this screen for a result sees 1 here; leaving by
                        // back gives the default canceled result.
                        setResult(1);
                        finish();
                    }, e -> UtilBox.postRecordError(this, String.valueOf(e.getMessage())));
        });
    }
}
