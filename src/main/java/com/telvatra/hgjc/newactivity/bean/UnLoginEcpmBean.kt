/*
 * Holds ecpm and ad-related values as mutable strings that default to empty, adding no logic to
 * BaseBean.
 */
package com.telvatra.hgjc.newactivity.bean

import com.telvatra.hgjc.bean.BaseBean

class UnLoginEcpmBean: BaseBean() {
    var ecpm:String = ""
    var prime_rit:String = ""
    var trans_id:String = ""
    var scene:String = ""
    var ad_id:String = ""
    var ad_network:String = ""
    var ad_uuid:String = ""
    var ad_type:String = ""
}
