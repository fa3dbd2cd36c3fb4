/*
 * Runnable submitted by UploadTask that uploads the activity's avatar bitmap with type
 * IMAGE_AVATOR. The listener is bound to UploadTask's latch, so the wait there can end once this
 * upload reports back.
 */
package com.selvozo.idoipo.activity.user;

import java.util.concurrent.CountDownLatch;

class UploadAvatarTask implements Runnable {

    final UploadTask parent;
    final CountDownLatch latch;

    UploadAvatarTask(UploadTask parent, CountDownLatch latch) {
        this.parent = parent;
        this.latch = latch;
    }

    @Override
    public void run() {
        parent.activity.uploadImage(
                FillCorpInfoActivity.Upload_Image_Type.IMAGE_AVATOR,
                parent.activity.avatorBitmap,
                parent.activity.new UploadLatchListener(latch));
    }

}
