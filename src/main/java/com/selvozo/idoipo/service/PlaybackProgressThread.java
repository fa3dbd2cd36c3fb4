/*
 * Adds one second to the controller's position roughly each second while playing is true. It posts
 * each new value to the progress handler until the controller is stopped.
 */
package com.selvozo.idoipo.service;

import android.os.Message;
import android.util.Log;

class PlaybackProgressThread extends Thread {
	
	final VideoPlayerController owner;
	
	PlaybackProgressThread(VideoPlayerController owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		super.run();
		
		while (!owner.stopped) {
			
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
				Thread.currentThread().interrupt();
			}
			
			if (owner.playing) {
				Log.d("InvestorVideoService", "player running");
				owner.currentPosition += 1000;
				Message msg = new Message();
				msg.what = 1;
				msg.obj = owner.currentPosition;
				// The bar is updated on the handler's thread, because this background thread must
				// not touch views.
				owner.progressHandler.sendMessage(msg);
			}
		}
	}
	
}
