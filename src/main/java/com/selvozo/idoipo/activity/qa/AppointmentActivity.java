/*
 * Lets the user pick a consultation length and then a time slot on one of five days: today plus
 * the next four. Choosing a duration through DurationSelectDialog reveals the day pager.
 * DayPagerAdapter then creates one TimeSelectionFragment per day, and each fragment builds slots
 * for its date in half-hour steps and asks the server which of them the agent has free or booked.
 * Picking a slot on one day makes the adapter rebuild and refetch every other day's slots.
 * Changing the duration pushes the new length into every existing fragment and refreshes it in
 * place.
 */
package com.selvozo.idoipo.activity.qa;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.astuetz.PagerSlidingTabStrip;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.adapter.qa.AgentTimeAdapter;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.qa.AgentTimeState;
import com.selvozo.idoipo.view.DurationSelectDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 咨询预约页面
 */
public class AppointmentActivity extends BaseActivity implements DurationSelectDialog.DurationSelectListener {

    /**
     * Handed to every day fragment by getItem; the activity's instance is a TimeRangeCallback
     * holding the activity.
     */
    public interface TimeRangeListener {
        void onTimeRangeChosen(String day, String timeRange);
    }

    /**
     * Implemented by DayPagerAdapter so that a pick on one day can reload the others; the argument
     * is the fragment to skip.
     */
    public interface DayRefreshListener{
        void onDayRefresh(TimeSelectionFragment curFragment);
    }

    /**
     * Shows one day's slots in a grid. setDate and setDuration must already hold values before
     * onCreate runs, because onCreate builds the slot list from them. As onItemClick treats them,
     * slot status 0 is unavailable, 1 is free and 2 is the chosen slot.
     */
    public static class TimeSelectionFragment extends Fragment implements AdapterView.OnItemClickListener {
        private String agentId;
        private String userId;
        private int durationHours;
        Calendar selectedDate;
        private List<AgentTimeState> slotStates;
        private AgentTimeAdapter slotAdapter;
        private GridView timeGrid;
        private Button submitButton;
        /**
         * kk is the 1–24 hour field, so a slot ending at midnight prints as 24:00 and still sorts
         * after every other time in the string comparisons below.
         */
        private SimpleDateFormat timeFormat = new SimpleDateFormat("kk:mm");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        IdoipoDataFetcher fetcher;
        TimeRangeListener timeRangeListener;
        String selectedRange;
        /**
         * Index in slotStates of the chosen slot, or -1 before any pick; onItemClick uses it to
         * put the previous choice back to status 1.
         */
        private int selectedPosition = -1;
        private DayRefreshListener refreshListener;

        public void setRefreshListener(DayRefreshListener refreshListener) {
            this.refreshListener = refreshListener;
        }

        public void setTimeRangeListener(TimeRangeListener timeRangeListener) {
            this.timeRangeListener = timeRangeListener;
        }

        /**
         * Lists every window of durationHours that starts at selectedDate or a later 30-minute
         * step and ends by midnight. Example: a start of 08:00 with 2 hours gives 08:00-10:00,
         * 08:30-10:30 and so on up to 22:00-24:00, which is 29 slots. If the duration is longer
         * than what is left of the day, the list is empty.
         */
        private List<AgentTimeState> buildTimeSlots() {
            List<AgentTimeState> slots = new ArrayList<>();
            Calendar endCal = Calendar.getInstance();
            endCal.setTime(selectedDate.getTime());
            // Hour 24 rolls the lenient calendar over to 00:00 of the next day, the cut-off that
            // no slot may end after.
            endCal.set(Calendar.HOUR_OF_DAY, 24);
            endCal.set(Calendar.MINUTE, 0);
            endCal.set(Calendar.SECOND, 0);

            Calendar startCal = Calendar.getInstance();

            Calendar curEndCal = Calendar.getInstance();
            curEndCal.setTime(selectedDate.getTime());
            startCal.setTime(selectedDate.getTime());
            curEndCal.add(Calendar.HOUR_OF_DAY, durationHours);
            // after() is false at equality, so a slot ending exactly at midnight is kept.
            while (!curEndCal.after(endCal)) {
                StringBuffer range = new StringBuffer(0);
                range.append(timeFormat.format(startCal.getTime()));
                range.append("-");
                range.append(timeFormat.format(curEndCal.getTime()));
                AgentTimeState state = new AgentTimeState();
                state.setTimeRange(range.toString());
                slots.add(state);
                startCal.add(Calendar.MINUTE, 30);
                curEndCal.add(Calendar.MINUTE, 30);
            }
            return slots;
        }

