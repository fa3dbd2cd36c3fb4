/*
 * Writes the chosen bitmap to the activity's photo file and then uploads it, in that order, on
 * whatever thread runs call().
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.graphics.Bitmap;

import com.selvozo.idoipo.global.CommonUtils;

import java.util.concurrent.Callable;

/**
 * 异步完成存储图片以及上传到服务器的工作
 */
class SaveBitmapTask implements Callable<String> {

    final EditUserInfoActivity activity;
    final Bitmap bitmap;

    SaveBitmapTask(EditUserInfoActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public String call() throws Exception {
        // saveAvatar returns null, so the task result carries no path.
        String path = saveAvatar();
        return path;
    }

    public String saveAvatar() throws Exception {
        CommonUtils.saveMyBitmap(bitmap, activity.photoFileName);
        activity.uploadHeadImage();

        return null;
    }
}
