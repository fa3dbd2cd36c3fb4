/*
 * Shows recent search queries in a list with a clear button as its footer and reports the tapped
 * query to a listener. Reading the history store happens on a background thread through a bolts
 * task, and the results are copied into the adapter on the UI thread. The clear button deletes the
 * stored queries in the background and then reloads the list through loadHistory. The history
 * store and adapter are package-visible so the task and continuation classes can reach them.
 */
package com.selvozo.idoipo.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.dao.SearchHistory;

import java.util.ArrayList;

/**
 * 搜索历史记录
 */
public class SearchHistoryFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Created in onCreateView, so loadHistory and the clear action work only after the view
     * exists.
     */
    SearchHistory history;
    ArrayAdapter<String> adapter;
    private OnHistorySelectListener listener;

    public void setOnHistorySelectListener(OnHistorySelectListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parent = inflater.inflate(R.layout.search_history_select, null);
        ListView list;
        list = (ListView) parent.findViewById(R.id.list);
        View bottom = inflater.inflate(R.layout.basic_list_bottom_button, null);
        // The footer is added before setAdapter and holds the clear-history button.
        list.addFooterView(bottom);
        bottom.findViewById(R.id.btn_clear_history).setOnClickListener(new ClearHistoryClickListener(this));

        // Starts empty; rows arrive only when the history load finishes.
        adapter = new ArrayAdapter<String>(this.getActivity(), R.layout.basic_list_text_item_2, R.id.text, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);

        // The adapter is set up before this load starts because the continuation writes into it.
        history = new SearchHistory(this.getActivity());
        loadHistory();

        return parent;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no header, the position maps straight to the adapter; the footer row is past its end.
        if (position >= adapter.getCount()) return;
        String item = adapter.getItem(position);
        if (listener != null) {
            listener.onHistorySelected(item);
        }
    }

    public void loadHistory() {
        // onSuccess on the UI executor updates the adapter on the UI thread and skips the update
        // if reading the history failed.
        bolts.Task.callInBackground(new HistoryLoadTask(this)).onSuccess(new HistoryLoadContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);
    }

    public interface OnHistorySelectListener
    {
        void onHistorySelected(String key);
    }
}
