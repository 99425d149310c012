/*
 * Loads an image URL into a view with Glide, cropped to a circle, with the caller's placeholder
 * shown meanwhile.
 */
package com.telvatra.hgjc.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageUtils {
    public static void setCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url).circleCrop().placeholder(placeholder).into(imageView);
    }
}
