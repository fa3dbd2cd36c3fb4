/*
 * Test helpers that put a screen into a known state, let it be inspected and query the backend
 * directly. signIn sets the application's current user, which screens read. host and layout put a
 * fragment on screen at a fixed 480 by 800 size. post blocks until IdoipoDataFetcher answers, and
 * consultants builds on it to count rows page by page.
 */
package com.selvozo.idoipo.agents;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.testsupport.Backend;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the consultant tests (consultants 2001-2024 are seeded in seed/agents.json). */
final class AgentsTesting {
    private AgentsTesting() {
    }

    /**
     * Only the id, type and status are set; every other field keeps its default.
     */
    static UserInfo signIn(int userid, int type, int status) {
        UserInfo user = new UserInfo();
        user.setUserid(userid);
        user.setType(type);
        user.setStatus(status);
        IdoipoApplication.getInstance().setCurrentUser(user);
        return user;
    }

    static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        // commitNow attaches the fragment before returning, so its views exist when the caller
        // looks for them.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Lays a view out on a phone-sized area, as a frame would. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of a list row, scrolled to and laid out. */
    static View row(RecyclerView rows, int position) {
        // Scrolling alone does not bind the row. The layout pass creates its view holder, which
        // the lookup below needs to find.
        rows.scrollToPosition(position);
        layout(rows);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    static String started(Activity activity) {
        // Throws a NullPointerException when the activity started nothing.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static Object field(Object owner, Class<?> type, String name) throws Exception {
        // type is the class that declares the field, which may be a superclass of the owner's
        // class. getDeclaredField searches only that one class.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** How many consultants get_agency lists in all, with the given filter (a null value: none). */
    static int consultants(String key, String value) throws Exception {
        int total = 0;
        // Pages are read from 0 with size 20 until one holds fewer than 20 rows. For example, 45
        // rows come as 20, 20 and 5, giving 45. An exact multiple such as 40 needs a further empty
        // page before the loop stops.
        for (int page = 0; ; page++) {
            int size = post("action", "get_agency", "size", "20", "page", "" + page, key, value)
                    .getJSONArray("content").size();
            total += size;
            if (size < 20) {
                return total;
            }
        }
    }

    /** Sends an action through the app's own fetcher and waits for the answer (null values are left out). */
    static JSONObject post(String... keyValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        // keyValues come in pairs. An odd count makes keyValues[i + 1] throw an
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) {
                params.put(keyValues[i], keyValues[i + 1]);
            }
        }
        // A one-element array lets the anonymous callback store the answer while this method waits
        // for it.
        String[] answer = new String[1];
        new IdoipoDataFetcher(IdoipoApplication.getInstance()).idoipo_postRequest(params,
                new IdoipoDataFetcher.OnIdoipoReqCallBack() {
                    @Override
                    public void onResponse(String response) {
                        answer[0] = response;
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An error becomes an empty object, so the wait still ends. Callers then
                        // find no content in the reply.
                        answer[0] = "{}";
                    }
                });
        // The condition turns true as soon as either callback has stored its text.
        Backend.await(() -> answer[0] != null);
        return JSON.parseObject(answer[0]);
    }
}
