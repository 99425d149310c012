package com.telvatra.hgjc.newactivity.bean

import com.telvatra.hgjc.bean.BaseBean

/**
 * A list of dramas; third_movie_id is the drama's id in the short-drama SDK.
 */
class ShortPlayListBean : BaseBean() {
    var data: ArrayList<InfoData> = arrayListOf()

    class InfoData {
        var id: String = ""
        // Distinct from id, which belongs to the app's server.
        var third_movie_id: String = ""
        var title: String = ""
        var cover_image: String = ""
        var total: Int = 0
    }
}
