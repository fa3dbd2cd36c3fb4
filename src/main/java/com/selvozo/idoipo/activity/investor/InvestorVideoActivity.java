/*
 * Full-screen Vitamio player for the "videoUrl" extra, resuming at "currentPosition". The prepared
 * and size listeners start playback and seek once the video size is known. Leaving through the
 * back button or the back key broadcasts the current position as "currentPlayPosition" before
 * finishing.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.view.MyMediaController;

import io.vov.vitamio.LibsChecker;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class InvestorVideoActivity extends BaseActivity implements View.OnClickListener{
	VideoView videoView;
	MediaController mediaController;
    ImageButton playPauseButton;
	private String videoUrl;
	long startPosition;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_investor_video;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires super.onCreate even when bailing out, so it is called before returning
		// with no views set up.
		if (!LibsChecker.checkVitamioLibs(this)) {
			super.onCreate(savedInstanceState);
			return;
		}
		
		videoUrl = getIntent().getStringExtra("videoUrl");
		startPosition = getIntent().getLongExtra("currentPosition", 0);
		
		// Both window calls come before super.onCreate, because requestWindowFeature must run
		// before any content view is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		
		videoView = (VideoView) findViewById(R.id.surface_view);
        mediaController = (MyMediaController) findViewById(R.id.mediacontroller);
        playPauseButton = (ImageButton) findViewById(R.id.mediacontroller_play_pause);
		findViewById(R.id.btn_back).setOnClickListener(this);

		videoView.setVideoPath(videoUrl);
		videoView.setVideoQuality(1048576);
		videoView.setMediaController(mediaController);
		videoView.requestFocus();
		
		videoView.setOnPreparedListener(new InvestorVideoPreparedListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(videoView != null){
			videoView.stopPlayback();
			videoView = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Intent intent = new Intent("currentPlayPosition");
			intent.putExtra("position", videoView.getCurrentPosition());
			sendBroadcast(intent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key takes the same path as btn_back, so listeners get the position either way.
		// Returning true skips the default back handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent("currentPlayPosition");
			intent.putExtra("position", videoView.getCurrentPosition());
			sendBroadcast(intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
