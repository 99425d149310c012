/*
 * Holds one tab's settings as plain mutable fields, each defaulting to zero or an empty string, on
 * BaseBean.
 */
package com.telvatra.hgjc.newactivity.bean

import com.telvatra.hgjc.bean.BaseBean

class TableBean : BaseBean() {
    var id:Int = 0
    var is_chaping:Int = 0
    var name:String = ""
    var switch:String = ""
    var select_image:String = ""
    var default_image:String = ""
    var tab_name:String = ""
    var class_name:String = ""
    var h5_url:String = ""
}
