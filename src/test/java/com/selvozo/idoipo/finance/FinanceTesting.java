/*
 * Static helpers for the finance tests. They provide a stub sign-in set straight on the
 * application, a bare activity to host a fragment, a fixed 480 by 800 layout pass, reflective
 * reads of listener fields that have no getter, and RecyclerView row clicks and TextView reads.
 */
package com.selvozo.idoipo.finance;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.UserInfo;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Small helpers shared by the finance tests. */
final class FinanceTesting {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private FinanceTesting() {
    }

    /** Signs a company user in, as the sign-in screen leaves it (status 2 = verified company). */
    static void signIn(int userid, int status) {
        UserInfo user = new UserInfo();
        user.setUserid(userid);
        user.setStatus(status);
        // The mobile is "1380000" followed by the id. For 8003 that is the same number the seeded
        // company logs in with.
        user.setMobile("1380000" + userid);
        IdoipoApplication.getInstance().setCurrentUser(user);
    }

    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow runs the transaction at once, so the fragment's view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Lays a view out on a phone-sized area, as a frame would. */
    static void layout(View view) {
        // EXACTLY specs force the size whatever the layout params say. Lists create their rows
        // only after a measure and layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** A listener a view keeps in a private field (scroll and refresh listeners have no getter). */
    static Object listener(Object view, Class<?> owner, String field) throws Exception {
        // getDeclaredField looks only at that exact class, so owner must be the class that
        // declares the field, not a subclass of it.
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(view);
    }

    static void clickRow(RecyclerView list, int position) {
        // Laying out first creates the view holders. A position beyond the 800 px height still has
        // none, and the click then fails with a null pointer.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String text(View parent, int id) {
        // Fails with a cast or null pointer exception if the id is missing under parent or is not
        // a TextView.
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }
}
