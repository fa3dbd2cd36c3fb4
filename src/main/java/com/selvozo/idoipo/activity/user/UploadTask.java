/*
 * Uploads the activity's card and avatar bitmaps in parallel, waits for them to report back, then
 * calls postInfo. An upload task is submitted only for a bitmap that is non-null. Each task
 * carries the shared latch to its UploadLatchListener.
 */
package com.selvozo.idoipo.activity.user;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class UploadTask implements Callable<Void> {

    final FillCorpInfoActivity activity;
    final int count;

    UploadTask(FillCorpInfoActivity activity, int count) {
        this.activity = activity;
        this.count = count;
    }

    @Override
    public Void call() throws Exception {
        try {
            // The latch starts at the count given by the caller, and await returns only after that
            // many countDown calls. For example, with both bitmaps set and a count of 2, both
            // uploads must report.
            CountDownLatch latch = new CountDownLatch(this.count);
            ExecutorService executor = Executors.newCachedThreadPool();

            if (null != activity.cardBitmap) {
                Runnable uploadBcImageTask = new UploadBcImageTask(this, latch);
                executor.submit(uploadBcImageTask);
            }

            if (null != activity.avatorBitmap) {
                Runnable uploadAvatarImageTask = new UploadAvatarTask(this, latch);
                executor.submit(uploadAvatarImageTask);
            }

            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Runs after the wait ends, and also after an interrupted wait, so the info is always
        // posted at this point.
        activity.postInfo();
        return null;
    }

}
