/*
 * Shows a full-screen splash with the current time, but only after the Vitamio library check
 * passes, then hands off to SplashNavigator after one second.
 */
package com.selvozo.idoipo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selvozo.idoipo.R;

import io.vov.vitamio.LibsChecker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IdoipoSplashActivity extends Activity {

    /**
     * A 12-hour clock with an AM/PM marker, so 14:05 shows as 02:05 followed by the marker.
     */
    DateFormat timeFormat = new SimpleDateFormat("hh:mm a");

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        /*判断视频库有没有传入项目*/
        new LibsChecker();
        boolean inited = false;
        try {
            inited = io.vov.vitamio.LibsChecker.checkVitamioLibs(this);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed or throwing check leaves inited false and returns before any layout is set.
        if (!inited) {
            return;
        }

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//全屏
        /*读取布局*/
        setContentView(R.layout.activity_splash);
        ((TextView) findViewById(R.id.tv_time)).setText(timeFormat.format(new Date()));

        //延迟1秒跳转
        new Handler().postDelayed(
                new SplashNavigator(this), 1000);
    }
}
