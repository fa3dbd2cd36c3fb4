/*
 * Shows an order's progress as up to seven steps, each a status label, time, connecting line and
 * dot found by resource name. onCreateView collects the views, then posts a get_order_his request
 * for the orderId argument. OrderHistoryCallback fills statusList with (status, time) pairs in
 * server order and calls updateStatusViews, which marks the earlier steps as done and the last
 * received one as current.
 */
package com.selvozo.idoipo.activity.qa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConsultOrderProgressFragment extends Fragment {

    /**
     * The four lists run in parallel: index i holds the views whose ids end in i, from 0 to 6.
     */
    private List<TextView> statusViews = new ArrayList<>();

    private List<TextView> timeViews = new ArrayList<>();
    private List<View> lineViews = new ArrayList<>();

    private List<ImageView> dotViews = new ArrayList<>();


    private IdoipoDataFetcher dataFetcher;
    private String orderId;

    /**
     * Written by OrderHistoryCallback before it calls updateStatusViews; only the time of each
     * pair reaches the views.
     */
    List<Pair<String, String>> statusList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.consult_order_progress, null);
        // The fragment must be created with arguments that hold an orderId string.
        orderId = getArguments().getString("orderId");
        String packageName = getActivity().getPackageName();

        //初始化7组状态控件
        for(int i = 0; i < 7; i++){
            statusViews.add((TextView) rootView.findViewById(getResources().getIdentifier("tv_status_" + i,
                    "id", packageName)));
            timeViews.add((TextView) rootView.findViewById(getResources().getIdentifier("tv_time_" + i,
                    "id", packageName)));
            lineViews.add(rootView.findViewById(getResources().getIdentifier("line_status_" + i,
                    "id", packageName)));
            dotViews.add((ImageView) rootView.findViewById(getResources().getIdentifier("img_status_" + i,
                    "id", packageName)));
        }

        dataFetcher = new IdoipoDataFetcher(getActivity());

        loadOrderHistory();

        return rootView;
    }

    private void loadOrderHistory() {
        Map<String, String> params = new HashMap<>();
        params.put("orderid", orderId);
        params.put("action", "get_order_his");
        dataFetcher.idoipo_postRequest(params, new OrderHistoryCallback(this));
    }

    /**
     * Step max is the last received entry, capped at 6: steps before it get the dark done style
     * and step max gets the current style. With 3 entries, max is 2, so steps 0 and 1 are done and
     * step 2 is current. With 9 entries, max is 6 and entries past index 6 are ignored. Expects
     * statusList to hold at least one entry.
     */
    final void updateStatusViews() {
        int max = statusList.size() - 1;
        if(max > 6){
            max = 6;
        }
        Pair<String, String> statusPair;
        int i = 0;
        for(; i < max; i++){
            statusPair = statusList.get(i);
			String time = statusPair.second;
            // Every space becomes a line break for done steps; the current step's time below keeps
            // its spaces.
            timeViews.get(i).setText(time.replace(" ", "\n"));
            statusViews.get(i).setTextColor(getResources().getColor(R.color.system_key_info));
            lineViews.get(i).setBackgroundResource(R.color.system_key_info);
            dotViews.get(i).setImageResource(R.drawable.ring_dot_dark);
        }
        statusPair = statusList.get(i);
        timeViews.get(i).setText(statusPair.second);
        // Index 6 is the last step the layout has, so reaching it uses the done style instead of
        // the highlighted current style.
        if(i == 6){
            timeViews.get(i).setTextColor(getResources().getColor(R.color.system_key_info));
            statusViews.get(i).setTextColor(getResources().getColor(R.color.system_key_info));
            dotViews.get(i).setImageResource(R.drawable.ring_dot_dark);
        } else {
            timeViews.get(i).setTextColor(getResources().getColor(R.color.system_text_h));
            statusViews.get(i).setTextColor(getResources().getColor(R.color.system_text_h));
            dotViews.get(i).setImageResource(R.drawable.ring_dot_color);
        }
    }

}
