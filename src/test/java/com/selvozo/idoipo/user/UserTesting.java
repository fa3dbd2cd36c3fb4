/*
 * Gives the accounts tests two ways in: into the screens under Robolectric (typing, clicking,
 * reading toasts, broadcasts and the next started activity) and straight to the test backend over
 * HTTP. Every backend request goes through action, which builds a URL-encoded form and parses the
 * JSON reply, and then through http, which sends it. signInNewUser chains the code request, the
 * code lookup and register_new, then hands the answer to signIn, which installs the user in
 * IdoipoApplication and saves its token. freshMobile draws on one counter shared by the whole run,
 * so its numbers do not repeat within a run.
 */
package com.selvozo.idoipo.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.testsupport.Backend;
import com.selvozo.idoipo.vo.UserInfoVO;

import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.atomic.AtomicInteger;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the accounts tests. Seeded users (seed/users.json) have password 123456. */
public final class UserTesting {
    static final String CORP_MOBILE = "13800001001";      // company 1001, verified
    static final String CONSULTANT_MOBILE = "13800001003"; // consultant 1003
    static final String INVESTOR_MOBILE = "13800001004";  // type 3, refused by this app
    static final String OLD_ACCOUNT_EMAIL = "old@ssb.example"; // 1005, type 2 without a mobile

    /**
     * Starts at the clock's milliseconds modulo 100000, times 100, so each run begins somewhere
     * else. A remainder of 12345 gives 1234500, and the first freshMobile is then 13701234501. The
     * start is at most 9999900, so the eight digits hold for about ninety million calls.
     */
    private static final AtomicInteger serial = new AtomicInteger((int) (System.currentTimeMillis() % 100000) * 100);

    private UserTesting() {
    }

    /** A mobile number nobody has registered yet in this backend run. */
    static String freshMobile() {
        return String.format("137%08d", serial.incrementAndGet());
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Whether a broadcast with the action has been sent. */
    static boolean broadcast(String action) {
        // Runs the tasks queued on the main looper first, so a broadcast sent from posted work is
        // already recorded when the list is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Intent intent : shadowOf(IdoipoApplication.getInstance()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(String text) throws Exception {
        // Calling text.equals(toast()) rather than the reverse keeps the check false, not
        // throwing, while no toast has been shown and toast() is null.
        Backend.await(() -> text.equals(toast()));
    }

    static Intent started(Activity screen) throws Exception {
        // Peek waits without taking the intent off the queue; get then removes it, so the next
        // call to started sees the following start.
        Backend.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The simple name of the screen the intent opens (its action when it names none). */
    static String screenOf(Intent intent) {
        if (intent == null) return null;
        if (intent.getComponent() == null) return intent.getAction();
        String name = intent.getComponent().getClassName();
        // For a.b.MainActivity this yields MainActivity. A name with no dot comes back whole,
        // because lastIndexOf gives -1.
        return name.substring(name.lastIndexOf('.') + 1);
    }

    /** Test aid of the backend: the SMS code last sent to the mobile. */
    static String smsCode(String mobile) throws Exception {
        return http("http://www.app.example/__test/smscode?mobile=" + mobile, null);
    }

    /** A code that is not the one sent. */
    static String wrongCode(String code) {
        // Any code other than 111111 gets 111111, and 111111 itself gets 222222, so the result
        // always differs from the code.
        return code.equals("111111") ? "222222" : "111111";
    }

    static JSONObject action(String... pairs) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            // The pairs alternate key and value, and only the values are encoded. ("action",
            // "login", "value", "a b") gives action=login&value=a+b. An odd count throws
            // ArrayIndexOutOfBoundsException.
            body.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return JSON.parseObject(http("http://api.example/api/order", body.toString()));
    }

    /** Registers a company user through the backend and signs it in as the sign-in screens do. */
    static UserInfoVO signInNewUser(String mobile, String password) throws Exception {
        // The code must be requested first so that smsCode has one to return. The reply is
        // serialised again and read as a UserInfoVO.
        action("action", "send_mobilecode", "mobile", mobile);
        return signIn(JSON.parseObject(action("action", "register_new", "type", "1", "value", mobile,
                "code", smsCode(mobile), "password", password, "reg_type", "0").toJSONString(), UserInfoVO.class));
    }

    /** Signs in the user the backend answered with, as the sign-in screens do. */
    public static UserInfoVO signIn(UserInfoVO vo) {
        IdoipoApplication app = IdoipoApplication.getInstance();
        // The current user must be set before getCurrentUser is asked for it. The id from the top
        // level of the answer is then written onto that user.
        app.setCurrentUser(vo.getInfo());
        app.getCurrentUser().setUserid(vo.getUserid());
        AppPrefrence.saveToken(app, vo.getToken());
        return vo;
    }

    /** The user as the backend stores it. */
    static String stored(UserInfoVO vo) throws Exception {
        return action("action", "get_t_userinfo", "userid", "" + vo.getUserid(), "token", vo.getToken())
                .getJSONObject("content").toJSONString();
    }

    public static UserInfoVO login(String account, String password) throws Exception {
        // An account containing @ is sent as type 2 and any other as type 1, so OLD_ACCOUNT_EMAIL
        // goes as 2 and CORP_MOBILE as 1.
        return JSON.parseObject(action("action", "login", "type", account.contains("@") ? "2" : "1",
                "value", account, "password", password).toJSONString(), UserInfoVO.class);
    }

    private static String http(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // With a form, setDoOutput turns the request into a POST; without one it stays a GET.
        if (form != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
        }
        // A reply with a non-2xx status makes getInputStream throw an IOException. All bytes are
        // collected before decoding, so a multi-byte character split across two reads still
        // decodes intact.
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) data.write(buf, 0, n);
            return data.toString("UTF-8");
        }
    }
}
