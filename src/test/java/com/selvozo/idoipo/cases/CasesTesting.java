/*
 * Shared helpers for Robolectric tests of the case screens. They sign the test user in and out by
 * setting the application's current user. They read list rows and their visible texts, lay out
 * lists and tap rows with real touch events, and pull a list up with the network either working or
 * dropped. They also count live Volley network threads and post form requests straight to the
 * backend on the local host to check stored state.
 */
package com.selvozo.idoipo.cases;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkDispatcher;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.testsupport.Backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Small helpers shared by the cases and articles tests. */
final class CasesTesting {
    /** A seeded company user (users.json). */
    static final int USER = 1002;

    private CasesTesting() {
    }

    /**
     * Sets the seeded user directly on the application with no login request, so screens see a
     * signed-in user at once.
     */
    static void signIn() {
        UserInfo user = new UserInfo();
        user.setUserid(USER);
        user.setType(0);
        user.setStatus(2);
        IdoipoApplication.getInstance().setCurrentUser(user);
    }

    static void signOut() {
        IdoipoApplication.getInstance().setCurrentUser(null);
    }

    /** The list's own rows, without the header and footer views. */
    static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Unwraps the header/footer adapter that ListView adds, so counts and items are the list's
        // own. For example, the library's five cases count as 5, not 5 plus the refresh header.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Every text the rows of the list show, row by row. */
    static List<String> texts(ListView list) {
        ListAdapter rows = rows(list);
        List<String> texts = new ArrayList<>();
        // Builds each row fresh with a null convertView, so the texts come from the adapter's data
        // rather than from views on screen.
        for (int i = 0; i < rows.getCount(); i++) collect(rows.getView(i, null, list), texts);
        return texts;
    }

    /**
     * Walks the view tree depth first in child order and keeps only visible, non-empty TextView
     * texts. Hidden labels are left out, and row order is kept.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            String text = ((TextView) view).getText().toString();
            if (!text.isEmpty()) texts.add(text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Lays the list out, as a frame drawn does. */
    static void layOut(ListView list) {
        list.requestLayout();
        // Exact 480 by 800 specs give the list a fixed size, so it lays out child rows that tap
        // can find.
        list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /** Taps the row shown at the position, as a finger does. */
    static void tap(ListView list, int position) {
        // Child views only exist for visible rows, so the index is the position minus the first
        // visible position. For example, position 1 with first visible 0 is child 1.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Down and up share one timestamp and the row's center point, so the list sees a tap
        // rather than a scroll or long press.
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Pulls the list up as a finger does: it shows the refresh until the page arrives or fails. */
    static void pullUp(PullToRefreshListView list, PullToRefreshBase.OnRefreshListener2<ListView> screen) throws Exception {
        // Puts the list into its refreshing state before calling the screen's listener directly.
        // The wait ends only once the screen's response or failure clears that state.
        list.setRefreshing(false);
        screen.onPullUpToRefresh(list);
        Backend.await(() -> !list.isRefreshing());
    }

    /** The same with the network failing: every connection the app opens is dropped. */
    static void pullUpOffline(PullToRefreshListView list, PullToRefreshBase.OnRefreshListener2<ListView> screen) throws Exception {
        // Port 0 picks a free port. The thread accepts every connection and closes it at once, so
        // requests sent through the HTTP proxy settings fail.
        try (ServerSocket dropping = new ServerSocket(0)) {
            Thread thread = new Thread(() -> {
                try {
                    while (true) dropping.accept().close();
                } catch (IOException closed) {
                    // the socket is closed when the pull is over
                }
            });
            // As a daemon the thread cannot keep the JVM alive. It exits when closing the socket
            // makes accept throw.
            thread.setDaemon(true);
            thread.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
            pullUp(list, screen);
        } finally {
            // The proxy properties are cleared even if the pull fails, so later requests in the
            // same JVM reach the backend again.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    /** How many Volley network threads are running. */
    static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    /** Asks the backend directly, as another screen of the app would. */
    static String request(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder();
        // Pairs are read two at a time as key then value. Only values are URL-encoded, and an odd
        // count ends in an index error.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1" + path).openConnection();
        // With pairs the request is a form POST. With none, nothing is written and the connection
        // makes a plain GET.
        if (keyValues.length > 0) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            // Reads until read returns no more bytes, then decodes the whole body as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    static JSONObject post(String path, String... keyValues) throws Exception {
        return JSON.parseObject(request(path, keyValues));
    }

    /** Whether the signed-in user's collections (the "我的" tab's list) hold the item. */
    static boolean collected(String mark, String id) throws Exception {
        // Fetches up to 100 collections for the mark and looks for the id in quotes anywhere in
        // the content array's JSON. For example, 2011 matches "2011" in any field, not a longer
        // number.
        return post("/jp/ajax/favorite_getlist/", "uid", String.valueOf(USER), "mark", mark, "page", "0", "size", "100")
                .getJSONArray("content").toJSONString().contains("\"" + id + "\"");
    }
}
