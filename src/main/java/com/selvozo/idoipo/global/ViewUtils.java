/*
 * UI helpers shared by screens: list setup, empty views and footers, the support chat and a bottom
 * support popup. showServicePopup wires up the popup's three items and dims the window. It relies
 * on the popup's dismiss listener to restore brightness, whichever way the popup closes.
 */
package com.selvozo.idoipo.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.Help.HelpMenuCallListener;

public class ViewUtils {

    public static void configDefaultRecyclerView(RecyclerView recyclerView, Context context) {
        // Gives a vertical list with the default LinearLayoutManager.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /** Opens the support chat (user "kefu2"). */
    public static void contactService(Activity activity) {
        // Also used by the popup's chat item in showServicePopup.
        activity.startActivity(new Intent(activity, ChatActivity.class)
                .putExtra("userId", "kefu2")
                .putExtra("chatType", 1));
    }

    public static void customizeSearchView(SearchView searchView, Context context, String hint) {
        searchView.setQueryHint(hint);
    }

    /** A centred text for a list's empty view. */
    public static View getEmptyView(LayoutInflater inflater, String text) {
        TextView view = new TextView(inflater.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(inflater.getContext().getResources().getColor(R.color.system_subsidiary_info));
        // Starts hidden. A ListView that is given this view through setEmptyView toggles its
        // visibility, but the view must also be added to the layout to appear.
        view.setVisibility(View.GONE);
        return view;
    }

    /** Adds a blank footer so the last row can scroll clear of the bottom bar. */
    public static void safeAddEmptyFooter(ListView listView, Activity activity) {
        View footer = new View(activity);
        footer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(activity, 48)));
        try {
            // The footer is not selectable and carries no data. Before Android 4.4, adding a
            // footer after setAdapter throws IllegalStateException; it is caught so the screen
            // carries on without the footer.
            listView.addFooterView(footer, null, false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** Adds the footer that holds the list's add button (R.id.btn_add_item). */
    public static void safeAddFooterButton(ListView listView, Activity activity) {
        // Inflated with the list as parent but not attached, so its layout params suit the list.
        View footer = activity.getLayoutInflater().inflate(R.layout.footer_add_item, listView, false);
        try {
            listView.addFooterView(footer, null, false);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /** The support menu (call, chat, cancel) at the bottom, dimming the window while it shows. */
    public static void showServicePopup(final Activity activity, final Window window) {
        View view = activity.getLayoutInflater().inflate(R.layout.help_menu, null);
        // The final true makes the popup focusable, so the back key dismisses it.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.helpMenuCall).setOnClickListener(new HelpMenuCallListener(activity));
        view.findViewById(R.id.helpMenuAsk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                contactService(activity);
            }
        });
        view.findViewById(R.id.helpMenuCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Setting a background drawable is what lets taps outside the popup close it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dims the whole window to 40% while the popup is showing.
        setAlpha(window, 0.4f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by button, outside tap or back key, so the
                // window never stays dimmed.
                setAlpha(window, 1f);
            }
        });
        popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private static void setAlpha(Window window, float alpha) {
        // The attributes must be passed back through setAttributes for the new alpha to take
        // effect.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
    }
}
