/*
 * Holds withdrawal settings: rate and rule text plus a list of ConfigInfo options, each with an
 * isSelect flag starting false.
 */
package com.telvatra.hgjc.newactivity.bean

import com.telvatra.hgjc.bean.BaseBean

class WithdrawConfigBean:BaseBean() {
    var withdraw_rate:String = ""
    var withdraw_rule:String = ""
    var list: ArrayList<ConfigInfo> = arrayListOf()

    class ConfigInfo {
        var price:String = ""
        var cishu:String = ""
        var level:String = ""
        var isSelect:Boolean = false
    }
}
