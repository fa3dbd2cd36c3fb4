/*
 * Carries out AutoSlideTask's page choice on the handler's thread: every message, whatever it
 * holds, moves the slideshow's pager to currentIndex.
 */
package com.selvozo.idoipo.activity.ssb;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {
    final SSBFragmentSlideShowView slideShow;

    SlideShowHandler(SSBFragmentSlideShowView slideShow) {
        this.slideShow = slideShow;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        slideShow.viewPager.setCurrentItem(slideShow.currentIndex);
    }
}
