/*
 * Displays one article of a regulation and reloads it on every resume, so returning from the note
 * or comment screens refetches it. The current article is itemId, and index is its position in
 * sectionIds. Left and right swipes, caught by a HorizontalSwipeDetector fed from
 * dispatchTouchEvent, move index, clear items and queue a new LawSectionRequest whose listeners
 * get this activity. Toolbar buttons open comments, note editing with noteContent, or sharing.
 */
package com.selvozo.idoipo.activity.laws;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GestureDetectorCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.GeneralCommentsActivity;
import com.selvozo.idoipo.activity.common.GeneralEditActivity;
import com.selvozo.idoipo.law.adapter.RegulationSubsectionAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.SocialShareUtil;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.view.HorizontalSwipeDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LawDetailSectionActivity extends BaseActivity implements View.OnClickListener, HorizontalSwipeDetector.OnHorizontalSwipeListener {

    RegulationSubsectionAdapter adapter = null;
    private RequestQueue volleyQueue;
    private String reguId = "";
    String itemId = "";
    private String comId = "";
    /**
     * Stays empty without a "sectionIds" extra, so swipes then change nothing.
     */
    private List<String> sectionIds = new ArrayList<>();
    /**
     * indexOf gives -1 when itemId is not in the list; a left swipe then goes to index 0, the
     * first article, and a right swipe does nothing.
     */
    private int index;
    private String reguTitle;
    /**
     * The same list object is given to the adapter, so it is cleared in place rather than
     * replaced.
     */
    List<Object> items = new ArrayList<>();

    private GestureDetectorCompat gestureDetector;
    int currentPage = 0;

    /**
     * Sent as the starting text to the note editor.
     */
    String noteContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        itemId = getIntent().getStringExtra("itemId");
        comId = getIntent().getStringExtra("comId");
        reguId = getIntent().getStringExtra("reguId");
        reguTitle = getIntent().getStringExtra("reguTitle");

        String[] sections = getIntent().getStringArrayExtra("sectionIds");
        if (sections != null) {
            // Arrays.asList gives a fixed-size list backed by the array, which is only read here.
            sectionIds = Arrays.asList(sections);
            index = sectionIds.indexOf(itemId);
        }

        setToolbarTitle(title);
        ListView lstDetail = (ListView) findViewById(R.id.lst_law_detail);

        ViewUtils.safeAddEmptyFooter(lstDetail, this);

        adapter = new RegulationSubsectionAdapter(getLayoutInflater(), items);
        lstDetail.setAdapter(adapter);

        final View backBtn = findViewById(R.id.img_back);
        final View noteBtn = findViewById(R.id.img_notes);
        final View commentBtn = findViewById(R.id.img_comment);
        final View shareBtn = findViewById(R.id.img_share);

        backBtn.setOnClickListener(this);
        noteBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);

        HorizontalSwipeDetector detector = new HorizontalSwipeDetector();
        detector.setOnHorizontalSwipeListener(this);
        gestureDetector = new GestureDetectorCompat(this, detector);

        // onResume, which runs after onCreate, makes the first request on this queue.
        volleyQueue = Volley.newRequestQueue(getApplicationContext());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.law_detail_section;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the previous article before reloading so stale rows are not shown.
        if (items != null) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
        loadSections();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        volleyQueue.stop();

        if (items != null) {
            items.clear();
            adapter.notifyDataSetChanged();
        }
    }

    // Lets the swipe detector see every touch so sections can be paged horizontally
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Views get the event first, but the detector's result is what this method returns.
        super.dispatchTouchEvent(e);
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_comment: {
                Intent intent = new Intent();
                intent.putExtra("comId", comId);
                intent.putExtra("itemId", itemId);
                // isCase false tells the comments screen the target is a law article.
                intent.putExtra("isCase", false);
                intent.setClass(this, GeneralCommentsActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.img_notes: {
                Intent intent = new Intent();
                // Type 1 plus comId and itemId identify the note being edited.
                intent.putExtra("type", 1);
                intent.putExtra("content", noteContent);
                intent.putExtra("comId", comId);
                intent.putExtra("itemId", itemId);
                intent.setClass(this, GeneralEditActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.img_share: {
                String shareUrl = "http://www.lawinfo.example/law/" + reguId;
                SocialShareUtil.share(this, shareUrl, reguTitle, getString(R.string.ssb_share_law));
            }
            break;
        }
    }

    private void loadSections() {

        IdoipoApplication app = IdoipoApplication.getInstance();

        String url = String.format("%s%s",
                "http://www.lawinfo.example",
                "/jp/ajax/law_tiao/");

        // The request is built with this activity, and its response and error listeners also
        // receive it.
        LawSectionRequest request = new LawSectionRequest(this, Request.Method.POST, url,
                new LawSectionResponseListener(this),
                new LawSectionErrorListener(this), app);
        volleyQueue.add(request);
    }

    @Override
    public void onLeftSwipe() {
        int index = this.index;
        // Example: with three ids and index 2, nothing changes; with index 1, it moves to id 2 and
        // reloads.
        if (index + 1 < sectionIds.size()) {
            index++;
            itemId = sectionIds.get(index);
            this.index = index;
            items.clear();
            adapter.notifyDataSetChanged();
            loadSections();
        }
    }

    @Override
    public void onRightSwipe() {
        final int index = this.index;
        // Index 0 is the first article, so a right swipe there is ignored.
        if (index - 1 >= 0) {
            this.index = index - 1;
            itemId = sectionIds.get(this.index);
            items.clear();
            adapter.notifyDataSetChanged();
            loadSections();
        }
    }
}
