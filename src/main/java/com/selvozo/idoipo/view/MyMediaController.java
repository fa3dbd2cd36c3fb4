/*
 * Replaces the media controller's stock control bar with the app's own my_mediacontroller layout,
 * inflated from the context stored at construction.
 */
package com.selvozo.idoipo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.selvozo.idoipo.R;

import io.vov.vitamio.widget.MediaController;

public class MyMediaController extends MediaController {

	/**
	 * Kept so makeControllerView has a context to inflate the custom layout with.
	 */
	private Context _context;
	
	public MyMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
	}
	
	public MyMediaController(Context context) {
		super(context);
		_context = context;
	}

	@Override
	protected View makeControllerView() {
		return LayoutInflater.from(_context).inflate(R.layout.my_mediacontroller, null);
	}

}
