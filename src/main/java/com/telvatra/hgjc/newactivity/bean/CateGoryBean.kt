package com.telvatra.hgjc.newactivity.bean

import com.telvatra.hgjc.bean.BaseBean

/**
 * One theater category; tag_name names the SDK category whose dramas it lists.
 */
class CateGoryBean : BaseBean() {
    /**
     * id is the server's key; the SDK side goes by tag_name.
     */
    var id: Int = 0
    var tag_name: String = ""
}
