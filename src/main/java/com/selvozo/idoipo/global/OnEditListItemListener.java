/*
 * Row callbacks that identify the row by its string id.
 */
package com.selvozo.idoipo.global;

/** Edit and delete actions of a row in an editable list. */
public interface OnEditListItemListener {

    void onDelete(String id);

    void onUpdate(String id, String oldVal);
}
