/*
 * Shows the notice that published a regulation. All five fields come from intent extras and are
 * written once in onCreate. The body and signature pass through plain, which strips HTML markup,
 * while title, number and date are set as given.
 */
package com.selvozo.idoipo.activity.laws;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;

/**
 * Shows the notice that published a regulation, from the extras title, wenhao, tcontent, luokuan
 * and ldate. The text and signature are HTML shown as plain text, as in the detail header.
 */
public class LawNoticeDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The toolbar title is fixed and does not use the "title" extra, which fills the view
        // below it instead.
        setToolbarTitle("通知");
        ((TextView) findViewById(R.id.tv_notice_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_notice_wenhao)).setText(intent.getStringExtra("wenhao"));
        ((TextView) findViewById(R.id.tv_notice_content)).setText(plain(intent.getStringExtra("tcontent")));
        ((TextView) findViewById(R.id.tv_notice_luokuan)).setText(plain(intent.getStringExtra("luokuan")));
        ((TextView) findViewById(R.id.tv_notice_date)).setText(intent.getStringExtra("ldate"));
    }

    /**
     * Turns HTML into its plain text, so tags are dropped and entities decoded. A null or empty
     * input gives "" instead of being passed to Html.fromHtml.
     */
    private String plain(String html) {
        return TextUtils.isEmpty(html) ? "" : Html.fromHtml(html).toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.law_notice_detail;
    }
}
