/*
 * Runnable submitted by UploadTask that uploads the activity's card bitmap. Its
 * UploadLatchListener shares UploadTask's latch, which lets the waiting task continue.
 */
package com.selvozo.idoipo.activity.user;

import java.util.concurrent.CountDownLatch;

class UploadBcImageTask implements Runnable {

    final UploadTask parent;
    final CountDownLatch latch;

    UploadBcImageTask(UploadTask parent, CountDownLatch latch) {
        this.parent = parent;
        this.latch = latch;
    }

    @Override
    public void run() {
        parent.activity.uploadBitmap(
                parent.activity.cardBitmap,
                parent.activity.new UploadLatchListener(latch));
    }
}
