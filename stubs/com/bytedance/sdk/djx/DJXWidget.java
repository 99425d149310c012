/*
 * Stand-in for the short-drama SDK's drama-detail widget (com.bytedance.sdk.djx is not served by any
 * registry): a plain player that names the drama and its episode and shows the like, favourite and
 * back controls that the options do not hide. It plays nothing.
 */
package com.bytedance.sdk.djx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.sdk.djx.params.DJXWidgetDramaDetailParams;

public class DJXWidget extends Fragment {
    private final DJXWidgetDramaDetailParams params;

    public DJXWidget() {
        this(new DJXWidgetDramaDetailParams());
    }

    DJXWidget(DJXWidgetDramaDetailParams params) {
        this.params = params;
    }

    public Fragment getFragment() {
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout player = new LinearLayout(getContext());
        player.setOrientation(LinearLayout.VERTICAL);
        TextView name = new TextView(getContext());
        name.setText(params.drama == null ? "" : "《" + params.drama.title + "》 第1集 / 共" + params.drama.total + "集");
        player.addView(name);
        addButton(player, "点赞", params.hideLikeButton);
        addButton(player, "收藏", params.hideFavorButton);
        addButton(player, "返回", params.hideBack).setOnClickListener(v -> requireActivity().finish());
        return player;
    }

    private Button addButton(LinearLayout player, String text, boolean hidden) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setVisibility(hidden ? View.GONE : View.VISIBLE);
        player.addView(button);
        return button;
    }
}
