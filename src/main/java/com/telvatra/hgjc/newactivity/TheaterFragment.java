/*
 * Shows a row of category tabs over swipeable pages, with one TabNewsFragment per category.
 * onCreateView binds the views and calls initTable, which starts DJXSdk if needed. Once the SDK
 * has answered its category request, initTable fetches the category list through RetrofitManager's
 * API service. Only a success code lets initView build the pager adapter and link the tabs through
 * TabLayoutMediator, and both read the listtable field, so it must be filled first. The network
 * subscription is held in a CompositeDisposable that onDestroyView clears, and the search button
 * opens SearchActivity.
 */
package com.telvatra.hgjc.newactivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.DJXSdkConfig;
import com.bytedance.sdk.djx.IDJXService;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvatra.hgjc.R;
import com.telvatra.hgjc.bean.ResponseDataBaseBean;
import com.telvatra.hgjc.netword.RetrofitManager;
import com.telvatra.hgjc.newactivity.bean.CateGoryBean;
import com.telvatra.hgjc.newactivity.fragment.TabNewsFragment;
import com.telvatra.hgjc.util.ToastUtils;
import com.telvatra.hgjc.util.UtilBox;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TheaterFragment extends Fragment {
    private TabLayout tl_theater;
    private ViewPager2 vp_theater;
    private ImageView btn_sousuo;
    /**
     * Category entries that set both the page count and the tab labels; it starts empty and is
     * replaced as a whole by the backend data.
     */
    private List<CateGoryBean> listtable = new ArrayList<>();
    /**
     * Holds the Retrofit subscription so onDestroyView can cancel it before its callbacks reach a
     * destroyed view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theater_fragment, container, false);
        tl_theater = view.findViewById(R.id.tl_theater);
        vp_theater = view.findViewById(R.id.vp_theater);
        btn_sousuo = view.findViewById(R.id.btn_sousuo);
        // initTable only starts asynchronous work; the pager has no adapter until the category
        // response arrives.
        initTable();
        setClick();

        return view;
    }

    private void setClick() {
        btn_sousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Must run after listtable holds the categories, because the adapter and the mediator both
     * index it by position; for example, three categories give three pages and three tabs labelled
     * with their tag names.
     */
    private void initView() {
        vp_theater.setAdapter(new FragmentStateAdapter(this) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                // Each page gets the category name. The position always
                // lies below listtable.size(), because getItemCount reports that size.
                return TabNewsFragment.newInstance(listtable.get(position).getTag_name());

            }

            @Override
            public int getItemCount() {
                return listtable.size();
            }
        });

        // A selected tab's text grows to 20sp and an unselected one returns to 18sp; the null
        // check skips tabs that have no custom view.
        tl_theater.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getCustomView() != null) {
                    TextView tabTextView = (TextView) tab.getCustomView();
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    tabTextView.setGravity(Gravity.CENTER);
                }
                // Switches pages without animation, so picking a distant tab does not scroll
                // through every page in between.
                vp_theater.setCurrentItem(tab.getPosition(), false);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                if (tab.getCustomView() != null) {
                    TextView tabTextView = (TextView) tab.getCustomView();
                    tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    tabTextView.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // For each position the mediator gives the tab a new TextView labelled from listtable;
        // attach does this for every page the adapter reports and keeps tab and page selection in
        // step.
        TabLayoutMediator mediator = new TabLayoutMediator(tl_theater, vp_theater, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                tab.setCustomView(getCustomTabView(R.style.MyTabText));
                TextView tabTextView = (TextView) tab.getCustomView();
                tabTextView.setText(listtable.get(position).getTag_name());

            }
        });

        mediator.attach();
    }
    private View getCustomTabView(int textStyle) {
        // Inflated without a parent because the tab attaches it later; the cast holds only while
        // the root of R.layout.mytextview is a TextView.
        @SuppressLint("InflateParams") TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.mytextview, null);
        tv.setId(R.id.tv);
        // A transparent background lets the tab indicator and background show through.
        tv.setBackgroundColor(Color.TRANSPARENT);
        tv.setTextAppearance(getActivity(), textStyle);
        return tv;
    }

    private void initTable() {
        // Initialises the SDK only when it has not yet started successfully; start is still called
        // every time, and its listener decides whether to go on.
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
                            // The request runs on the IO scheduler and its result arrives on the
                            // main thread, which lets onNext touch the views directly.
                            RetrofitManager.getInstance().getApiService().getcategory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResponseDataBaseBean<ArrayList<CateGoryBean>>>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {
                                    disposables.add(d);
                                }

                                @Override
                                public void onNext(ResponseDataBaseBean<ArrayList<CateGoryBean>> responseDataBaseBean) {
                                    // Only code 1 counts as success; any other code shows the
                                    // server message as a long toast, records it as an error and
                                    // leaves the pager empty.
                                    if (responseDataBaseBean.getCode() == 1) {
                                        // Replaces the list reference instead of copying into it;
                                        // the anonymous adapter reads the field each time it is
                                        // called, so it sees the new data.
                                        listtable = responseDataBaseBean.getData();
                                        initView();
                                    } else {
                                        ToastUtils.showToastLong(getActivity(), responseDataBaseBean.getMsg());
                                        UtilBox.postRecordError(getActivity(), responseDataBaseBean.getMsg());
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    // A network failure is only recorded, so the user gets no
                                    // toast and the pager stays empty.
                                    UtilBox.postRecordError(getActivity(), e.getMessage());
                                }

                                @Override
                                public void onComplete() {

                                }
                            });

                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {
                            //回调失败
                        }
                    });


                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes the pending request but keeps the container usable, so a later
        // onCreateView can add a new subscription.
        disposables.clear();
    }
}
