/*
 * Converts a playback position in milliseconds, posted as message 1, into per mille for the seek
 * bar, whose maximum is 1000.
 */
package com.selvozo.idoipo.service;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PlaybackProgressHandler extends Handler {
	
	final VideoPlayerController owner;
	
	PlaybackProgressHandler(VideoPlayerController owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		// Duration stays 0 until the player is prepared, and returning here avoids dividing by it.
		if (owner.duration == 0) return;
		
		long mCurrentPostion = 0;
		long progress = 0;
		
		if (msg.what == 1) {
			try {
				mCurrentPostion = (Long)msg.obj;
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			
			// Example: position 30000 in a 120000 ms video gives 250, a quarter of the bar.
			progress = 1000 * mCurrentPostion / owner.duration;
			Log.d("InvestorVideoService", "mCurrentPostion = " + mCurrentPostion
					+ ", mDuration = " + owner.duration + ", real pos = " + progress);
			
			// set progress of seek bar
			if (owner.seekBar != null) {
				owner.seekBar.setProgress((int)progress);
			}
		 }
	}

}
