/*
 * Dialog fragment that shows the given items as a multiple-choice list. When its submit button is
 * pressed, it passes the checked items to an optional callback and closes. setItems must be called
 * before the view is created, since onCreateView builds the adapter from that list.
 * MultiSelectSubmitListener calls submitSelection on submit.
 */
package com.selvozo.idoipo.activity.common;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvozo.idoipo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog fragment with list of items for selection.
 */
public class MultiSelectDialogFragment<T> extends DialogFragment{

    public interface SelectionCallback<S> {
        void onSelected(List<S> items);
    }

    private SelectionCallback<T> selectionCallback;
    List<T> items;
    private ListView listView;

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setSelectionCallback(SelectionCallback<T> selectionCallback) {
        this.selectionCallback = selectionCallback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        // The title is fixed to "areas of expertise" whatever items are shown.
        dialog.setTitle("擅长领域");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_multi_selection, null);
        listView = (ListView)v.findViewById(R.id.list);
        // MultiChoiceAdapter reports stable ids, which getCheckedItemIds needs. In
        // CHOICE_MODE_MULTIPLE each tap toggles a row's check mark.
        ArrayAdapter<T> adapter = new MultiChoiceAdapter(this,
                getActivity(),
                android.R.layout.simple_list_item_multiple_choice,
                items);
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        v.findViewById(R.id.btn_submit).setOnClickListener(new MultiSelectSubmitListener(this));
        return v;
    }

    final void submitSelection() {
        // Each id is a row position, so it is cast back to int to fetch the item. Example:
        // checking rows 0 and 2 gives ids 0 and 2 and the items in those rows.
        long[] checkedIds = listView.getCheckedItemIds();
        List<T> selectedItems = new ArrayList<T>();
        for (long i : checkedIds) {
            selectedItems.add((T) listView.getItemAtPosition((int) i));
        }
        // With nothing checked, the callback still runs with an empty list. The dialog closes
        // either way.
        if (selectionCallback != null) selectionCallback.onSelected(selectedItems);
        dismiss();
    }
}
