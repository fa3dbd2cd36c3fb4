/*
 * Array adapter for MultiSelectDialogFragment's list that reports stable ids. ListView needs
 * stable ids before getCheckedItemIds returns anything.
 */
package com.selvozo.idoipo.activity.common;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

class MultiChoiceAdapter<T> extends ArrayAdapter<T> {

    final MultiSelectDialogFragment owner;

    MultiChoiceAdapter(MultiSelectDialogFragment multiSelectDialogFragment,
                       Context context,
                       int resource,
                       List<T> objects) {
        super(context, resource, objects);
        owner = multiSelectDialogFragment;
    }

    @Override
    public boolean hasStableIds() {
        // ArrayAdapter's item id is the row position, so checked ids equal positions.
        return true;
    }
}
