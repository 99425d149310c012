/*
 * Shows dramas of one category in a vertical list, requested from the DJX SDK twenty at a time.
 * newInstance stores the category title in the arguments, onCreate reads it back, and onCreateView
 * inflates the layout and calls initData, which wires a TabNewsAdapter to the shared videoBean and
 * starts getVideo. On success the callback converts each DJXDrama into a
 * ShortPlayListBean.InfoData, adds it to mShowItem, rebuilds videoBean.list from all of mShowItem
 * with one item per entry, and hands videoBean to the adapter. mcurrentState decides whether a
 * result replaces or extends mShowItem.
 */
package com.telvatra.hgjc.newactivity.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXService
import com.bytedance.sdk.djx.model.DJXDrama
import com.telvatra.hgjc.R
import com.telvatra.hgjc.bean.VideoBean
import com.telvatra.hgjc.newactivity.adapter.TabNewsAdapter
import com.telvatra.hgjc.newactivity.bean.ShortPlayListBean

/**
 * Bundle key under which newInstance stores the category and onCreate reads it.
 */
private const val ARG_PARAM = "title"

/**
 * A simple [Fragment] subclass.
 * Use the [TabNewsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TabNewsFragment : Fragment() {
    /**
     * Category name passed to requestDramaByCategory; stays null when the fragment has no
     * arguments.
     */
    private  var title: String? = null
    private var tn_recyclerView:RecyclerView? = null
    private var tn_refresh:SwipeRefreshLayout? = null
    private var adapter:TabNewsAdapter? = null
    /**
     * One instance is shared with the adapter from initData onward; getVideo clears and refills
     * its list instead of replacing the object.
     */
    private var videoBean: VideoBean =  VideoBean()
    /**
     * Page index sent with each request, starting at 1.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, so title is set by the time initData sends the first request.
        arguments?.let {
            title = it.getString(ARG_PARAM)
        }
    }

    /**
     * Must run after tn_recyclerView is found, since it is dereferenced with !!; onCreateView
     * calls it right after findViewById.
     */
    private fun initData() {
        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        tn_recyclerView!!.layoutManager = mLayoutManager
        // activity!! requires the fragment to be attached, which holds while onCreateView runs.
        adapter = TabNewsAdapter(activity!!,videoBean)
        tn_recyclerView!!.adapter = adapter
        // A recreated view asks for page 1 again, which replaces the items shown before.
        mcurrentState = LOADSTATE.LOADING
        getVideo()
    }

    /**
     * Collects converted dramas across responses; it is cleared only when a response arrives in
     * LOADING state.
     */
    var mShowItem: ArrayList<ShortPlayListBean.InfoData> = arrayListOf()
    /**
     * Only LOADING changes behavior: a result arriving in it replaces mShowItem instead of
     * extending it.
     */
    private enum class LOADSTATE {
        NONE, LOADING, MORE
    }

    private var mcurrentState: LOADSTATE = LOADSTATE.NONE
    /**
     * Asks for 20 dramas of the title category on the current page; the list is updated only
     * inside the callback.
     */
    private fun getVideo() {
        DJXSdk.service().requestDramaByCategory(
                title,
                page,
                20,
                object : IDJXService.IDJXDramaCallback {
                    override fun onSuccess(dramas: MutableList<out DJXDrama>, map: MutableMap<String, out Any>) {
                            if (mcurrentState == LOADSTATE.LOADING) {
                                mShowItem.clear()
                            }
                            mShowItem.addAll(dramas.map {
                                ShortPlayListBean.InfoData().apply {
                                    // Both id and third_movie_id receive the drama id as a string.
                                    id = it.id.toString()
                                    third_movie_id = it.id.toString()
                                    title = it.title
                                    // A null cover becomes an empty string so cover_image stays
                                    // non-null.
                                    cover_image = it.coverImage ?: ""
                                    total = it.total
                                }
                            })
                            // The first three items use layout type 0, items 3..16 type 1, the rest type 2
                            videoBean.list.clear()
                            // With 20 items, indices 0..2 give three type-0 items, 3..16 give
                            // fourteen type-1 items, and 17..19 give three type-2 items, each
                            // holding one drama in bztj.
                            for (index in 0 until mShowItem.size) {
                                if (index in 0..2) {
                                    var item = VideoBean.VideoItemBean()
                                    item.type = 0
                                    item.bztj.add(mShowItem[index])
                                    videoBean.list.add(item)
                                }else if (index in 3..16){
                                    var item = VideoBean.VideoItemBean()
                                    item.type = 1
                                    item.bztj.add(mShowItem[index])
                                    videoBean.list.add(item)
                                } else {
                                    var item = VideoBean.VideoItemBean()
                                    item.type = 2
                                    item.bztj.add(mShowItem[index])
                                    videoBean.list.add(item)
                                }
                            }
                            // adapter is created in initData before the request is sent, so it is
                            // set when a result arrives.
                            adapter!!.setNewData(videoBean)
                            // Returning to NONE means a later result appends to mShowItem unless
                            // LOADING is set again first.
                            mcurrentState = LOADSTATE.NONE
                    }

                    override fun onError(code: Int, msg: String) {

                    }

                })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_tab_news, container, false)
        // initData depends on this view being found first.
        tn_recyclerView = view.findViewById(R.id.tn_recyclerView)
        initData()
        return view
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param Category title of the dramas to show.
         * @return A new instance of fragment TabNewsFragment.
         */
        @JvmStatic
        fun newInstance(param: String) =
            TabNewsFragment().apply {
                // Keeping the title in arguments lets it survive fragment recreation and be read
                // again in onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM, param)
                }
            }
    }
}
