/*
 * A screen that calls five SDK query methods, one per button: VIP info, pay dramas, pay orders,
 * payment protocols and combos. Every request follows the same pattern. On success the result is
 * logged and written into a single TextView. On error the code and message are logged, written
 * into that same TextView and shown in a toast. Requests are not cancelled or serialized, so the
 * TextView keeps whichever callback ran last.
 */
package com.telvatra.hgjc.login

import android.widget.TextView
import android.widget.Toast
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXCombo
import com.bytedance.sdk.djx.model.DJXDrama
import com.bytedance.sdk.djx.model.DJXOrder
import com.bytedance.sdk.djx.model.DJXOthers
import com.bytedance.sdk.djx.model.DJXProtocol
import com.bytedance.sdk.djx.model.DJXVip
import com.telvatra.hgjc.R
import com.telvatra.hgjc.utils.DemoLog
import com.telvatra.hgjc.utils.JsonFormat

class PayApiActivity : AppCompatActivity() {

    companion object {
        private const val TAG = "PayApiActivity"
    }

    /**
     * The one output area shared by all five requests; each callback overwrites its text.
     */
    private val infoTv : TextView by lazy { findViewById(R.id.tv_pay_api_info) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay_api)

        findViewById<View>(R.id.btn_pay_api_vip)?.setOnClickListener {
            requestVip()
        }

        findViewById<View>(R.id.btn_pay_api_drama)?.setOnClickListener {
            requestDrama()
        }

        findViewById<View>(R.id.btn_pay_api_order)?.setOnClickListener {
            requestOrder()
        }

        findViewById<View>(R.id.btn_pay_api_protocol)?.setOnClickListener {
            requestProtocol()
        }

        findViewById<View>(R.id.btn_pay_api_combos)?.setOnClickListener {
            requestCombos()
        }

    }

    private fun requestCombos() {
        // The returned list goes through JsonFormat.format before display, like the drama, order
        // and protocol results.
        DJXSdk.service().getCombos("", 0, object : IDJXService.IDJXCallback<List<DJXCombo>> {
            override fun onSuccess(data: List<DJXCombo>?, others: DJXOthers?) {
                DemoLog.d(TAG, "requestCombos success, combos = $data")
                infoTv.text = JsonFormat.format(data)
            }

            // The same three error steps recur in every request below: a log at error level, the
            // text view, then a long toast.
            override fun onError(code: Int, msg: String?) {
                DemoLog.e(TAG, "requestCombos error code = $code, msg = $msg")
                infoTv.text = "error: $code, $msg"
                Toast.makeText(this@PayApiActivity, "获取失败：$code, $msg", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun requestProtocol() {
        DJXSdk.service().getPayProtocol(object : IDJXService.IDJXCallback<List<DJXProtocol>> {
            override fun onSuccess(data: List<DJXProtocol>?, others: DJXOthers?) {
                DemoLog.d(TAG, "getPayProtocol success, protocol = $data")
                infoTv.text = JsonFormat.format(data)
            }

            override fun onError(code: Int, msg: String?) {
                DemoLog.e(TAG, "getPayProtocol error code = $code, msg = $msg")
                infoTv.text = "error: $code, $msg"
                Toast.makeText(this@PayApiActivity, "获取失败：$code, $msg", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun requestOrder() {
        // The same literal 1 is also passed to queryPayDramas below.
        DJXSdk.service().queryPayOrders(1, object : IDJXService.IDJXCallback<List<DJXOrder>> {
            override fun onSuccess(data: List<DJXOrder>?, others: DJXOthers?) {
                DemoLog.d(TAG, "queryPayOrders success, orders = $data")
                infoTv.text = JsonFormat.format(data)
            }

            override fun onError(code: Int, msg: String?) {
                DemoLog.e(TAG, "queryPayOrders error code = $code, msg = $msg")
                infoTv.text = "error: $code, $msg"
                Toast.makeText(this@PayApiActivity, "获取失败：$code, $msg", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun requestDrama() {
        // On success the logged line uses the list's toString, while the text view shows the
        // JsonFormat version.
        DJXSdk.service().queryPayDramas(1, object : IDJXService.IDJXCallback<List<DJXDrama>> {
            override fun onSuccess(data: List<DJXDrama>?, others: DJXOthers?) {
                DemoLog.d(TAG, "queryPayDramas success, dramas = $data")
                infoTv.text = JsonFormat.format(data)
            }

            override fun onError(code: Int, msg: String?) {
                DemoLog.e(TAG, "queryPayDramas error code = $code, msg = $msg")
                infoTv.text = "error: $code, $msg"
                Toast.makeText(this@PayApiActivity, "获取失败：$code, $msg", Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun requestVip() {
        // Unlike the four list queries, this one returns a single DJXVip object.
        DJXSdk.service().queryPayVips(object : IDJXService.IDJXCallback<DJXVip> {
            override fun onSuccess(data: DJXVip?, others: DJXOthers?) {
                DemoLog.d(TAG, "queryPayVips success, vips = $data")
                // Kotlin's nullable toString() gives "null" for a null result instead of throwing,
                // so a null success payload shows that word.
                infoTv.text = data.toString()
            }

            override fun onError(code: Int, msg: String?) {
                DemoLog.e(TAG, "queryPayVips error code = $code, msg = $msg")
                infoTv.text = "error: $code, $msg"
                Toast.makeText(this@PayApiActivity, "获取失败：$code, $msg", Toast.LENGTH_LONG).show()
            }
        })
    }
}
