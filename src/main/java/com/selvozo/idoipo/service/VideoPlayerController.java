/*
 * Drives an inline video player on a TextureView, with a seek bar, a play/pause button and a
 * fullscreen button. The player is created only when the texture's surface becomes available after
 * attachSurfaceListener, and it is released when that surface is destroyed, so player is null
 * before the first surface. Once prepared, PlaybackProgressThread counts the position up while
 * playing is true and posts it to PlaybackProgressHandler, which moves the bar. Callers bind the
 * views and set the URL before seeking or attaching the listener. stopped, playing and
 * currentPosition are shared between that thread and the UI callbacks.
 */
package com.selvozo.idoipo.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.investor.InvestorVideoActivity;

import io.vov.vitamio.MediaPlayer;

public class VideoPlayerController implements TextureView.SurfaceTextureListener, 
View.OnClickListener, SeekBar.OnSeekBarChangeListener, MediaPlayer.OnBufferingUpdateListener,
MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnTimedTextListener{
	
	SeekBar seekBar;
	ImageButton playPauseButton; 
	
	/**
	 * The implicit Handler constructor binds it to the looper of the thread that builds this
	 * controller, so that thread must have one.
	 */
	@SuppressLint("HandlerLeak")
	Handler progressHandler = new PlaybackProgressHandler(this);
	MediaPlayer player;
	
	/**
	 * Set through setStopped; once it is true, the progress thread leaves its loop and ends.
	 */
	volatile boolean stopped = false;
	
	private Thread progressThread;
	private Surface surface;
	private Context context;
	private TextureView textureView;
	private Button fullscreenButton;
	private String url;
	
	/**
	 * Position in ms to start from on the next prepare; 0 means there is no target.
	 */
	private long seekTarget = 0;
	
	/**
	 * Tells the progress thread whether to count. It is cleared during pauses, while the seek bar
	 * is dragged and after completion.
	 */
	volatile boolean playing = false;
	
	CountDownTimer pauseTimer;
	
	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}
	
	/**
	 * Duration in ms, read from the prepared player. It stays 0 until then, and
	 * PlaybackProgressHandler then shows nothing.
	 */
	long duration;
	volatile long currentPosition;
	
	public VideoPlayerController(Context context) {
		this.context = context;
		progressThread = new PlaybackProgressThread(this);
	}
	
	/**
	 * Needs bindViews first, because the surface listener goes on the bound TextureView. A
	 * non-zero target also attaches the listener, so a player gets created and starts there. A
	 * target of 0 is only stored and creates nothing.
	 */
	public void seekTo(long msec) { 
		seekTarget = msec;
		if (msec != 0) {
			playing = true;
			if (seekBar != null) {
				seekBar.setProgress((int)msec);
			}
			if (playPauseButton != null) {
				playPauseButton.setImageResource(R.drawable.mediacontroller_pause);
			}
			attachSurfaceListener();
		}
		
	}

	public void setUrl(String url) {
		this.url = url;
	}
	
	/**
	 * The three widgets given listeners here must be non-null, and the TextureView is needed later
	 * by attachSurfaceListener.
	 */
	public void bindViews(SeekBar seekBar, ImageButton playPauseButton, TextureView textureView, Button fullscreenButton) {
		this.seekBar = seekBar;
		this.playPauseButton = playPauseButton;
		this.textureView = textureView;
		this.fullscreenButton = fullscreenButton;
		
		this.playPauseButton.setOnClickListener(this);
		this.seekBar.setOnSeekBarChangeListener(this);
		this.fullscreenButton.setOnClickListener(this);
	}
	
	public void attachSurfaceListener() {
		textureView.setSurfaceTextureListener(this);
	}
	
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
			int width, int height) {
		
		System.out.println("onSurfaceTextureAvailable onSurfaceTextureAvailable");
		this.surface = new Surface(surfaceTexture);
		
		Log.d("InvestorVideoService", "url = " + url);
		
		// A new player is built each time a surface arrives, and onSurfaceTextureDestroyed
		// releases it.
		player = new MediaPlayer(context);
		
		try {
			player.setDataSource(url);
			player.setVideoQuality(16);
			player.setSurface(surface);
			// Preparation is asynchronous, so playback and progress begin in onPrepared.
			player.prepareAsync();
			
		    player.setOnBufferingUpdateListener(this);
		    player.setOnCompletionListener(this);
		    player.setOnPreparedListener(this);
		    player.setOnTimedTextListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,
			int height) {
		System.out.println("onSurfaceTextureSizeChanged onSurfaceTextureSizeChanged");
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		System.out.println("onSurfaceTextureDestroyed onSurfaceTextureDestroyed");
		
		this.surface = null;
		
		// stop sits in its own try block, so reset and release still run when stop throws for a
		// player in the wrong state.
		try {
			player.stop();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} 
		
		try {
			player.reset();
			player.release();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Returning true lets the TextureView release the SurfaceTexture itself.
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
		
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		
		// Only the first prepare starts the progress thread; a later prepare finds it alive and
		// leaves it running.
		if (progressThread != null && !progressThread.isAlive()) {
			progressThread.start();
		}
		
		Log.d("InvestorVideoService", "on prepared");
		
		try {
			player.setPlaybackSpeed(1.0f);
			duration = player.getDuration();
			if (seekBar != null) {
				// The bar works in per mille of the duration rather than in ms, matching
				// PlaybackProgressHandler.
				seekBar.setMax(1000);
				seekBar.setProgress(0);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		// With a target, play and jump there, counting on from it, then clear the target so that a
		// later prepare starts from 0.
		if (seekTarget != 0) {
			playing = true;
			currentPosition = seekTarget;
			try {
				player.start();
				player.seekTo(seekTarget);
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			seekTarget = 0;
		} else {
			// Without a target, playback starts and PauseTimer pauses it about 100 ms
			// later, showing the play icon. playing stays false so the progress thread does not
			// advance.
			playing = false;
			
			if (pauseTimer == null) {
				pauseTimer = new PauseTimer(this, 100, 100);
			}
			
			pauseTimer.start();
			player.start();
		}
	}

	@Override
	public void onTimedTextUpdate(byte[] pixels, int width, int height) {
		Log.d("InvestorVideoService", "onTimedTextUpdate");
	}

	@Override
	public void onTimedText(String text) {
		Log.d("InvestorVideoService", "onTimedText = " + text);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (fromUser) {
			// A user drag stops the progress thread from counting, so its ticks do not move the
			// thumb under the finger.
			playing = false;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Converts per mille back to ms. Example: progress 250 in a 120000 ms video gives 30000.
		currentPosition = seekBar.getProgress() * duration / 1000;
		Log.d("InvestorVideoService", "stop tracking = " + currentPosition);
		playing = true;
		try {
			// Before the surface is available there is no player to move yet.
			if (player != null) {
				player.seekTo(currentPosition);
				player.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = currentPosition;
		// Posting the new position moves the bar at once instead of waiting for the next tick.
		progressHandler.sendMessage(msg);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
		if (playPauseButton != null) {
			playPauseButton.setImageResource(R.drawable.mediacontroller_play);
		}
		currentPosition = 0;
		playing = false;
		
		try {
			// Rewinds to the start and pauses, and the 0 message below empties the bar.
			player.seekTo(0);
			player.pause();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		Message msg = new Message();
		msg.what = 1;
		msg.obj = 0L;
		progressHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.mediacontroller_play_pause:
			// Before the surface is available there is no player to start yet.
			if (player == null) {
				break;
			}
			try {
				// The player's own state decides which way the toggle goes, not the playing flag.
				if (player.isPlaying()) {
					playing = false;
					((ImageButton)v).setImageResource(R.drawable.mediacontroller_play);
					player.pause();
				} else {
					playing = true;
					((ImageButton)v).setImageResource(R.drawable.mediacontroller_pause);
					player.start();
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.btn_fullscreen:
			
			try {
				// Pausing first stops the inline player before the fullscreen screen opens. The
				// tracked position, not the player's, goes along with the URL.
				if (playing && player != null) {
					if (playPauseButton != null) {
						playPauseButton.setImageResource(R.drawable.mediacontroller_play);
					}
					player.pause();
					playing = false;
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			
			Intent intent = new Intent(context, InvestorVideoActivity.class);
			intent.putExtra("videoUrl", url);
			intent.putExtra("currentPosition", currentPosition);
			context.startActivity(intent);
			break;
		}
		
	}

}
