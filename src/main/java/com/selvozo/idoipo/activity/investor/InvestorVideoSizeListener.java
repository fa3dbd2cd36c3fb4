/*
 * On each video size change it anchors the controller to the video view, starts playback and seeks
 * to the activity's startPosition. That way the player resumes where the caller left off.
 */
package com.selvozo.idoipo.activity.investor;

import io.vov.vitamio.MediaPlayer;

class InvestorVideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final InvestorVideoPreparedListener preparedListener;

    InvestorVideoSizeListener(InvestorVideoPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        preparedListener.videoActivity.mediaController.setAnchorView(preparedListener.videoActivity.videoView);
        preparedListener.videoActivity.videoView.start();
        preparedListener.videoActivity.videoView.seekTo(preparedListener.videoActivity.startPosition);
    }
}
