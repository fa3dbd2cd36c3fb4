/*
 * Runs once the video is prepared. It sets normal speed, shows the pause icon, refreshes the
 * controller and sets the video layout. Starting playback is left to the InvestorVideoSizeListener
 * registered here.
 */
package com.selvozo.idoipo.activity.investor;

import com.selvozo.idoipo.R;

import io.vov.vitamio.MediaPlayer;

class InvestorVideoPreparedListener implements MediaPlayer.OnPreparedListener {
    final InvestorVideoActivity videoActivity;

    InvestorVideoPreparedListener(InvestorVideoActivity activity) {
        this.videoActivity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setPlaybackSpeed(1.0f);
        videoActivity.playPauseButton.setImageResource(R.drawable.mediacontroller_pause);
        if (videoActivity.mediaController != null) {
            videoActivity.mediaController.invalidate();
        }

        videoActivity.videoView.setVideoLayout(2, 0.0F);

        mp.setOnVideoSizeChangedListener(new InvestorVideoSizeListener(this));
    }
}
