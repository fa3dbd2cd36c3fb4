/*
 * onCreate wires the four filter rows and the submit button to onClick, then posts the
 * filter-choice request on a Volley queue that belongs to this activity and is stopped in
 * onDestroy. pick opens a dialog only when filterValues holds a non-empty list under the row's
 * key, so a tap before that does nothing. A choice writes into params and into the row's text, and
 * submit returns params as JSON.
 */
package com.selvozo.idoipo.activity.laws;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick law filter values (validity, issuing body, level, category) and an
 * importance rating. The choices come back with RESULT_OK as a JSON object in the "data" extra,
 * one key per chosen filter.
 */
public class LawFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The chosen filter values, sent as list request parameters.
     */
    Map<String, Object> params = new HashMap<>();
    /**
     * The choices the server offers, under the parameter name they fill.
     */
    Map<String, Object> filterValues = new HashMap<>();

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("法规筛选");

        ((RatingBar) findViewById(R.id.rb_importance)).setOnRatingBarChangeListener(new ImportanceRatingListener(this));
        findViewById(R.id.tv_filter_yxx).setOnClickListener(this);
        findViewById(R.id.tv_filter_bbjg).setOnClickListener(this);
        findViewById(R.id.tv_filter_flwj).setOnClickListener(this);
        findViewById(R.id.tv_filter_flfl).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);

        requestQueue = Volley.newRequestQueue(this);
        // The request address is the base address with the filter-choice path appended.
        String url = String.format("%s%s", "http://www.lawinfo.example", "/jp/ajax/law_fenlei/");
        requestQueue.add(new LawFilterRequest(this, Request.Method.POST, url,
                new LawFilterResponseListener(this), new LawFilterErrorListener(this)));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.law_filter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so no queued request is run after the screen is gone.
        requestQueue.stop();
    }

    /**
     * Turns a comma separated list of choices into the list shown for picking.
     */
    static List<String> normalizeValue(LawFilterActivity activity, String value) {
        List<String> choices = new ArrayList<>();
        if (value != null) {
            // Splits on both the ASCII comma and the full-width comma, trims each piece and drops
            // blank ones: "a, b,,c，d" gives [a, b, c, d]. A null value gives an empty list.
            for (String choice : value.split("[,，]")) {
                if (choice.trim().length() > 0) choices.add(choice.trim());
            }
        }
        return choices;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_filter_yxx:
                pick("yxx", (TextView) view);
                break;
            case R.id.tv_filter_bbjg:
                pick("bbjg", (TextView) view);
                break;
            case R.id.tv_filter_flwj:
                pick("flwj", (TextView) view);
                break;
            case R.id.tv_filter_flfl:
                pick("flfl", (TextView) view);
                break;
            case R.id.btn_submit: {
                Intent intent = new Intent();
                // With one choice made this gives {"flfl":"…"}; with none it gives {}.
                intent.putExtra("data", JSON.toJSONString(params));
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
            break;
        }
    }

    // Shows the server's choices for key; nothing opens before they have arrived.
    private void pick(String key, TextView row) {
        // The entry must be a List<String> stored under the same key pick is called with.
        List<String> choices = (List<String>) filterValues.get(key);
        if (choices == null || choices.isEmpty()) return;
        // One array feeds both the dialog and its listener, so which indexes the very entry that
        // was shown.
        String[] items = choices.toArray(new String[0]);
        new AlertDialog.Builder(this)
                .setItems(items, new ChoiceListener(key, row, items))
                .show();
    }

    /**
     * An inner class, so it writes into this activity's params.
     */
    private class ChoiceListener implements DialogInterface.OnClickListener {
        private final String key;
        private final TextView row;
        private final String[] items;

        ChoiceListener(String key, TextView row, String[] items) {
            this.key = key;
            this.row = row;
            this.items = items;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the index of the tapped entry in items.
            params.put(key, items[which]);
            row.setText(items[which]);
        }
    }
}
