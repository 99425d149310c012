/*
 * Builds the theater tab: a scrolling title bar above a ViewPager holding one TabNewsFragment per
 * category. initTable initializes the DJX SDK unless it has already started, then starts it. After
 * a successful start it asks the SDK for its category list. When that call succeeds, it fetches
 * the app's own categories from the backend and builds the pages from those. initView then wires
 * the pager adapter, the title bar and its listeners. The backend subscription is held in a
 * CompositeDisposable that onDestroyView clears.
 */
package com.telvatra.hgjc.newactivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.IDJXService;
import com.telvatra.hgjc.R;
import com.telvatra.hgjc.bean.ResponseDataBaseBean;
import com.telvatra.hgjc.netword.RetrofitManager;
import com.telvatra.hgjc.newactivity.bean.CateGoryBean;
import com.telvatra.hgjc.newactivity.fragment.TabNewsFragment;
import com.telvatra.hgjc.util.ToastUtils;
import com.telvatra.hgjc.util.UtilBox;
import com.telvatra.hgjc.utils.NavitationFollowScrollLayout;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewTheaterFragment extends Fragment {

    private List<Fragment> fragments;
    private ViewPagerAdapter viewPagerAdapter;
    private ViewPager viewPager;
    private NavitationFollowScrollLayout navitationFollowScrollLayout;
    /**
     * Replaced by the backend category list on success; its order sets both the page order and the
     * titles in the bar.
     */
    private List<CateGoryBean> listtable = new ArrayList<>();
    private final CompositeDisposable disposables = new CompositeDisposable();


    private String[] titles = {"标题一", "标题二", "标题三", "标题四", "标题五"
            , "标题六", "标题七", "标题八", "标题九", "标题十"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.newtheater_fragment, container, false);
        navitationFollowScrollLayout = v.findViewById(R.id.bar);
        viewPager = v.findViewById(R.id.vp_theater);
        initTable();
        return v;
    }

    private void initTable() {
        // Init runs only while the SDK has not started successfully, but start is called either
        // way, and its callback gates everything that follows.
        if (!DJXSdk.isStartSuccess()) {
           DJXSdkConfig config = new DJXSdkConfig.Builder().build();
            DJXSdk.init(getActivity(), "SDK_Setting_5691269.json", config);
        }
        DJXSdk.start((status, msg) -> {
            // A failed start ends here, and no pages are built.
            if (status) {
                DJXSdk.service().requestDramaCategoryList(new IDJXService.IDJXDramaCategoryCallback() {
                    @Override
                    public void onSuccess(List<String> list) {

                            // The SDK's category list is not read. Its success only lets the
                            // backend request run, and an SDK error leaves the pager without an
                            // adapter.
                            RetrofitManager.getInstance().getApiService().getcategory()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<ResponseDataBaseBean<ArrayList<CateGoryBean>>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            disposables.add(d);
                                        }

                                        @Override
                                        public void onNext(ResponseDataBaseBean<ArrayList<CateGoryBean>> result) {
                                            //网络请求成功
                                            if (result.getCode() == 1) {
                                                // Pages are built only from a successful response,
                                                // on the main thread, so initView can touch the
                                                // views.
                                                listtable = result.getData();
                                                initView();
                                            } else {
                                                // Any other code shows the server message and
                                                // reports it; the pager stays empty.
                                                ToastUtils.showToastLong(getActivity(), result.getMsg());
                                                //进行错误日志上传
                                                UtilBox.postRecordError(getActivity(), result.getMsg());
                                            }

                                        }

                                        // Network failures are reported only, and the tab shows no
                                        // pages.
                                        @Override
                                        public void onError(Throwable e) {
                                            //进行错误日志上传
                                            UtilBox.postRecordError(getActivity(), e.getMessage());
                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
            }
        });
    }

    private void initView() {
        fragments = new ArrayList<>();
        // One page per category, in list order; an empty list leaves an adapter with no pages.
        for (int i = 0; i < listtable.size(); i++) {
            // Each page lists the dramas of its category, named by the tag name.
            fragments.add(TabNewsFragment.newInstance(listtable.get(i).getTag_name()));
        }
        // Uses getChildFragmentManager, so the tab pages are owned by this fragment and follow its
        // view.
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(viewPagerAdapter);
        // The bar gets the same category list as the pager, so titles and pages line up by index.
        // The remaining arguments are colors, sizes and spacing as the bar's setViewPager defines
        // them.
        navitationFollowScrollLayout.setViewPager(getActivity(), listtable, viewPager, R.color.color_333333, R.color.color_2581ff, 16, 16, 12,true,R.color.color_333333,0.0f,15.0f,15.0f,100 );
        navitationFollowScrollLayout.setNavLine(getActivity(),3, R.color.colorPrimary);
        navitationFollowScrollLayout.setOnTitleClickListener(new NavitationFollowScrollLayout.OnTitleClickListener() {
            @Override
            public void onTitleClick(View v) {
                // A title tap shows that title's text in a toast.
                Toast.makeText(getActivity(),((TextView) v).getText(),Toast.LENGTH_LONG).show();
            }
        });
        // All three page-change callbacks are empty, so page changes need no extra handling here.
        navitationFollowScrollLayout.setOnNaPageChangeListener(new NavitationFollowScrollLayout.OnNaPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }
}