        /**
         * Asks the server for the agent's schedule on this fragment's date; the reply goes to
         * AgentTimeCallback, which holds this fragment.
         */
        private void loadAgentTimes() {
            String day = dateFormat.format(selectedDate.getTime());
            Map<String, String> params = new HashMap<>();
            params.put("agencyid", agentId);
            params.put("action", "get_agency_time");
            params.put("day", day);
            fetcher.idoipo_postRequest(params, new AgentTimeCallback(this));
        }

        /**
         * Marks as free (status 1) every slot that lies wholly inside one idle window given as
         * "start,end", with each time written h:mm. Hours are zero-padded first because the
         * comparison is on strings, and an unpadded "9:00" would sort after "10:00". Example:
         * "9:00,18:00" frees 09:00-11:00 and 16:00-18:00 but not 17:00-19:00.
         */
        void markIdleSlots(String idleHours) {
            Log.d("::timeselectfrag", "" + idleHours);
            String[] idle = idleHours.split(",");
            String hour = idle[0].split(":")[0], minute = idle[0].split(":")[1];
            String idleStart = String.format("%02d:%s", Integer.valueOf(hour), minute);
            hour = idle[1].split(":")[0];
            minute = idle[1].split(":")[1];
            String idleEnd = String.format("%02d:%s", Integer.valueOf(hour), minute);

            for (AgentTimeState state : slotStates) {
                String[] slot = state.getTimeRange().split("-");
                if (slot[0].compareTo(idleStart) >= 0
                        && slot[1].compareTo(idleEnd) <= 0) {
                    state.setStatus(1);
                }
            }
            slotAdapter.notifyDataSetChanged();
        }

        /**
         * 标记不可用时间段到时间表
         * 不可用的时间段是分号分隔， 每个时间段由起始时间和结束时间组成，用逗号分隔
         */
        final void markUnavailableSlots(String time) {
            // A slot is hit by a booked window when it starts before the window ends and ends
            // after the window starts, so slots that only touch a booked edge stay free. Example:
            // booking "10:00,11:00" blocks 09:00-10:30 and 10:30-12:30 but not 11:00-13:00. Only
            // slots already at status 1 drop to 0, so this has effect only on slots markIdleSlots
            // has freed, and a chosen slot keeps status 2.
            Log.d("::timeselectfrag", time);

            String[] unavailable = time.split(";");
            if (unavailable != null) {
                for (String e : unavailable) {
                    String[] bookedTime = e.split(",");
                    String hour = bookedTime[0].split(":")[0], minute = bookedTime[0].split(":")[1];
                    String curBookedHour = String.format("%02d:%s", Integer.valueOf(hour), minute);
                    hour = bookedTime[1].split(":")[0];
                    minute = bookedTime[1].split(":")[1];
                    String endBookedHour = String.format("%02d:%s", Integer.valueOf(hour), minute);

                    for (AgentTimeState state : slotStates) {
                        String[] slot = state.getTimeRange().split("-");
                        if (slot[0].compareTo(endBookedHour) < 0
                                && slot[1].compareTo(curBookedHour) > 0) {
                            if (state.getStatus() == 1) {
                                state.setStatus(0);
                            }
                        }
                    }
                }
            }
            slotAdapter.notifyDataSetChanged();
        }

        public Calendar getDate() {
            return selectedDate;
        }

        public void setDate(Calendar date) {
            this.selectedDate = date;
        }

