/*
 * Shows the signed-in user's system notifications in a pull-to-refresh list, loaded from the
 * server in pages of ten, and opens the consultation screen when a tapped notice carries an order
 * id. The activity owns the shared state: the message list, the next page number, and the list and
 * empty views. loadMessages only sends the request. SystemMessageLoadCallback later writes the
 * reply into those fields: it appends items, advances page and switches between the list and the
 * empty view.
 */
package com.selvozo.idoipo.activity.system;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.adapter.system.SystemMessageAdapter;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.qa.ConsultationInfoActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.system.SystemMessageItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SystemMessageActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Backing list given to the adapter at construction; the callback appends to it and a
     * pull-down clears it.
     */
    List<SystemMessageItem> messages = new ArrayList<>();

    SystemMessageAdapter adapter;
    PullToRefreshListView listView;
    LinearLayout emptyView;

    /**
     * Zero-based page to request next; reset to 0 by a pull-down and advanced only by the callback
     * after a parsed reply.
     */
    int page = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.system_message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("系统通知");

        adapter = new SystemMessageAdapter(getLayoutInflater(), messages);

        listView = (PullToRefreshListView) findViewById(R.id.system_message_listview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // BOTH enables pull-down, which restarts from page 0, and pull-up, which asks for the next
        // page.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(this);

        emptyView = (LinearLayout)findViewById(R.id.no_data_view);
        loadMessages();
    }

    private void loadMessages() {
        IdoipoDataFetcher fetcher = new IdoipoDataFetcher(this);
        fetcher.setCallBack(new SystemMessageLoadCallback(this));

        IdoipoApplication application = IdoipoApplication.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", "get_notifylist");
        // Concatenating with an empty string turns the id into text; getCurrentUser must be
        // non-null here or this line throws.
        params.put("userid", application.getCurrentUser().getUserid() + "");
        // With ten per page, after two successful loads page is 2 and the server is asked for the
        // third batch.
        params.put("page", page + "");
        params.put("size", "10");

        fetcher.idoipo_postRequest(params);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are shifted by one for the pull-to-refresh header
        if (messages != null && position > 0 && position <= messages.size()) {
            // The header takes position 0, so position 1 maps to index 0; the bound check above
            // skips the header and any row past the last message.
            SystemMessageItem item = messages.get(position - 1);
            // Notices without an order id do nothing when tapped.
            if (!TextUtils.isEmpty(item.getOrderid())) {
                Intent intent = new Intent();
                intent.putExtra("orderid", item.getOrderid());
                intent.setClass(this, ConsultationInfoActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 0;
        messages.clear();
        // Clearing and notifying before the request empties the screen at once, so the page 0
        // reply replaces the old items instead of being appended after them.
        adapter.notifyDataSetChanged();

        loadMessages();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // page is left alone here because the callback already advanced it after the last
        // successful load.
        loadMessages();
    }
}
