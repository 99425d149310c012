package com.telvatra.hgjc.bean

import com.telvatra.hgjc.newactivity.bean.ShortPlayListBean

/**
 * Rows of a category page; type picks the row layout (0, 1 or 2).
 */
class VideoBean : BaseBean() {
    var list: ArrayList<VideoItemBean> = arrayListOf()

    class VideoItemBean {
        // Indexes TabNewsAdapter's layouts array, so only 0, 1 or 2 work.
        var type: Int = 0
        var bztj: ArrayList<ShortPlayListBean.InfoData> = arrayListOf()
    }
}