        public void setDuration(int hours) {
            durationHours = hours;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Keeps this instance, with its slot list, adapter and date, across configuration
            // changes instead of recreating it.
            setRetainInstance(true);
            fetcher = new IdoipoDataFetcher(getActivity());

            // Depends on selectedDate and durationHours, which getItem sets before the fragment is
            // added.
            slotStates = buildTimeSlots();

            slotAdapter = new AgentTimeAdapter(getActivity(), slotStates);
            // The arguments are the activity's intent extras, which getItem copies in.
            Bundle args = getArguments();
            if (args != null) {
                agentId = args.getString("agentId");
                userId = args.getString("userId");
            }

        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.time_selection, null);

            return view;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            timeGrid = (GridView) view.findViewById(R.id.grid_time_selection);
            timeGrid.setAdapter(slotAdapter);
            timeGrid.setOnItemClickListener(this);

            submitButton = (Button) view.findViewById(R.id.btn_submit);
            submitButton.setOnClickListener(new TimeRangeSubmitClickListener(this));

            // Availability is fetched again every time the view is created.
            loadAgentTimes();
        }

        /**
         * Clears and refills the same list object the adapter holds, so the adapter keeps working
         * on current data, then refetches availability. The old states are replaced by fresh ones,
         * so an earlier choice on this day is not carried over.
         */
        public void refreshSlots(){
            slotStates.clear();
            slotStates.addAll(buildTimeSlots());
            loadAgentTimes();
            slotAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position >= slotStates.size()) {
                return;
            }
            AgentTimeState state = slotStates.get(position);
            if (state.getStatus() == 0) {
                return;
            }
            // Only one slot per day is chosen, so the previous one goes back to free. If the user
            // taps the chosen slot again, it is reset to 1 here and becomes 2 again below, so it
            // stays chosen.
            if (selectedPosition != -1) {
                if (selectedPosition < slotStates.size()) {
                    AgentTimeState preState = slotStates.get(selectedPosition);
                    preState.setStatus(1);
                }
            }
            selectedPosition = position;
            String eTime = state.getTimeRange().split("-")[1];
            String startTime = state.getTimeRange().split("-")[0];

            int status = 0;

            // Example: tapping slot 3 while it is free makes it 2 and stores its range in
            // selectedRange; tapping slot 5 next returns slot 3 to 1 and makes slot 5 2.
            if (state.getStatus() == 1) {
                status = 2;
                selectedRange = state.getTimeRange();
            } else if (state.getStatus() == 2) {
                status = 0;
            }
            state.setStatus(status);
            slotAdapter.notifyDataSetChanged();

