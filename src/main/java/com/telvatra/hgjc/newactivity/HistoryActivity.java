/*
 * Shows the user's viewing history in a three-column grid. onCreate attaches an empty
 * MyHistoryAdapter, then requests history page 1 on the IO scheduler and handles the answer on the
 * main thread. Success replaces the adapter's list; other outcomes are reported.
 */
package com.telvatra.hgjc.newactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvatra.hgjc.R;
import com.telvatra.hgjc.netword.RetrofitManager;
import com.telvatra.hgjc.newactivity.adapter.MyHistoryAdapter;
import com.telvatra.hgjc.util.ToastUtils;
import com.telvatra.hgjc.util.UtilBox;

import java.util.ArrayList;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The whole viewing history of the user. */
public class HistoryActivity extends AppCompatActivity {
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, HistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        RecyclerView recyclerView = findViewById(R.id.rv_history);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // Starts empty so the grid has an adapter before the asynchronous request returns.
        MyHistoryAdapter adapter = new MyHistoryAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        RetrofitManager.getInstance().getApiService().getHistory("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.getCode() == 1) {
                        // The outer getData unwraps the response; the inner one returns the
                        // ShortPlayListBean's list of dramas.
                        adapter.setNewDatas(result.getData().getData());
                    } else {
                        // A code other than 1 shows the server's msg as a toast. A transport or
                        // parsing error goes to UtilBox.postRecordError instead, without a toast.
                        ToastUtils.showToastLong(this, result.getMsg());
                    }
                }, e -> UtilBox.postRecordError(this, String.valueOf(e.getMessage())));
    }
}
