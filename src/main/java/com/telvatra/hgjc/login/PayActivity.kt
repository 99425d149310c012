/*
 * Starts payments through VipDialog in two modes. Type 1 is for VIP and type 2 is for a single
 * drama whose id comes from a text field. Both modes share one listener. That listener passes the
 * dialog's order-parameter string to DJXSdk.service().pay and reports the result in a toast.
 */
package com.telvatra.hgjc.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXOrder
import com.bytedance.sdk.djx.model.DJXOthers
import com.telvatra.hgjc.R
import com.telvatra.hgjc.views.VipDialog

class PayActivity : AppCompatActivity() {

    private val etDrama: EditText by lazy { findViewById(R.id.et_pay_drama) }

    /**
     * Kept as a single field so both dialog modes reach the same pay path. The callback refers to
     * this@PayActivity, so a result that arrives after the activity is gone still uses that
     * context.
     */
    private val vipListener = object : VipDialog.IVipListener {
        override fun onPay(orderParams: String) {
            DJXSdk.service().pay(orderParams, object : IDJXService.IDJXCallback<DJXOrder> {
                override fun onSuccess(data: DJXOrder?, others: DJXOthers?) {
                    Toast.makeText(this@PayActivity, "支付成功", Toast.LENGTH_LONG).show()
                }

                override fun onError(code: Int, msg: String?) {
                    Toast.makeText(this@PayActivity, "支付失败：$code, $msg", Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)

        findViewById<View>(R.id.btn_pay_pay_vip)?.setOnClickListener {
            doPayVip()
        }

        findViewById<View>(R.id.btn_pay_pay_drama)?.setOnClickListener {
            doPayDrama()
        }
    }

    private fun doPayVip() {
        VipDialog(this).setPayType(1)
            .setListener(vipListener)
            .show()
    }

    /**
     * Parsing examples: "42" gives 42, "abc" or "" gives null, and "-3" gives -3, which the next
     * check rejects.
     */
    private fun doPayDrama() {
        val dramaId = try {
            etDrama.text.toString().toLongOrNull()
        } catch (e: Throwable) {
            null
        }
        // Zero and negative ids get the same toast as an empty field, so the dialog opens only for
        // ids of 1 or more.
        if (dramaId == null || dramaId <= 0) {
            Toast.makeText(this, "短剧id为空", Toast.LENGTH_LONG).show()
            return
        }
        VipDialog(this).setPayType(2)
            .setDramaId(dramaId)
            .setListener(vipListener)
            .show()
    }
}
