/*
 * Runnable that the upload thread posts to the UI thread to show a short upload-success toast
 * through the activity's application context.
 */
package com.selvozo.idoipo.activity.agent;

import android.widget.Toast;

class UploadSuccessToast implements Runnable {
    final BusinessCodeUploadThread thread;

    UploadSuccessToast(BusinessCodeUploadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        Toast.makeText(thread.activity.getApplicationContext(), "上传成功",
                Toast.LENGTH_SHORT).show();
    }
}
