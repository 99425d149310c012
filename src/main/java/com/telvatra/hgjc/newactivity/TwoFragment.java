/*
 * Lists dramas from DJXSdk in a three-column grid, filtered by a row of category tabs, with
 * pull-to-refresh and a tap that opens DramaDetailActivity. initTable starts the SDK and loads the
 * category names into listtable and the tabs. getVideo then requests a page of 20 dramas for the
 * chosen category into mShowItem, which backs the adapter. The mcurrentState field ties these
 * parts together: refresh and tab changes set it to LOADING so that the next successful page
 * replaces the list instead of extending it, and each SDK answer to a load sets it back to NONE.
 */
package com.telvatra.hgjc.newactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.telvatra.hgjc.R;
import com.telvatra.hgjc.drama.DramaDetailActivity;
import com.telvatra.hgjc.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TwoFragment extends Fragment  {
    TabLayout tabLayout;
    RecyclerView recyclerView;
    BaseQuickAdapter mAdapter;
    String search = "";
    /**
     * Backing list handed to the adapter; getVideo clears it for a fresh load and appends to it
     * otherwise.
     */
    List<DJXDrama> mShowItem = new ArrayList<>();
    /**
     * Reused request buffer for requestDrama; each click empties it, so the request carries only
     * the tapped drama's id.
     */
    List<Long> dramaIds = new ArrayList<>();
    /**
     * Page number sent with each category request; every reload path sets it back to 1.
     */
    int page = 1;
    /**
     * The refresh listener acts only from NONE, and LOADING tells getVideo to drop the old items
     * before adding the new page.
     */
    private enum LOADSTATE {
        NONE, LOADING, MORE
    }
    /**
     * Intent extra names; of these, only the ad mode and four hide flags are put into the detail
     * intent below.
     */
    private String KEY_DRAMA_AD_MODE = "key_drama_ad_mode";
    private String KEY_DRAMA_FREE_SET = "key_drama_free_set";
    private String KEY_DRAMA_LOCK_SET = "key_drama_lock_set";
    private String KEY_DRAMA_ENABLE_INFINITY = "key_drama_enable_infinity";
    private String KEY_DRAMA_PLAY_DURATION = "key_drama_play_duration";
    private String KEY_CUSTOM_REPORT_PAGE = "key_custom_report_page";
    private String KEY_FROM_GID = "from_gid";
    private String KEY_DRAMA_HIDE_LIKE_BUTTON = "key_drama_hide_like_button";
    private String KEY_DRAMA_HIDE_FAVOR_BUTTON = "key_drama_hide_favor_button";
    private String KEY_DRAMA_HIDE_REWARD_DIALOG = "key_drama_hide_reward_dialog";
    private String KEY_DRAMA_HIDE_BACK = "key_drama_hide_back";
    private String KEY_DRAMA_HIDE_TOP_INFO = "key_drama_hide_top_info";
    private String KEY_DRAMA_HIDE_BOTTOM_INFO = "key_drama_hide_bottom_info";
    private String KEY_DRAMA_HIDE_MORE = "key_drama_hide_more";
    private String KEY_DRAMA_HIDE_CELLULAR_TOAST = "key_drama_hide_cellular_toast";
    private String KEY_DRAMA_SCRIPT_TOP_MARGIN = "key_drama_script_top_margin";
    private String KEY_DRAMA_ICP_BOTTOM_MARGIN = "key_drama_icp_bottom_margin";
    private String KEY_DRAMA_TOP_OFFSET = "key_drama_top_offset";
    private String KEY_DRAMA_BOTTOM_OFFSET = "key_drama_bottom_offset";
    private String KEY_DRAMA_INSERT_CUSTOM_VIEW = "key_drama_insert_custom_view";
    private String KEY_DRAMA_INSERT_DRAW_AD = "key_drama_insert_draw_ad";
    private String KEY_DRAMA_INSERT_DRAW_AD_CONFIG = "key_drama_insert_draw_ad_config";

    DramaDetailActivity dramaDetailActivity = new DramaDetailActivity();
    /**
     * Category names from the SDK in tab order, so tab position i maps to entry i.
     */
    List<String> listtable = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Refresh runs only while the state is NONE; every answer to a load, success or failure, puts
     * it back to NONE.
     */
    private LOADSTATE mcurrentState = LOADSTATE.NONE;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_two, container, false);
        // setStatusBarColor exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        tabLayout = view.findViewById(R.id.tabLayout);
        recyclerView = view.findViewById(R.id.recyclerView);
        mSwipeRefreshLayout = view.findViewById(R.id.refresh);
        mSwipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.chart_color));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores pulls while a load is under way, so two overlapping requests cannot both
                // clear and fill the list.
                if (mcurrentState == LOADSTATE.NONE) {
                    mcurrentState = LOADSTATE.LOADING;
                    if (listtable != null) {
                        // An empty category list means the categories never arrived, so refresh
                        // retries the whole SDK start instead of loading a page.
                        if (listtable.size() == 0) {
                            initTable();
                        } else {
                            //初始化
                            page = 1;
                            // With categories present, refresh reloads page 1 of the current
                            // category, and LOADING makes getVideo replace the grid contents.
                            getVideo();
                        }
                    } else {
                        //初始化
                        page = 1;
                        getVideo();
                    }
                }

            }
        });
        init();
        return view;
    }

    @SuppressLint("IntentReset")
    public void init() {
        // A tab change loads page 1 of that category and replaces the grid; unlike refresh, it
        // does not wait for NONE, so it can overlap a running load.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View tabview = tab.getCustomView();
                if (tabview != null) {
                    tabview.setScaleX(5f);
                    tabview.setScaleY(5f);
                }
                // The size check keeps a selection made before the categories arrive from indexing
                // an empty list.
                if (listtable.size() > 0) {
                    search = listtable.get(tab.getPosition());
                    mcurrentState = LOADSTATE.LOADING;
                    page = 1;
                    getVideo();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        initTable();
        // Three cells per row; each cell shows the title, the episode total followed by a fixed
        // suffix, and the cover loaded through GlideUtil.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<DJXDrama, BaseViewHolder>(R.layout.item_goods, mShowItem) {
            @Override
            protected void convert(BaseViewHolder helper, DJXDrama djxDrama) {
                helper.setText(R.id.tv, djxDrama.title);
                helper.setText(R.id.text_jishu, djxDrama.total + "集全");
                GlideUtil.loadImgCenterInside(getActivity(), (ImageView) helper.getView(R.id.iv), djxDrama.coverImage);
            }

        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DJXDrama djxDrama = (DJXDrama) adapter.getItem(position);
                // A tap fetches the full drama record for the one tapped id before the detail
                // screen opens.
                if (dramaIds.size() > 0) {
                    dramaIds.clear();
                }
                long dramaId = djxDrama.id;
                dramaIds.add(dramaId);
                DJXSdk.service().requestDrama(dramaIds, new IDJXService.IDJXDramaCallback() {
                    @Override
                    public void onSuccess(@NonNull List<? extends DJXDrama> list, @NonNull Map<String, Object> map) {
                        mcurrentState = LOADSTATE.NONE;
                        // The callback may arrive after the fragment has left its activity;
                        // without this check the Intent would be built with a null context.
                        if (getActivity() == null) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), DramaDetailActivity.class);
                        // The drama reaches the detail screen through static setters on
                        // DramaDetailActivity.Companion, not through the intent, and only the
                        // first returned drama is passed.
                        DramaDetailActivity.Companion.setOuterDrama(list.get(0));
                        DramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
                        intent.putExtra(KEY_DRAMA_AD_MODE, DJXDramaUnlockAdMode.MODE_COMMON);
                        intent.putExtra(KEY_DRAMA_HIDE_LIKE_BUTTON, false);
                        intent.putExtra(KEY_DRAMA_HIDE_FAVOR_BUTTON, false);
                        intent.putExtra(KEY_DRAMA_HIDE_REWARD_DIALOG, false);
                        intent.putExtra(KEY_DRAMA_HIDE_BACK, false);
                        startActivity(intent);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
            }
        });
    }

    public void initTable() {
        if (!DJXSdk.isStartSuccess()) {
            DJXSdkConfig config = new DJXSdkConfig.Builder().build();
            DJXSdk.init(getActivity(), "SDK_Setting_5691269.json", config);
        }
        DJXSdk.start(new DJXSdk.StartListener() {
            @Override
            public void onStartComplete(boolean isSuccess, String msg) {
                if (isSuccess) {
                    DJXSdk.service().requestDramaCategoryList(new IDJXService.IDJXDramaCategoryCallback() {
                        @Override
                        public void onSuccess(List<String> list) {
                            // Categories are appended, not replaced; refresh calls initTable only
                            // while listtable is empty, so that path adds no duplicates.
                            for (int i = 0; i < list.size(); i++) {
                                listtable.add(list.get(i));
                            }
                            for (int j = 0; j < listtable.size(); j++) {
                                // Tabs are added with selection off, so onTabSelected does not
                                // fire here, and the first category is chosen directly below.
                                tabLayout.addTab(tabLayout.newTab().setText(listtable.get(j)), false);
                            }
                            if (list.size() > 0) {
                                search = listtable.get(0);
                            }
                            // Loads page 1 of the first category; if no categories came back,
                            // search keeps whatever value it held before.
                            getVideo();

                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            //回调失败
                            mcurrentState = LOADSTATE.NONE;
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    });

                } else {
                    // The same reset applies when the SDK fails to start, so a later pull can call
                    // initTable again.
                    mcurrentState = LOADSTATE.NONE;
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
    public void getVideo() {
        // Requests up to 20 dramas for the current category and page; the same 20 decides below
        // whether more pages remain.
        DJXSdk.service().requestDramaByCategory(search, page, 20, new IDJXService.IDJXDramaCallback() {
            @Override
            public void onSuccess(@NonNull List<? extends DJXDrama> list, @NonNull Map<String, Object> map) {
                // LOADING marks a fresh load, so the old items go first; in any other state the
                // page is appended.
                if (mcurrentState == LOADSTATE.LOADING) {
                    mShowItem.clear();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                mShowItem.addAll(list);
                // Passes mShowItem to setNewData again so the adapter redraws with the merged
                // items.
                mAdapter.setNewData(mShowItem);
                int size = list.size();
                // A short page ends paging: 12 results mark the end, while exactly 20 report
                // completion and leave room for another page.
                if (size < 20) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
                mcurrentState = LOADSTATE.NONE;
            }

            @Override
            public void onError(int code, String msg) {
                // A failure leaves the current items in place and only resets the state and the
                // spinner.
                mcurrentState = LOADSTATE.NONE;
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
