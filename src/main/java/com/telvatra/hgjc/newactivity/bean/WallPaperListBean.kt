/*
 * Holds one wallpaper list entry; is_collection starts at 1, other fields empty.
 */
package com.telvatra.hgjc.newactivity.bean

import com.telvatra.hgjc.bean.BaseBean

class WallPaperListBean : BaseBean() {
    var img_url:String = ""
    var is_free:String = ""
    var is_collection:Int = 1
    var id:String = ""
    var bizhi_id:String = ""
}
