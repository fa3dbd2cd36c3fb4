/*
 * Moves the owner's pager to the owner's current page whenever any message arrives, ignoring the
 * message's contents, on the looper of the thread that created the handler.
 */
package com.selvozo.idoipo.activity.ssb;

import android.os.Handler;
import android.os.Message;

class AboutSsbSlideShowHandler extends Handler {
    final AboutSsbSlideShowView owner;

    AboutSsbSlideShowHandler(AboutSsbSlideShowView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        owner.viewPager.setCurrentItem(owner.currentPage);
    }
}
