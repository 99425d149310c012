/*
 * Loads an image URL into a view with Glide, scaled centered inside, with the cover placeholder
 * shown until it loads.
 */
package com.telvatra.hgjc.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.telvatra.hgjc.R;

public class GlideUtil {
    public static void loadImgCenterInside(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).centerInside().placeholder(R.mipmap.cover).into(imageView);
    }
}
