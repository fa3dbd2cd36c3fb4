/*
 * Static helpers that the laws tests share. They sign in the test user, host fragments, run the
 * main looper, submit and store searches, unwrap list adapters, lay out views, simulate taps, read
 * shared text and post straight to the local backend. None keeps state of its own. Several rely on
 * Robolectric's shadows of the main looper and of started activities, so they are meant to run on
 * the test thread inside a Robolectric test.
 */
package com.selvozo.idoipo.laws;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.dao.SearchHistory;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.testsupport.Backend;

import org.robolectric.Robolectric;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.robolectric.Shadows.shadowOf;

/** Small helpers shared by the laws tests. */
final class LawsTesting {
    /** The seeded consultant (type 1), who sees the search tab. */
    static final int USER = 1003;

    /**
     * The private constructor leaves the class usable only through its static members.
     */
    private LawsTesting() {
    }

    /**
     * Sets the current user on the application object directly, with no login screen; tests call
     * it before building screens that read the user.
     */
    static void signIn() {
        UserInfo user = new UserInfo();
        user.setUserid(USER);
        user.setType(1);
        IdoipoApplication.getInstance().setCurrentUser(user);
    }

    static FragmentActivity host(Fragment fragment) {
        // commitNow applies the transaction at once, so the fragment's view exists when this
        // returns.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    static Fragment child(Fragment parent, int container) {
        // Searches the parent's child fragment manager, so it finds fragments nested in the parent
        // rather than ones added to the activity, and returns null while the container is empty.
        return parent.getChildFragmentManager().findFragmentById(container);
    }

    /** Lets the main looper run for about the given time. */
    static void idle(long millis) throws InterruptedException {
        // Each pass runs what is queued on the main looper and then sleeps 20 ms, so background
        // answers can post more; 300 ms gives about 15 passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Submits a query and waits until it is stored; the stored times count in whole seconds. The
     * database is made first, so the screen's own reads and the store do not both create it.
     */
    static void search(SearchView searchView, String query) throws Exception {
        SearchHistory history = new SearchHistory(IdoipoApplication.getInstance());
        history.getRecentQueries();
        // The idle lets the screen finish its own startup reads before the query is submitted.
        idle(300);
        searchView.setQuery(query, true);
        // The same SearchHistory is polled until its recent queries include this one.
        Backend.await(() -> history.getRecentQueries().contains(query));
        // Waiting 1100 ms, just over a second, puts the next query's stored time in a later
        // second, so newest-first order is never left to a tie.
        idle(1100);
    }

    /** The list's own rows, without the header and footer views. */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A list with header or footer views wraps its adapter in HeaderViewListAdapter; positions
        // in the wrapped adapter start at the first real row, while performItemClick positions
        // count the header.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static void layout(View view) {
        // Measures exactly 480 by 800 and places the view at the origin; measure must come first,
        // or layout has no sizes to place.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** A finger's quick tap on the list's second row (below any header), if the list shows one. */
    static void tapRow(ListView list) {
        // getChildAt counts shown children with the header first, so header count plus one is the
        // second row, and it is null when fewer rows are shown.
        View row = list.getChildAt(list.getHeaderViewsCount() + 1);
        // With no such row or a hidden list, nothing is tapped, so callers need not wait for the
        // list to load.
        if (row == null || list.getVisibility() != View.VISIBLE) return;
        // The point is the row's centre in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 20 ms apart make a short tap, dispatched to the list
        // as a finger's touch would be.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the first view showing the text (or the nearest parent that takes clicks). */
    static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view.performClick();
        }
        // Searches children depth first, in order, and stops at the first one that reports a
        // click.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The text handed to the share panel by the last share tap. */
    static String sharedText(Activity activity) {
        // The share tap starts a chooser whose EXTRA_INTENT holds the send intent, and the text is
        // read from that inner intent.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Asks the backend directly, as another screen of the app would (values are plain ASCII). */
    static JSONObject post(String path, String body) throws Exception {
        // Connects to the backend on the local machine at the default HTTP port.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        // setDoOutput makes the request a POST carrying the body.
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes("UTF-8"));
        // The \A delimiter makes Scanner return the whole response as one token, which fastjson
        // parses into a JSONObject.
        return JSON.parseObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }
}
