/*
 * Records one uploaded value on the FillCorpInfoActivity through onImageUploaded, then counts down
 * the latch held by the owning UploadLatchListener.
 */
package com.selvozo.idoipo.activity.user;

import java.util.concurrent.Callable;

class ValueSaveTask implements Callable<Void> {

    final FillCorpInfoActivity.UploadLatchListener owner;
    final String value;


    ValueSaveTask(FillCorpInfoActivity.UploadLatchListener owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Void call() throws Exception {
        owner.activity.onImageUploaded(value);
        // Counting down only after the value is recorded means that when UploadTask's wait ends,
        // the value is already stored on the activity before postInfo runs.
        owner.latch.countDown();

        return null;
    }
}
