/*
 * Lists the signed-in user's idle time ranges in a swipe list with per-row update and delete
 * buttons, and lets the user add ranges or switch back to taking orders. The activity and
 * IdleTimeAdapter share one items list. loadRecords empties it and posts get_timelist, and the
 * reply goes to an IdleTimeListCallback built on this activity. Row button taps go through the
 * adapter to the IdleTimeEditListener set in onCreate, keyed by record id. The menu item posts
 * update_t_user with isbusy set to 0, and BusyResetCallback handles the answer.
 */
package com.selvozo.idoipo.activity.agent;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.OnEditListItemListener;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.model.agent.IdleTimeRangeItem;
import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.android.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentIdleTimeActivity extends BaseActivity {
    IdoipoDataFetcher fetcher;
    IdleTimeAdapter adapter;
    /**
     * The adapter reads this same list object, so whatever is put in here is what the rows show
     * once the adapter is notified.
     */
    List<IdleTimeRangeItem> items;
    private SwipeListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle("空闲时间段");
        fetcher = new IdoipoDataFetcher(this);
        items = new ArrayList<>();
        // The adapter gets the live list, not a copy, because its constructor keeps any non-null
        // list it is given.
        adapter = new IdleTimeAdapter(this, items);
        adapter.setListener(new IdleTimeEditListener(this));
        listView = ((SwipeListView)findViewById(R.id.lv_records));
        // The footer is added before setAdapter, the order that older ListView versions require
        // for footers.
        ViewUtils.safeAddFooterButton(listView, this);
        listView.setAdapter(adapter);
        listView.setSwipeListViewListener(new BaseSwipeListViewListener());

        loadRecords();
        // Closes any row that a swipe has left open.
        listView.closeOpenedItems();
        // set add listener
        findViewById(R.id.btn_add_item).setOnClickListener(new AgentIdleTimeDialogListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agent_idle_times;
    }

    /**
     * Asks only for page 0 with a size of 20, using the current user's id.
     */
    final void loadRecords() {
        // The list is emptied when the request is sent, not when the reply arrives.
        items.clear();
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_timelist");
        params.put("userid", String.valueOf(IdoipoApplication.getInstance().getCurrentUserId()));
        params.put("page", "0");
        params.put("size", "20");

        fetcher.idoipo_postRequest(params, new IdleTimeListCallback(this));
        listView.closeOpenedItems();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_start_accept_orders, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only this menu item triggers the busy reset, and the super call still runs for every
        // item.
        if (item.getItemId() == R.id.item_start_accept_orders) {
            clearBusyStatus();
        }
        return super.onOptionsItemSelected(item);

    }

    /**
     * Sends key isbusy with value 0 for the current user, together with the stored token and the
     * user's type. BusyResetCallback receives the reply along with the application object.
     */
    private void clearBusyStatus() {
        Map<String, String> params = new HashMap<>();
        IdoipoApplication application = IdoipoApplication.getInstance();
        params.put("userid", String.valueOf(application.getCurrentUserId()));
        params.put("key", "isbusy");
        params.put("value", "0");
        String token = AppPrefrence.getToken(this);
        params.put("token", token);
        params.put("type", String.valueOf(application.getCurrentUser().getType()));
        params.put("action", "update_t_user");
        fetcher.idoipo_postRequest(params, new BusyResetCallback(this, application));
    }

    public class IdleTimeAdapter extends BaseAdapter implements View.OnClickListener {

        /**
         * This empty default is kept only when the constructor is given a null list.
         */
        private List<IdleTimeRangeItem> items = new ArrayList<>();
        private Context context;

        private OnEditListItemListener listener;

        public void setListener(OnEditListItemListener listener) {
            this.listener = listener;
        }

        public IdleTimeAdapter(Context context, List<IdleTimeRangeItem> items) {
            this.context = context;
            if (items != null) {
                this.items = items;
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Rows have no stable id, so the position serves as the id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IdleTimeViewHolder holder;
            // A fresh row is inflated and its view holder built only when there is no view to
            // recycle. Both buttons share this adapter as their click listener.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.agent_idle_time_item, null);
                holder = new IdleTimeViewHolder();
                holder.weekdayText = (TextView) convertView.findViewById(R.id.tv_weekday_zh);
                holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time_range);

                holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
                holder.deleteButton.setOnClickListener(this);
                holder.updateButton = (Button) convertView.findViewById(R.id.btn_update);
                holder.updateButton.setOnClickListener(this);

                convertView.setTag(holder);
            } else {
                holder = (IdleTimeViewHolder) convertView.getTag();
            }
            IdleTimeRangeItem item = items.get(position);
            holder.weekdayText.setText(item.getWeekDayChinese());
            holder.dayText.setText(item.getDay());
            holder.timeText.setText(item.getTimeRange());
            // The buttons are tagged on every bind, so a recycled row reports the record it
            // currently shows, not the one it was created for.
            holder.deleteButton.setTag(item.getId());
            holder.updateButton.setTag(item.getId());
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The cast to String matches the item.getId() value that getView stored in the tag.
            String id = (String) v.getTag();

            switch (v.getId()) {
                case R.id.btn_delete:
                    if (listener != null) {
                        listener.onDelete(id);
                    }
                    break;
                case R.id.btn_update:
                    if (listener != null) {
                        // Idle time updates pass no old value, unlike the project list, which
                        // passes the current name.
                        listener.onUpdate(id, null);
                    }
            }
        }

        private class IdleTimeViewHolder {
            TextView weekdayText;
            TextView dayText;
            TextView timeText;
            Button deleteButton;
            Button updateButton;
        }
    }
}
