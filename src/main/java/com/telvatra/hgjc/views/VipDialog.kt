/*
 * The chainable setters must be called before show(), because onCreate reads payType and dramaId
 * once. The pay button builds a JSON object with type, adds drama_id only for type 2, dismisses
 * the dialog, and then gives the JSON string to the listener. With no listener set, a tap only
 * closes the dialog.
 */
package com.telvatra.hgjc.views

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.telvatra.hgjc.R
import org.json.JSONObject

/**
 * Shows what is bought (type 1: VIP, type 2: the drama of dramaId); its pay button hands the order
 * parameters to the listener.
 */
class VipDialog(activity: Activity) : Dialog(activity) {

    interface IVipListener {
        fun onPay(orderParams: String)
    }

    private var payType = 1
    private var dramaId = 0L
    private var listener: IVipListener? = null

    fun setPayType(type: Int) = apply { payType = type }

    fun setDramaId(id: Long) = apply { dramaId = id }

    fun setListener(listener: IVipListener) = apply { this.listener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_vip)
        // Every payType other than 1 gets the drama wording, but only type 2 adds drama_id to the
        // order.
        findViewById<TextView>(R.id.tv_vip_info).text = if (payType == 1) "开通VIP会员" else "购买短剧：$dramaId"
        findViewById<View>(R.id.btn_vip_pay).setOnClickListener {
            val orderParams = JSONObject().put("type", payType)
            if (payType == 2) {
                orderParams.put("drama_id", dramaId)
            }
            dismiss()
            listener?.onPay(orderParams.toString())
        }
    }
}
