/*
 * Shows a bottom-anchored, full-width dialog with a single wheel of hour counts from 1 to 12, and
 * reports the picked count when OK is pressed. The wheel index is zero-based, so the reported
 * value adds one to it. A listener registered through setDurationSelectListener receives the
 * value; without one it is only shown as a toast. Both buttons dismiss the dialog.
 */
package com.selvozo.idoipo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.selvozo.idoipo.R;

public class DurationSelectDialog extends Dialog {


	public DurationSelectDialog(Context context) {
		super(context);

		LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		EditText editText = new EditText(context);
		editText.setLayoutParams(defaultParams);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// Remove dialog title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The title feature has to be requested before content is set, which is why the title
		// removal comes first.
		setContentView(R.layout.duration_select);

		final AbstractWheel wheel = (AbstractWheel) findViewById(R.id.wheel_durations);
		// Items run from 1 to 12 inclusive, so item index i shows i+1 hours; the OK handler relies
		// on that offset.
		NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), 1, 12, "%d小时");
		adapter.setItemResource(R.layout.wheel_text_centered);
		adapter.setItemTextResource(R.id.text);
		wheel.setViewAdapter(adapter);

		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				if (mSelectListener != null){
					// With the third item selected, index 2 plus one gives a duration of 3.
					mSelectListener.onSelected(wheel.getCurrentItem() + 1);
				} else {
					Toast.makeText(getContext(), String.valueOf(wheel.getCurrentItem() + 1), Toast.LENGTH_SHORT).show();
				}

				dismiss();
			}
		});
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});

		Window window = getWindow();
		WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
		wlp.copyFrom(window.getAttributes());
		wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wlp.gravity = Gravity.BOTTOM;
		window.setAttributes(wlp);
		// A transparent window background means only the layout's own drawing shows at the screen
		// bottom.
		window.setBackgroundDrawableResource(R.color.transparent);
	}
	
	public interface DurationSelectListener{
		void onSelected(int duration);
	}
	
	/**
	 * Read only when OK is pressed, so it may be set any time before that; when null the value
	 * goes to a toast instead.
	 */
	DurationSelectListener mSelectListener;
	public void setDurationSelectListener(DurationSelectListener durationSelectListener){
		mSelectListener = durationSelectListener;
	}
}
