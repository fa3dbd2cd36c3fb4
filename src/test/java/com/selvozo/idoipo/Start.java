/*
 * Drives the app under Robolectric as a real launch would and prints what a user would see. The
 * backend is started first, because the screen reached asks it for data. The main looper is then
 * advanced by one second for the splash delay. The screen that the splash started is built from
 * the exact intent it sent, with RealTabHost shadows installed for tab screens.
 */
package com.selvozo.idoipo;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvozo.idoipo.activity.IdoipoSplashActivity;
import com.selvozo.idoipo.testsupport.Backend;
import com.selvozo.idoipo.testsupport.RealTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test: its name does not end in Test): starts the backend, opens the
 * launcher as a user opening the app, lets its 1 s delay pass, opens the screen it leads to and
 * prints that screen's activity and visible texts.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -DredirectTestOutput=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.Spec.class})
public class Start {

    @Test
    public void run() throws Exception {
        Backend.ensureStarted();
        // A launcher intent gives the splash the same intent that a tap on the home screen would.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(IdoipoSplashActivity.class, launcher).setup().get();
        show(splash);
        // idleFor runs every task posted on the main looper within that second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // getNextStartedActivity returns null if the splash started nothing within that second,
        // and the next line then throws a NullPointerException.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity reached = Robolectric.buildActivity(screen, next).setup().get();
        // let the backend answer what the screen asked for
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of idle plus a 100 ms sleep give the backend about two seconds of real
            // time. Answers that arrive later are not shown.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        show(reached);
    }

    private static void show(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("activity: " + activity.getClass().getName());
        System.out.println("texts:" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view hides its whole subtree, so its children are skipped too.
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Empty texts are skipped. Texts are gathered depth-first in child order, each on its own
        // indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), texts);
        }
    }
}
