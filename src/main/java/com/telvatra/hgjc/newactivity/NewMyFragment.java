/*
 * Builds the profile tab: a vertical menu of three entries, a horizontal strip of watch-history
 * dramas, and a header showing the nickname and a circular avatar. onCreateView finds the views,
 * then initView creates both adapters and starts the history request, and SetListener attaches the
 * click handlers. SetListener must follow every initView because the adapters are replaced each
 * time. When AppUtils.isLogin() is true, getUserInfo refreshes the stored token and the MySelfInfo
 * singleton, or resets to guest state. Both network requests share one CompositeDisposable that
 * onDestroyView clears. Tapping a history item asks the DJX SDK for that drama before
 * DramaDetailActivity opens.
 */
package com.telvatra.hgjc.newactivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXDramaUnlockAdMode;
import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;
import com.google.gson.Gson;
import com.telvatra.hgjc.R;
import com.telvatra.hgjc.bean.ResponseDataBaseBean;
import com.telvatra.hgjc.drama.DramaDetailActivity;
import com.telvatra.hgjc.model.MySelfInfo;
import com.telvatra.hgjc.netword.RetrofitManager;
import com.telvatra.hgjc.newactivity.activity.TeenagersActivity;
import com.telvatra.hgjc.newactivity.adapter.MyHistoryAdapter;
import com.telvatra.hgjc.newactivity.adapter.NewMyAdapter;
import com.telvatra.hgjc.newactivity.bean.NewLoginBean;
import com.telvatra.hgjc.newactivity.bean.ShortPlayListBean;
import com.telvatra.hgjc.newactivity.util.DialogTishi;
import com.telvatra.hgjc.util.AppUtils;
import com.telvatra.hgjc.util.ImageUtils;
import com.telvatra.hgjc.util.ToastUtils;
import com.telvatra.hgjc.util.UtilBox;
import com.telvatra.hgjc.utils.LocalDataConfigImpl;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewMyFragment extends Fragment {
    private RecyclerView rv_my;

    private ImageView im_setting_btn, img_head;
    private TextView tv_myusername;

    /**
     * Recreated by every initView() call, so SetListener() runs after each one to set the item
     * click listener on the new instance.
     */
    private NewMyAdapter adapter = null;
    private MyHistoryAdapter myHistoryAdapter = null;
    /**
     * Reused id list for DJX requestDrama; goDetails empties it and adds one id, so each request
     * carries exactly one drama.
     */
    private ArrayList<Long> dramaIds = new ArrayList<>();
    /**
     * Backs the history strip; getHistory replaces this reference on success and hands the new
     * list to the adapter, and history clicks index into it, so positions match what the adapter
     * shows.
     */
    private ArrayList<ShortPlayListBean.InfoData> myhistorylist = new ArrayList<>();

    private TextView btn_history;

    private RecyclerView rv_myhistory;

    /**
     * Holds the user-info and history subscriptions. clear() in onDestroyView disposes them, so
     * their callbacks stop reaching views that are gone, and the container stays usable when the
     * view is recreated.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.new_my_fragment, container, false);
        rv_my = v.findViewById(R.id.rv_my);
        im_setting_btn = v.findViewById(R.id.im_setting_btn);
        img_head = v.findViewById(R.id.img_head);
        tv_myusername = v.findViewById(R.id.tv_myusername);
        rv_myhistory = v.findViewById(R.id.rv_myhistory);
        btn_history = v.findViewById(R.id.btn_history);
        // initView must run before SetListener, because SetListener dereferences adapter and
        // myHistoryAdapter, which stay null until initView creates them.
        initView();
        SetListener();
        //判断是否登录
        if (AppUtils.isLogin()) {
            // Only a logged-in user's profile is fetched here; for a guest, onResume sets the
            // header.
            getUserInfo();
        }
        return v;
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        //获取token
        String token = LocalDataConfigImpl.getLocalDataConfigImpl().getString("token", "");

        // Sends the stored token, or an empty string when none is saved. Work runs on the IO
        // scheduler and results arrive on the main thread, so onNext can touch views directly.
        RetrofitManager.getInstance().getApiService().getUserInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<NewLoginBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<NewLoginBean> result) {
                        //网络请求成功
                        if (result.getCode() == 1) {
                            //获取userinfo
                            if (result.getData().getUserinfo() != null) {
                                //1.保存Token
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("token", result.getData().getUserinfo().getToken());
                                // The whole response is kept as JSON under login_bean, next to the
                                // token refreshed just above.
                                LocalDataConfigImpl.getLocalDataConfigImpl().setString("login_bean", new Gson().toJson(result));
                                //2.保存用户信息
                                MySelfInfo.getInstance().setUid(result.getData().getUserinfo().getUser_id());
                                MySelfInfo.getInstance().setAvatar(result.getData().getUserinfo().getAvatar());
                                MySelfInfo.getInstance().setId(result.getData().getUserinfo().getId());
                                MySelfInfo.getInstance().setIs_vip(result.getData().getUserinfo().is_vip());
                                MySelfInfo.getInstance().setMobile(result.getData().getUserinfo().getMobile());
                                MySelfInfo.getInstance().setMoney(result.getData().getUserinfo().getMoney());
                                MySelfInfo.getInstance().setNickname(result.getData().getUserinfo().getNickname());
                                MySelfInfo.getInstance().setUsername(result.getData().getUserinfo().getUsername());
                                // onResume reads this flag to pick between the nickname and the
                                // guest header.
                                MySelfInfo.getInstance().setIsLogin(true);
                                MySelfInfo.getInstance().setBind_ali_account(result.getData().getUserinfo().getBind_ali_account());
                                MySelfInfo.getInstance().setBind_ali_name(result.getData().getUserinfo().getBind_ali_name());

                                tv_myusername.setText(MySelfInfo.getInstance().getNickname());
                                ImageUtils.setCircleImage(getActivity(), img_head, result.getData().getUserinfo().getAvatar(), R.mipmap.avatar);
                            } else {    //用户信息为空
                                //清空用户信息
                                MySelfInfo.getInstance().reset(getActivity());
                                //清空token
                                RetrofitManager.getInstance().resetToken();
                                Log.e("网络请求", result.getMsg());
                                // Rebuilds both lists and the menu adapter after logout;
                                // SetListener then sets the click listeners on the new adapters.
                                initView();
                                SetListener();
                                tv_myusername.setText("游客");
                                ImageUtils.setCircleImage(getActivity(), img_head, MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
                            }
                        } else if (result.getCode() == 4001) {
                            //清空用户信息
                            MySelfInfo.getInstance().reset(getActivity());
                            //清空token
                            RetrofitManager.getInstance().resetToken();
                            Log.e("网络请求", result.getMsg());
                            // Code 4001 takes the same reset path as a missing userinfo: the
                            // profile and token are wiped, the adapters are rebuilt and the guest
                            // header is shown.
                            initView();
                            SetListener();
                            tv_myusername.setText("游客");
                            ImageUtils.setCircleImage(getActivity(), img_head, MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
                        } else {
                            // Any other code shows the server message and reports it; the header
                            // and the stored profile stay unchanged.
                            ToastUtils.showToastLong(getActivity(), result.getMsg());
                            //进行错误日志上传
                            UtilBox.postRecordError(getActivity(), result.getMsg());
                        }
                    }

                    // Transport or parse failures are only reported, with no toast and no change
                    // to the UI.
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
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state comes from MySelfInfo, which getUserInfo updates, so coming back to this tab
        // redraws the header from the latest profile.
        if (MySelfInfo.getInstance().isLogin()) {
            tv_myusername.setText(MySelfInfo.getInstance().getNickname());
            ImageUtils.setCircleImage(getActivity(), img_head, MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
        } else {
            tv_myusername.setText("游客");
            ImageUtils.setCircleImage(getActivity(), img_head, MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
        }
        // Redraws the menu list, then reloads the history strip on every resume, in addition to
        // the load that initView starts.
        adapter.notifyDataSetChanged();
        getHistory();
    }

    private void SetListener() {

        btn_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryActivity.startActivity(getActivity());
            }
        });

        img_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps by a logged-in user do nothing; a guest gets NewLoginActivity with request
                // code 200, and onActivityResult handles its result.
                if (AppUtils.isLogin()) {
                } else {
                    Intent intent = new Intent(getActivity(), NewLoginActivity.class);
                    startActivityForResult(intent, 200);
                }
            }
        });
        im_setting_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goSetting();
            }
        });
        // Menu positions go to JumpActivity, which maps 0 to 2 to their screens.
        adapter.setOnItemClickListener(new NewMyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                JumpActivity(position);
            }
        });
        myHistoryAdapter.setOnItemClickListener(new MyHistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // third_movie_id arrives as a string and must be a decimal number, or
                // Long.parseLong throws inside the click. The record's own id travels separately
                // to the detail screen.
                goDetails(Long.parseLong(myhistorylist.get(position).getThird_movie_id()), myhistorylist.get(position).getId());
            }
        });
    }

    private void goDetails(Long third_movie_id, String id) {
        // Clearing first keeps the list at a single id; the size check only skips clear() on an
        // already empty list.
        if (dramaIds.size() > 0) {
            dramaIds.clear();
        }

        dramaIds.add(third_movie_id);
        // The SDK answers asynchronously; onSuccess opens the detail page with the first drama it
        // returns.
        DJXSdk.service().requestDrama(dramaIds, new IDJXService.IDJXDramaCallback() {
            @Override
            public void onError(int code, String msg) {
                // Failures are only logged, so the tap appears to do nothing.
                Log.e("查看短剧详情", "--------" + code + "--------" + msg + "---------");
            }

            @Override
            public void onSuccess(List<? extends DJXDrama> dramaList, Map<String, Object> extra) {
                // The fragment may have been detached while the request ran; without an activity
                // there is nothing to start from.
                if (getActivity() == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), DramaDetailActivity.class);
                // The drama and its entry source go through static setters on
                // DramaDetailActivity's companion rather than the intent, so both must be set
                // before startActivity.
                DramaDetailActivity.Companion.setOuterDrama(dramaList.get(0));
                /**
                 * 短剧来源
                 */
                DramaDetailActivity.Companion.setEnterFrom(DJXWidgetDramaDetailParams.DJXDramaEnterFrom.DEFAULT);
                /**
                 * 解锁广告模式
                 */
                intent.putExtra("key_drama_ad_mode", DJXDramaUnlockAdMode.MODE_COMMON);
                /**
                 * 隐藏点赞按钮
                 */
                intent.putExtra("key_drama_hide_like_button", true);
                /**
                 * 隐藏收藏按钮
                 */
                intent.putExtra("key_drama_hide_favor_button", true);
                /**
                 * 不隐藏激励广告提示框
                 */
                intent.putExtra("key_drama_hide_reward_dialog", false);

                // id is the backend history record's id, distinct from the SDK drama id used for
                // the request.
                intent.putExtra("id",id);

                /**
                 * 不隐藏返回按钮
                 */
                intent.putExtra("key_drama_hide_back", false);
                startActivity(intent);
            }
        });
    }

    /**
     * 跳转设置页面
     */
    private void goSetting() {
        Intent intent = new Intent(getActivity(), MySettingActivity.class);
        startActivity(intent);
    }

    /**
     * Positions follow the order of the labels built in initView: 0 opens CustomerServiceActivity,
     * 1 TeenagersActivity, 2 AboutUsActivity; any other position does nothing.
     */
    private void JumpActivity(int position) {
        switch (position){
            case 0:
                CustomerServiceActivity.startActivity(getActivity());
                break;
            case 1:
                TeenagersActivity.startActivity(getActivity());
                break;
            case 2:
                AboutUsActivity.startActivity(getActivity());
                break;
        }
    }

    /**
     * When showExplanation is false and the permission is missing, the user only gets a toast
     * pointing to system settings; no request is made.
     */
    private void isCameraPermissionGranted(boolean showExplanation) {
        // If the permission is already held, the scanner opens directly. With showExplanation
        // true, a DialogTishi explains the camera use, and confirming it clears firstSYSQX and
        // requests CAMERA with code 200.
        boolean isGranted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            if (showExplanation) {
                new DialogTishi(getActivity(), "该功能需要申请您的摄像头权限：用于扫描二维码", new DialogTishi.setOnDialogClickListener() {
                    @Override
                    public void onSuccess(View v) {
                        LocalDataConfigImpl.getLocalDataConfigImpl().setBoolean("firstSYSQX", false);
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 200);
                    }
                });
            } else {
                ToastUtils.showLongToast(getActivity(), "摄像头权限未开启，请前往设置页面手动开启权限");
            }
        } else {
            //跳转到二维码扫描主界面
            ScanActivity.startActivity(getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 200 with a granted first result opens the scanner. A denial, or an empty
        // result array from a cancelled request, does nothing.
        if (requestCode == 200 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            //跳转到二维码扫描主界面
            ScanActivity.startActivity(getActivity());
        }
    }

    private void initView() {
        // The three labels pair by index with the three icons passed to NewMyAdapter and with the
        // cases in JumpActivity.
        List<String> list = new ArrayList<>();
        list.add("联系客服");
        list.add("青少年模式");
        list.add("关于我们");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_my.setLayoutManager(linearLayoutManager);
        adapter = new NewMyAdapter(list, getActivity(), new int[]{R.mipmap.lianxikefu, R.mipmap.qingshaonian, R.mipmap.guanyuwomen});
        rv_my.setAdapter(adapter);

        //"我的追剧"数据
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(getActivity());
        historyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_myhistory.setLayoutManager(historyLayoutManager);
        // The adapter gets the current myhistorylist, which is still the previous list when
        // initView reruns after logout; getHistory replaces it once the response arrives.
        myHistoryAdapter = new MyHistoryAdapter(getActivity(), myhistorylist);
        rv_myhistory.setAdapter(myHistoryAdapter);
        getHistory();
    }

    private void getHistory() {
        // Requests history with a fixed argument and no token.
        RetrofitManager.getInstance().getApiService().getHistory("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseDataBaseBean<ShortPlayListBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ResponseDataBaseBean<ShortPlayListBean> result) {
                        //网络请求成功
                        if (result.getCode() == 1) {
                            // The field is swapped for the server list so that click positions in
                            // SetListener index the same data the adapter shows.
                            myhistorylist = result.getData().getData();
                            myHistoryAdapter.setNewDatas(myhistorylist);
                        } else {
                            ToastUtils.showToastLong(getActivity(), result.getMsg());
                            //进行错误日志上传
                            UtilBox.postRecordError(getActivity(), result.getMsg());
                        }
                    }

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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 200 comes from the avatar click that opens NewLoginActivity; only result code 1
        // refreshes the header from MySelfInfo, and other results leave it as it is.
        if (requestCode == 200) {
            if (resultCode == 1) {
                tv_myusername.setText(MySelfInfo.getInstance().getNickname());
                ImageUtils.setCircleImage(getActivity(), img_head, MySelfInfo.getInstance().getAvatar(), R.mipmap.avatar);
            }
        }
    }
}
