/*
 * The timer reads and writes the owner's player, playPauseButton and pauseTimer fields directly,
 * so those fields must stay visible within the package.
 */
package com.selvozo.idoipo.service;

import android.os.CountDownTimer;

import com.selvozo.idoipo.R;

/**
 * One-shot timer. When it finishes, it pauses the player if it is running and shows the play icon.
 */
class PauseTimer extends CountDownTimer {
	
	final VideoPlayerController owner;
	
	PauseTimer(VideoPlayerController owner, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}
	
	/**
	 * There is no work per tick because only the end of the countdown matters, so
	 * countDownInterval has no effect here.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
		
	}
	
	@Override
	public void onFinish() {
		
		// If the player throws IllegalStateException, the catch lets the icon change and the field
		// reset below still run.
		try {
			if (owner.player != null && owner.player.isPlaying()) {
				owner.player.pause();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		// The button may be absent, and the timer can end with no button to update.
		if (owner.playPauseButton != null) {
			owner.playPauseButton.setImageResource(R.drawable.mediacontroller_play);
		}
		cancel();
		// Clearing the field makes onPrepared build a fresh timer the next time.
		owner.pauseTimer = null;
	}
	
}
