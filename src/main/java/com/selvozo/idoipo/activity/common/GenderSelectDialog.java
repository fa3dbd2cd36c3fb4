/*
 * Dialog fragment that lists three gender choices (male, female and undisclosed). It passes the
 * tapped label and its position to an optional callback, then closes. Callers set the listener and
 * then call showDialog, which adds the fragment under the tag gender_select.
 */
package com.selvozo.idoipo.activity.common;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selvozo.idoipo.R;

public class GenderSelectDialog extends DialogFragment implements AdapterView.OnItemClickListener{

    public interface GenderSelectCallback {
        /**
         * code is the row position: 0 for male, 1 for female and 2 for undisclosed.
         */
        void onGenderSelected(String gender, int code);
    }

    private GenderSelectCallback listener;
    private ListView listView;

    public void setListener(GenderSelectCallback listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        show(fragmentManager, "gender_select");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog =  super.onCreateDialog(savedInstanceState);
        // The default dialog from super is reused with a title asking the user to choose a gender,
        // and the view from onCreateView fills it.
        dialog.setTitle("请选择性别");
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters on the root of gender_select are
        // not applied.
        View v = inflater.inflate(R.layout.gender_select, null);
        listView = (ListView)v.findViewById(R.id.list);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1,
                new String[] {"男", "女", "保密"});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return v;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            // The label is read back through the list, so it is always the adapter's string for
            // that row.
            listener.onGenderSelected((String)listView.getItemAtPosition(position), position);
        }
        // The dialog is dismissed whether or not a listener is set.
        dismiss();
    }
}
