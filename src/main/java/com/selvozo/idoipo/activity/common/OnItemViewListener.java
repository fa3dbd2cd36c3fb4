package com.selvozo.idoipo.activity.common;

import android.view.View;

/**
 * Callback for interactions with an item view.
 */
public interface OnItemViewListener {

    /**
     * itemPos is the position of the item whose view raised the action.
     */
    void onItemAction(View view, int itemPos);
}
