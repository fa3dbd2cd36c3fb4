/*
 * Shared helpers for the consultation tests. signIn places a hand-built user into the application
 * singleton, which every screen reads. The view helpers cast without checks, so a wrong id or view
 * type fails the test with an exception rather than a clean assertion.
 */
package com.selvozo.idoipo.consult;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.UserInfo;

import org.robolectric.shadows.ShadowToast;

/** Small helpers shared by the consultation tests: the seeded company client and consultant. */
final class ConsultTesting {
    /**
     * Seeded user ids. Tests pair CLIENT with type 0 and CONSULTANT with type 1.
     */
    static final int CLIENT = 1001;
    static final int CONSULTANT = 2001;

    private ConsultTesting() {
    }

    /**
     * Replaces the application-wide current user with a fresh one that has status 2. The user is
     * returned so a test can change its status afterwards, as the registration test does.
     */
    static UserInfo signIn(int userid, int type) {
        UserInfo user = new UserInfo();
        user.setUserid(userid);
        user.setType(type);
        user.setStatus(2);
        IdoipoApplication.getInstance().setCurrentUser(user);
        return user;
    }

    /** The first fragment of the given class that the activity's manager holds. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Returns null when the activity holds no fragment of that type, and callers that
        // dereference the result then fail.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** The rows of a pull-to-refresh list, without its header and footer. */
    static ListAdapter rows(View root, int list) {
        // Assumes the pull-to-refresh list wraps its adapter for a header or footer. Returning the
        // wrapped adapter keeps row indexes free of the header offset.
        return ((HeaderViewListAdapter) ((PullToRefreshListView) root.findViewById(list)).getRefreshableView()
                .getAdapter()).getWrappedAdapter();
    }

    /** Lays the view out on a phone-sized area, as a frame would. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    static String text(View root, int id) {
        // Fails with an exception if the id is missing or the view is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
    }

    static String toast() {
        // Reads the text of the most recently shown toast, so an earlier toast can satisfy a check
        // if no new one appears.
        return ShadowToast.getTextOfLatestToast();
    }
}
