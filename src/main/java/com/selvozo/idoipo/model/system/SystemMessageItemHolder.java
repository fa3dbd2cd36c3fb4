/*
 * Public fields for the three text views of one message row. Each stays null until it is assigned.
 */
package com.selvozo.idoipo.model.system;

import android.widget.TextView;

public class SystemMessageItemHolder {
    public TextView messageTypeView;
    public TextView messageTimeView;
    public TextView messageView;
}
