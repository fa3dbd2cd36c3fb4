/*
 * Base for screens that inflate the layout returned by getLayoutId and wire an optional toolbar
 * with a back button. It also reports page start and end to Umeng analytics between onResume and
 * onStop.
 */
package com.selvozo.idoipo.activity.common;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Expose common behaviors.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * When true, which is the default, the back button finishes the activity. Subclasses set it
     * false to receive onBackClicked instead.
     */
    protected boolean finishOnBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Layouts without a toolbar skip all of this. A layout with a toolbar must also contain
        // ibtn_back, because its listener is set without a null check.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            findViewById(R.id.ibtn_back).setOnClickListener(new BackClickListener(this));
        }
    }

    public void setToolbarTitle(String title) {
        // The title is set only when the layout has a toolbar, so tv_toolbar_title is needed only
        // in that case.
        if (findViewById(R.id.toolbar) != null) {
            ((TextView)findViewById(R.id.tv_toolbar_title)).setText(title);
        }
    }

    protected abstract int getLayoutId();

    /**
     * To be overridden by subclasses.
     */
    protected void onBackClicked() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("" + this.getLocalClassName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pause and page end are sent in onStop rather than onPause, pairing with the two calls in
        // onResume.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("" + this.getLocalClassName());
    }
}
