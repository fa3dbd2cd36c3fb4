/*
 * Shows the upload-failure toast when run.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.widget.Toast;

/**
 * 上传失败的提示
 */
class UploadFailedRunnable implements Runnable {

    final EditUserInfoActivity activity;
    UploadFailedRunnable(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Toast.makeText needs a Looper thread, so this must run on the main thread.
        Toast.makeText(activity, "上传失败", Toast.LENGTH_SHORT).show();
    }
}
