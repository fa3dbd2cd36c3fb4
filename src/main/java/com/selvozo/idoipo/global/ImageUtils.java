/*
 * Shared Universal Image Loader options for avatar images, plus a one-call helper to show one.
 */
package com.selvozo.idoipo.global;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.selvozo.idoipo.R;

public class ImageUtils {

    /** Options for avatars: the default head while loading, for an empty url and on failure. */
    public static DisplayImageOptions avatorOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.head)
            .showImageForEmptyUri(R.mipmap.head)
            .showImageOnFail(R.mipmap.head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static void displayAvatorImage(String url, ImageView imageView) {
        // ImageLoader must already be initialised, as IdoipoApplication.onCreate does. RGB_565 in
        // the options uses 2 bytes per pixel with no alpha, and EXACTLY scales the decoded image
        // down to the view's size.
        ImageLoader.getInstance().displayImage(url, imageView, avatorOptions);
    }
}
