/*
 * Bottom, full-width dialog where the user picks a day (today plus the next ten) and a start and
 * end hour from 08:00 to 24:00. On OK the end must be later than the start; the listener then gets
 * the range as "HH:00-HH:00", the day's short weekday name and its yyyy-MM-dd date, and the dialog
 * closes. The day adapter works on a clone of the Calendar that the OK handler later shifts by the
 * chosen day offset.
 */
package com.selvozo.idoipo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.selvozo.idoipo.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeRangeSelectDialog extends Dialog {
	/**
	 * Both formats use the default locale and serve the day wheel labels as well as the values
	 * passed to the listener.
	 */
	DateFormat weekdayFormat = new SimpleDateFormat("EEE");
	DateFormat monthdayFormat = new SimpleDateFormat("yyyy-MM-dd");
	
	public TimeRangeSelectDialog(final Context context, final SelectionOkListener selectionOkListener) {
		super(context);
		this.selectionOkListener = selectionOkListener;
		
		LinearLayout.LayoutParams defaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		EditText editText = new EditText(context);
		editText.setLayoutParams(defaultParams);
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// Remove dialog title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.agent_idle_time_select);

		final AbstractWheel startWheel = (AbstractWheel) findViewById(R.id.wheel_start_time);
		// Eight to 24 inclusive gives 17 items, each zero-padded so their text sorts the same as
		// their hour.
		final NumericWheelAdapter startAdapter = new NumericWheelAdapter(getContext(), 8, 24, "%02d:00");
		startAdapter.setItemResource(R.layout.wheel_text_centered);
		startAdapter.setItemTextResource(R.id.text);
		startWheel.setViewAdapter(startAdapter);
		
		final AbstractWheel endWheel = (AbstractWheel) findViewById(R.id.wheel_end_time);
		final NumericWheelAdapter endAdapter = new NumericWheelAdapter(getContext(), 8, 24, "%02d:00");
		endAdapter.setItemResource(R.layout.wheel_text_centered);
		endAdapter.setItemTextResource(R.id.text);
		endWheel.setViewAdapter(endAdapter);
		
		final AbstractWheel dayWheel = (AbstractWheel) findViewById(R.id.wheel_day);
		final Calendar now = Calendar.getInstance();
		final WeekdayAdapter weekdayAdapter = new WeekdayAdapter(getContext(), (Calendar) now.clone());
		dayWheel.setViewAdapter(weekdayAdapter);
		dayWheel.setCurrentItem(weekdayAdapter.getToday());

		findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view) {
				String startTime = String.valueOf(startAdapter.getItemText(startWheel.getCurrentItem()));
				String endTime = String.valueOf(endAdapter.getItemText(endWheel.getCurrentItem()));
				// Text comparison works because of the padding: "09:00" against "10:00" orders
				// like 9 before 10; an equal start and end is rejected too.
				if(endTime.compareTo(startTime) <= 0 ){
					Toast.makeText(context, "请选择正确的时间段", Toast.LENGTH_SHORT).show();
				}else{
					String timerange = String.format("%s-%s", startTime, endTime);
					// Shifts the shared calendar by the day index, e.g. index 3 on a Monday gives
					// Thursday; only done for a valid range, right before dismiss.
					now.add(Calendar.DAY_OF_YEAR, dayWheel.getCurrentItem());
					String weekday = weekdayFormat.format(now.getTime());
					String monthday = monthdayFormat.format(now.getTime());
					
					if (selectionOkListener != null) {
						selectionOkListener.onSelected(timerange, weekday, monthday);
					}
					dismiss();					
				}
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
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		lp.copyFrom(window.getAttributes());
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
	}
	
	public class WeekdayAdapter extends AbstractWheelTextAdapter{
		Calendar calendar;
		/**
		 * Offsets past today; the wheel shows daysCount + 1 rows with today at index 0.
		 */
		private final int daysCount = 10;
		
		public int getToday(){
			return 0;
		}
		
		public WeekdayAdapter(Context context, Calendar calendar) {
			super(context, R.layout.time_picker_custom_day, R.id.time2_monthday);
			this.calendar = calendar;
		}

		@Override
		protected java.lang.CharSequence getItemText(int index) {
			// Empty because getItem fills the row's text views itself.
			return "";
		}

		@Override
		public int getItemsCount() {
			return daysCount + 1;
		}
		
		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			// Cloned so adding the index leaves the base calendar untouched for other rows.
			Calendar day = (Calendar) calendar.clone();
			day.add(Calendar.DAY_OF_YEAR, index);
			View view = super.getItem(index, convertView, parent);
			
			TextView weekday = (TextView)view.findViewById(R.id.time2_weekday);
			// Today shows no weekday and a fixed label in the date slot; other rows show both
			// formatted values.
			if(index == 0){
				weekday.setText("");
			}else{
				weekday.setText(weekdayFormat.format(day.getTime()));
			}
			
			TextView monthday = (TextView)view.findViewById(R.id.time2_monthday);
			if(index == 0){
				monthday.setText("今天");
			}else{
				monthday.setText(monthdayFormat.format(day.getTime()));
			}
			
			// Every row, today included, is tagged with its yyyy-MM-dd date.
			view.setTag(monthdayFormat.format(day.getTime()));
			return view;
		}
	}
	
	private SelectionOkListener selectionOkListener;

	public interface SelectionOkListener {
		void onSelected(String item, String weekday, String monthday);
	}
}
