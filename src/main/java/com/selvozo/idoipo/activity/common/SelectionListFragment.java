/*
 * Shows a list of strings with a cancel row as its footer and forwards each tapped row's text and
 * position to a listener. The layout comes from a custom resource, the footer is added once the
 * activity exists, and updateItems swaps the rows in place. A caller must set an ArrayAdapter of
 * strings as the list adapter before calling updateItems; otherwise the call logs an error and
 * does nothing.
 */
package com.selvozo.idoipo.activity.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.selvozo.idoipo.R;

import java.util.List;

public class SelectionListFragment extends ListFragment {
    private OnItemClickedListener listener;

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.builtin_list, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Added here rather than in onCreateView because getListView() is usable only after the
        // view is created; the footer carries no data.
        LinearLayout cancelButton = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.basic_cancel, null);
        this.getListView().addFooterView(cancelButton);
    }

    /**
     * Replaces all rows in place, e.g. passing ["a","b"] leaves exactly those two; the whole list
     * is also logged at warning level.
     */
    public void updateItems(List<String> items_array) {
        ArrayAdapter<String> adapter = (ArrayAdapter<String>) this.getListAdapter();
        // With no adapter set there is nothing to update, so the call only logs and returns.
        if (adapter == null) {
            Log.e("ListSelectionFragment", "Adapter is null");
            return;
        }
        Log.w("ListSelection", items_array.toString());
        adapter.clear();
        adapter.addAll(items_array);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);
        // getItemAtPosition counts the footer, so tapping the cancel row sends a null item with a
        // position equal to the row count.
        String item = (String) this.getListView().getItemAtPosition(position);
        if (listener != null) {
            this.listener.onItemClicked(item, position);
        }
    }

    public interface OnItemClickedListener
    {
        void onItemClicked(String item, int position);
    }
}
