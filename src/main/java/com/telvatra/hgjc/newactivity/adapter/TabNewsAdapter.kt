/*
 * Adapter for a category page's rows. Each row's type selects one of three layouts. The row's
 * first bztj entry supplies the title, the episode count and, when the layout has one, the cover.
 */
package com.telvatra.hgjc.newactivity.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvatra.hgjc.R
import com.telvatra.hgjc.bean.VideoBean
import com.telvatra.hgjc.util.GlideUtil

/**
 * The rows of a category page, one layout per row type: 0 a large cover, 1 a cover beside the
 * title, 2 the title alone.
 */
class TabNewsAdapter(private val activity: Activity, private var videoBean: VideoBean) :
    RecyclerView.Adapter<TabNewsAdapter.ViewHolder>() {

    private val layouts = intArrayOf(R.layout.item_tab_news_0, R.layout.item_tab_news_1, R.layout.item_tab_news_2)

    fun setNewData(videoBean: VideoBean) {
        this.videoBean = videoBean
        notifyDataSetChanged()
    }

    /**
     * The type serves as the view type and then as an index into layouts, so it must be 0, 1 or 2;
     * a type 1 row is inflated from item_tab_news_1.
     */
    override fun getItemViewType(position: Int) = videoBean.list[position].type

    override fun getItemCount() = videoBean.list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(activity).inflate(layouts[viewType], parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first entry is shown, so every row needs at least one entry.
        val info = videoBean.list[position].bztj[0]
        holder.title.text = info.title
        holder.total.text = "${info.total}集全"
        holder.cover?.let { GlideUtil.loadImgCenterInside(activity, it, info.cover_image) }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv)
        val total: TextView = view.findViewById(R.id.text_jishu)
        /**
         * Nullable because a layout without an iv view yields null, and the bind then skips the
         * image load.
         */
        val cover: ImageView? = view.findViewById(R.id.iv)
    }
}
