/*
 * Settings screen whose logout button clears the user in MySelfInfo, empties the stored token
 * through RetrofitManager, shows a toast and closes.
 */
package com.telvatra.hgjc.newactivity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telvatra.hgjc.R;
import com.telvatra.hgjc.model.MySelfInfo;
import com.telvatra.hgjc.netword.RetrofitManager;
import com.telvatra.hgjc.util.ToastUtils;

/** Settings: logging out clears the user and the token. */
public class MySettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        findViewById(R.id.btn_logout).setOnClickListener(v -> {
            // Both resets are needed: reset leaves the token in place, and resetToken leaves the
            // user fields.
            MySelfInfo.getInstance().reset(this);
            RetrofitManager.getInstance().resetToken();
            ToastUtils.showToastLong(this, "已退出登录");
            finish();
        });
    }
}
