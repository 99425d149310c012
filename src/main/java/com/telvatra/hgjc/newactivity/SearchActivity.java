/*
 * Searches the SDK's dramas for the typed keyword and shows the matches in a three-column grid.
 * Each tap on the search button trims the input and rejects an empty keyword with a toast.
 * Otherwise it asks the SDK service: the success callback replaces the grid's data, and the error
 * callback shows the SDK's message.
 */
package com.telvatra.hgjc.newactivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.djx.DJXSdk;
import com.bytedance.sdk.djx.IDJXService;
import com.bytedance.sdk.djx.model.DJXDrama;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telvatra.hgjc.R;
import com.telvatra.hgjc.util.GlideUtil;
import com.telvatra.hgjc.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Searches the SDK's dramas by a keyword in their titles. */
public class SearchActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        EditText etSearch = findViewById(R.id.et_search);
        RecyclerView recyclerView = findViewById(R.id.rv_search);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // An anonymous BaseQuickAdapter that binds each DJXDrama to item_goods: the title, the
        // episode count with a fixed suffix, and the cover.
        BaseQuickAdapter<DJXDrama, BaseViewHolder> adapter = new BaseQuickAdapter<DJXDrama, BaseViewHolder>(R.layout.item_goods, new ArrayList<>()) {
            @Override
            protected void convert(BaseViewHolder helper, DJXDrama drama) {
                helper.setText(R.id.tv, drama.title);
                helper.setText(R.id.text_jishu, drama.total + "集全");
                // The cover is loaded centered inside the view, with the cover placeholder shown
                // until the image arrives.
                GlideUtil.loadImgCenterInside(SearchActivity.this, (ImageView) helper.getView(R.id.iv), drama.coverImage);
            }
        };
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_search).setOnClickListener(v -> {
            String keyword = etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(keyword)) {
                ToastUtils.showToastLong(this, "请输入搜索内容");
                return;
            }
            DJXSdk.service().searchDrama(keyword, 1, 20, new IDJXService.IDJXDramaCallback() {
                @Override
                public void onSuccess(@NonNull List<? extends DJXDrama> dramas, @NonNull Map<String, Object> map) {
                    // Copied into a new ArrayList because the callback's List<? extends DJXDrama>
                    // cannot be passed where a list of DJXDrama is expected. setNewData also
                    // discards the previous search's results.
                    adapter.setNewData(new ArrayList<>(dramas));
                }

                @Override
                public void onError(int code, String msg) {
                    // An error leaves the earlier results in the grid.
                    ToastUtils.showToastLong(SearchActivity.this, msg);
                }
            });
        });
    }
}
