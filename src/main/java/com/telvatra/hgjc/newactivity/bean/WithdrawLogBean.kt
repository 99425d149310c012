/*
 * Holds one page of withdrawal log results: paging counters and a list of WithdrawLogInfo entries,
 * each with a Long createtime and status fields.
 */
package com.telvatra.hgjc.newactivity.bean

import com.telvatra.hgjc.bean.BaseBean

class WithdrawLogBean:BaseBean() {
    var total:Int = 0
    var per_page:Int = 0
    var current_page:Int = 0
    var last_page:Int = 0
    var data: ArrayList<WithdrawLogInfo> = arrayListOf()

    class WithdrawLogInfo {
        var createtime:Long = 0L
        var status:Int = 0
        var apply_amount:String = ""
        var remarks:String = ""
        var type_text:String = ""
        var status_text:String = ""
    }
}
