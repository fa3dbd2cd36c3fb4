/*
 * Shows one section of a case and lets the user swipe to the neighbouring sections listed in the
 * "sectionIds" extra. Each onResume and each swipe clears the shown rows and posts a section
 * request. The response listener hands the raw text to prepareContent, which parses it off the UI
 * thread and fills the list back on it. Touches reach the normal views first and then a horizontal
 * swipe detector that calls onLeftSwipe or onRightSwipe. The notes, comment and share buttons pass
 * the case id and current section id on to other screens.
 */
package com.selvozo.idoipo.activity.cases;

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
import com.selvozo.idoipo.caseitem.adapter.CaseDetailAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.SocialShareUtil;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.model.caseitem.CaseItemDetail;
import com.selvozo.idoipo.view.HorizontalSwipeDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CaseDetailSectionActivity extends BaseActivity implements View.OnClickListener,
        HorizontalSwipeDetector.OnHorizontalSwipeListener {
    int pendingCount = 0;

    List<Object> contentItems = new ArrayList<Object>();
    CaseItemDetail detail;

    CaseDetailAdapter adapter;
    private GestureDetectorCompat gestureDetector;

    private String caseId = "";
    /**
     * Id of the section being shown; swipes change it, and the notes and comment buttons send it
     * on.
     */
    String itemId = "";

    private List<String> sectionIds = new ArrayList<String>();
    /**
     * Position of itemId in sectionIds, moved by one on each swipe.
     */
    private int currentIndex;

    private RequestQueue requestQueue;
    /**
     * Given to the notes editor as its starting text; empty unless set elsewhere.
     */
    String noteContent = "";

    private String caseTitle;

    private ListView detailList = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        itemId = getIntent().getStringExtra("itemId");
        caseId = getIntent().getStringExtra("caseId");
        caseTitle = getIntent().getStringExtra("caseTitle");

        // Without the extra, sectionIds stays empty and currentIndex stays 0, so neither swipe
        // handler does anything. If itemId is missing from the array, indexOf gives -1, so a left
        // swipe goes to index 0 and a right swipe does nothing.
        String[] ids = getIntent().getStringArrayExtra("sectionIds");
        if (ids != null) {
            // Arrays.asList gives a fixed-size list backed by the array; it is only read
            // afterwards.
            sectionIds = Arrays.asList(ids);
            currentIndex = sectionIds.indexOf(itemId);
        }

        detailList = (ListView) findViewById(R.id.lst_item_content);
        ViewUtils.safeAddEmptyFooter(detailList, this);
        adapter = new CaseDetailAdapter(getLayoutInflater(), contentItems);
        detailList.setAdapter(adapter);

        View backButton = findViewById(R.id.img_back);
        View imgNotes = findViewById(R.id.img_notes);
        View imgComment = findViewById(R.id.img_comment);
        View imgShare = findViewById(R.id.img_share);

        backButton.setOnClickListener(this);
        imgNotes.setOnClickListener(this);
        imgComment.setOnClickListener(this);
        imgShare.setOnClickListener(this);

        HorizontalSwipeDetector detector = new HorizontalSwipeDetector();
        detector.setOnHorizontalSwipeListener(this);
        gestureDetector = new GestureDetectorCompat(this, detector);

        // The queue is built on the application context and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
    }

    protected int getLayoutId() {
        return R.layout.case_detail_section;
    }

    /**
     * Also runs after onCreate and each time the screen comes back, for example from the notes
     * editor, so the section is refetched every time, with the rows cleared first.
     */
    protected void onResume() {
        super.onResume();
        if (contentItems != null) {
            contentItems.clear();
            adapter.notifyDataSetChanged();
        }

        loadSection();
    }

    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();

        // The list is cleared and released here; the null checks in onResume guard against this
        // state.
        if (contentItems != null) {
            contentItems.clear();
            contentItems = null;
        }
    }

    // Normal dispatch first, then let the swipe detector decide the result.
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_notes: {
                Intent intent = new Intent(this, GeneralEditActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("isCase", true);
                intent.putExtra("content", noteContent);
                intent.putExtra("comId", caseId);
                intent.putExtra("itemId", itemId);
                startActivity(intent);
            }
            break;
            case R.id.img_comment: {
                Intent intent = new Intent(this, GeneralCommentsActivity.class);
                intent.putExtra("isCase", true);
                intent.putExtra("comId", caseId);
                intent.putExtra("itemId", itemId);
                startActivity(intent);
            }
            break;
            case R.id.img_share:
                SocialShareUtil.share(this, "http://www.app.example" + "/article/"
                                + caseId,
                        caseTitle, getString(R.string.ssb_share_case) + "-" + caseTitle);
                break;
            default:
                break;
        }
    }

    private void loadSection() {
        IdoipoApplication app = IdoipoApplication.getInstance();
        String url = String.format("%s%s", "http://www.app.example", "/jp/ajax/anli_tiao/");
        // A new request is built on every load from this activity and the application object.
        CaseSectionRequest request = new CaseSectionRequest(this, Request.Method.POST, url,
                new CaseSectionResponseListener(this), new CaseSectionErrorListener(this),
                app);
        requestQueue.add(request);
    }

    final void prepareContent(String caseSecString) {
        // Bolts runs CaseSectionParser on a background thread, then CaseSectionLoadContinuation on
        // the UI thread with its result.
        bolts.Task.callInBackground(new CaseSectionParser(this, caseSecString)).continueWith(new CaseSectionLoadContinuation(this),
                bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Moves forward. Example: sectionIds ["a","b","c"] at index 1 moves to index 2, sets itemId to
     * "c" and reloads; at index 2 nothing happens.
     */
    public void onLeftSwipe() {
        if ((currentIndex + 1) < sectionIds.size()) {
            currentIndex = currentIndex + 1;
            itemId = sectionIds.get(currentIndex);
            contentItems.clear();
            adapter.notifyDataSetChanged();
            loadSection();
        }
    }

    /**
     * Moves back by one; at index 0 the swipe is ignored.
     */
    public void onRightSwipe() {
        if ((currentIndex - 1) >= 0) {
            currentIndex = currentIndex - 1;
            itemId = sectionIds.get(currentIndex);
            contentItems.clear();
            adapter.notifyDataSetChanged();
            loadSection();
        }
    }
}