            // refresh other day's slots
            if(refreshListener != null){
                // DayPagerAdapter rebuilds and refetches every other day's fragment, but not this
                // one.
                refreshListener.onDayRefresh(this);
            }
        }
    }

    /**
     * Pager over the day labels. It creates one TimeSelectionFragment per day and remembers each
     * by position so that onDayRefresh can reach all of them. On a duration change it updates each
     * existing fragment from getItemPosition rather than replacing it.
     */
    public class DayPagerAdapter extends FragmentPagerAdapter implements DayRefreshListener {
        private List<String> labels = new ArrayList<>();
        private Map<Integer, TimeSelectionFragment> fragments = new HashMap<>();
        private Context context;

        public DayPagerAdapter(FragmentManager fm, Context context, List<String> labels) {
            super(fm);
            if (labels != null) {
                this.labels.addAll(labels);
            }
            this.context = context;
        }

        @Override
        public Fragment getItem(int position) {
            TimeSelectionFragment fragment = null;
            // No fragment is built before onSelected has set selectedHours.
            if(selectedHours == 0){
                return fragment;
            }
            fragment = new TimeSelectionFragment();
            fragment.setArguments(getIntent().getExtras());
            fragment.setTimeRangeListener(timeRangeListener);
            fragment.setRefreshListener(this);
            // Today's page starts one hour from now and later pages start at 08:00, with minutes,
            // seconds and milliseconds cleared on all of them. Example: at 14:37, page 0 starts at
            // 15:00 today and page 2 starts at 08:00 two days on.
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, position);
            if (position == 0) {
                cal.add(Calendar.HOUR_OF_DAY, 1);
            } else {
                cal.set(Calendar.HOUR_OF_DAY, 8);
            }
            cal.clear(Calendar.MINUTE);
            cal.clear(Calendar.SECOND);
            cal.clear(Calendar.MILLISECOND);
            fragment.setDate(cal);
            fragment.setDuration(selectedHours);
            // A later call for the same position replaces the stored fragment.
            fragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.labels.get(position);
        }

        /**
         * ViewPager calls this for each live fragment after notifyDataSetChanged, so a duration
         * change reaches every page here. Any page whose start hour is not 8 is taken to be today
         * and restarts at the current hour plus one. The superclass returns POSITION_UNCHANGED, so
         * the same fragments stay and refresh their slots in place.
         */
        @Override
        public int getItemPosition(Object object) {
            if(object instanceof TimeSelectionFragment){
                TimeSelectionFragment fragment = (TimeSelectionFragment) object;
                fragment.setDuration(selectedHours);
                Calendar date = fragment.getDate();
                if(8 != date.get(Calendar.HOUR_OF_DAY)) {
                    date.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1);
                }
                fragment.refreshSlots();
            }
            return super.getItemPosition(object);
        }

        @Override
        public void onDayRefresh(TimeSelectionFragment curFragment) {
            for(TimeSelectionFragment fragment : fragments.values()){
                if(fragment != curFragment) {
                    fragment.refreshSlots();
                }
            }
        }
    }

    /**
     * Stays 0 until a positive duration is chosen.
     */
    int selectedHours;
    private LinearLayout container;
    ToggleButton agreeToggle;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DayPagerAdapter pagerAdapter;
    private TextView durationText;
    String agentId;
    String userId;
    /**
     * One label per page; the number of labels is the pager's page count.
     */
    List<String> dateLabels = new ArrayList<>();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
    private TimeRangeListener timeRangeListener = new TimeRangeCallback(this);
    IdoipoDataFetcher fetcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("选择咨询时间");
        fetcher = new IdoipoDataFetcher(this);

        agentId = getIntent().getStringExtra("agentId");
        userId = getIntent().getStringExtra("userId");

        durationText = (TextView) findViewById(R.id.tv_duration);
        findViewById(R.id.click_select_duration).setOnClickListener(new DurationClickListener(this));

        container = (LinearLayout) findViewById(R.id.ll_container);
        // The day pager stays hidden until a positive duration is chosen.
        container.setVisibility(View.GONE);
        agreeToggle = (ToggleButton) findViewById(R.id.toggle_agree);
        View contractView = findViewById(R.id.tv_agree_contract);
        contractView.setOnClickListener(new AgreeContractListener(this));

        buildDateLabels();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new DayPagerAdapter(getSupportFragmentManager(), this, dateLabels);
        viewPager.setAdapter(pagerAdapter);
        // The limit of five equals the label count, so all day fragments stay alive and both
        // onDayRefresh and getItemPosition reach every one.
        viewPager.setOffscreenPageLimit(5);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.appointment_home;
    }

    /**
     * Appends today's label and the next four days in M月d日 form to dateLabels, giving five pages.
     */
    private List<String> buildDateLabels() {
        Calendar cal = Calendar.getInstance();
        dateLabels.add(dateFormat.format(cal.getTime()));
        int fillDay = 4;
        while (fillDay >= 1) {
            cal.add(Calendar.DATE, 1);
            dateLabels.add(dateFormat.format(cal.getTime()));
            --fillDay;
        }
        return dateLabels;
    }

    /**
     * Callback from DurationSelectDialog. A positive duration shows the pager and notifies both
     * the adapter and the tab strip, which runs getItemPosition on every fragment. Zero or less
     * only hides the area and keeps the previous selectedHours.
     */
    @Override
    public void onSelected(int hours) {
        if(hours > 0) {
            selectedHours = hours;
            durationText.setText(String.format("%d小时", hours));
            container.setVisibility(View.VISIBLE);
            pagerAdapter.notifyDataSetChanged();
            tabStrip.notifyDataSetChanged();
        }else{
            container.setVisibility(View.INVISIBLE);
        }
    }
}
