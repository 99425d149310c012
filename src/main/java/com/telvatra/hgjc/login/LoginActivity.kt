/*
 * Shows whether the user is logged in and offers login and logout buttons. Login opens a
 * LoginDialog and logout calls the SDK service's logout. Whenever either finishes successfully,
 * setTips redraws the label. The label takes login state from DJXSdk.service().isLogin and the uid
 * from the private SharedPreferences file kept by the companion.
 */
package com.telvatra.hgjc.login

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.model.DJXUser
import com.telvatra.hgjc.App
import com.telvatra.hgjc.R
import com.telvatra.hgjc.views.LoginDialog

class LoginActivity : AppCompatActivity() {

    companion object {
        /**
         * SharedPreferences file shared by getUid and saveUid, which both store the value under
         * the key "uid".
         */
        private const val sp_file = "demo_login_ouid"

        /**
         * Returns null until saveUid has been called at least once.
         */
        fun getUid() : String? {
            val sp = App.getInstance().getSharedPreferences(sp_file, Context.MODE_PRIVATE)
            return sp.getString("uid", null)
        }

        fun saveUid(uid : String) {
            val sp = App.getInstance().getSharedPreferences(sp_file, Context.MODE_PRIVATE)
            // apply() writes to disk in the background, but the in-memory preferences change at
            // once, so a getUid right after sees the new uid.
            sp.edit().putString("uid", uid).apply()
        }
    }

    /**
     * Resolved on first access, which must come after setContentView or findViewById finds
     * nothing.
     */
    private val tvTips : TextView by lazy { findViewById(R.id.tv_login_tips) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        findViewById<View>(R.id.btn_login_login)?.setOnClickListener {
            doLogin()
        }

        findViewById<View>(R.id.btn_login_logout)?.setOnClickListener {
            // If the SDK did not start, the click does nothing and shows no toast.
            if (DJXSdk.isStartSuccess()) {
                DJXSdk.service().logout(object : IDJXService.IDJXCallback<DJXUser> {
                    override fun onSuccess(data: DJXUser?, others: DJXOthers?) {
                        Toast.makeText(this@LoginActivity, "注销成功", Toast.LENGTH_LONG).show()
                        setTips()
                    }

                    override fun onError(code: Int, msg: String?) {
                        Toast.makeText(this@LoginActivity, "注销失败：$code, $msg", Toast.LENGTH_LONG).show()
                    }
                })
            }
        }
        setTips()
    }

    /**
     * Login state and uid come from separate sources. If the SDK reports a login but no uid was
     * saved, the template prints "null" after the prefix.
     */
    private fun setTips() {
        val uid = getUid()
        val djx = DJXSdk.service()
        if (djx.isLogin) {
            tvTips.text = "已登录：$uid"
        } else {
            tvTips.text = "未登录"
        }
    }

    private fun doLogin() {
        // The listener only refreshes the label; it does not read or save the uid itself.
        LoginDialog(this).setLoginListener{
            setTips()
        }.show()
    }
}
