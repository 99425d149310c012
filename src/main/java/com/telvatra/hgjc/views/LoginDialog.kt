/*
 * Shows the dialog_login layout. When its confirm button is tapped with a non-blank uid, the
 * dialog saves the uid through LoginActivity.saveUid and passes it to the DJX service login. On
 * success it closes and then calls the listener set through the chainable setLoginListener. On
 * failure it only toasts the SDK's code and message, leaving the dialog open for another try.
 */
package com.telvatra.hgjc.views

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.model.DJXUser
import com.telvatra.hgjc.R
import com.telvatra.hgjc.login.LoginActivity

/**
 * Asks for a uid and logs it in through the SDK; the listener runs after a successful login.
 */
class LoginDialog(activity: Activity) : Dialog(activity) {

    private var loginListener: (() -> Unit)? = null

    fun setLoginListener(listener: () -> Unit): LoginDialog {
        loginListener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_login)
        val etUid = findViewById<EditText>(R.id.et_login_uid)
        findViewById<View>(R.id.btn_login_confirm).setOnClickListener {
            // Surrounding whitespace is trimmed, so input of only spaces counts as empty and is
            // refused with a toast while the dialog stays open.
            val uid = etUid.text.toString().trim()
            if (uid.isEmpty()) {
                Toast.makeText(context, "请输入uid", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            // saveUid runs before the login call, whatever that call later returns.
            LoginActivity.saveUid(uid)
            DJXSdk.service().login(uid, object : IDJXService.IDJXCallback<DJXUser> {
                override fun onSuccess(data: DJXUser?, others: DJXOthers?) {
                    dismiss()
                    loginListener?.invoke()
                }

                override fun onError(code: Int, msg: String?) {
                    Toast.makeText(context, "登录失败：$code, $msg", Toast.LENGTH_LONG).show()
                }
            })
        }
    }
}
