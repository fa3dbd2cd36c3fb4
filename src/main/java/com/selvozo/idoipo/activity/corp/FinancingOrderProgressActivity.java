/*
 * Shows the progress of one financing order as a fixed ladder of five steps. onCreate looks up
 * each step's title, time, line and icon views by resource names built at runtime, then requests
 * the order's progress using the orderid from the intent. renderSteps paints the entries in
 * statusSteps, each a pair whose second value is the time text, so statusSteps must be filled
 * before it runs.
 */
package com.selvozo.idoipo.activity.corp;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancingOrderProgressActivity extends BaseActivity {

    /**
     * Each of these lists holds one view per step, indices 0 to 4, added in that order by
     * onCreate.
     */
    private List<TextView> statusTitleViews = new ArrayList<>();
    private List<TextView> timeViews = new ArrayList<>();
    private List<View> lineViews = new ArrayList<>();
    private List<ImageView> statusIcons = new ArrayList<>();
    private String orderId;
    private IdoipoDataFetcher dataFetcher;
    List<Pair<String, String>> statusSteps;

    @Override
    protected int getLayoutId() {
        return R.layout.financing_order_progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("订单进度");
        orderId = getIntent().getStringExtra("orderid");
        String packageName = getPackageName();
        // Builds names such as tv_status_0 through tv_status_4, plus the matching time, line and
        // icon names, and resolves them at runtime; if a name has no resource, findViewById
        // returns null for that slot.
        for (int i = 0; i < 5; i++) {
            statusTitleViews.add((TextView) findViewById(getResources().getIdentifier("tv_status_" + i, "id", packageName)));
            timeViews.add((TextView) findViewById(getResources().getIdentifier("tv_time_" + i, "id", packageName)));
            lineViews.add(findViewById(getResources().getIdentifier("line_status_" + i, "id", packageName)));
            statusIcons.add((ImageView) findViewById(getResources().getIdentifier("img_status_" + i, "id", packageName)));
        }
        dataFetcher = new IdoipoDataFetcher(this);
        loadProgress();
    }

    private void loadProgress() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "enter_order_progress");
        params.put("orderid", orderId);
        dataFetcher.idoipo_postRequest("http://api.orderdesk.example/api/order", params, new OrderProgressCallback(this));
    }

    /**
     * Draws at most five entries. With 3 entries, maxIndex is 2, so steps 0 and 1 get the dark
     * style and step 2 gets the highlight colour and coloured ring. With 7 entries, maxIndex is
     * capped at 4, so steps 0 to 3 are dark and step 4 is dark too, because it is the last slot.
     */
    final void renderSteps() {
        // completed steps get the dark style, the last reached step is highlighted unless it is the final one
        int maxIndex = statusSteps.size() - 1;
        maxIndex = maxIndex > 4 ? 4 : maxIndex;
        int index = 0;
        while (index < maxIndex) {
            Pair<String, String> stepPair = statusSteps.get(index);
            timeViews.get(index).setText(stepPair.second);
            statusTitleViews.get(index).setTextColor(getResources().getColor(R.color.system_key_info));
            lineViews.get(index).setBackgroundResource(R.color.system_key_info);
            statusIcons.get(index).setImageResource(R.drawable.ring_dot_dark);
            index++;
        }
        // After the loop, index equals maxIndex, which is the last step reached; its time is shown
        // whichever style it then gets.
        Pair<String, String> stepPair = statusSteps.get(index);
        timeViews.get(index).setText(stepPair.second);
        if (index == 4) {
            timeViews.get(index).setTextColor(getResources().getColor(R.color.system_key_info));
            statusTitleViews.get(index).setTextColor(getResources().getColor(R.color.system_key_info));
            statusIcons.get(index).setImageResource(R.drawable.ring_dot_dark);
        } else {
            timeViews.get(index).setTextColor(getResources().getColor(R.color.system_text_h));
            statusTitleViews.get(index).setTextColor(getResources().getColor(R.color.system_text_h));
            statusIcons.get(index).setImageResource(R.drawable.ring_dot_color);
        }
    }
}
