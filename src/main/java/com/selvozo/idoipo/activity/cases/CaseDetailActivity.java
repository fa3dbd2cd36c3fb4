/*
 * Loads and shows the detail of one case, with buttons to go back, share, open the catalog and
 * collect or uncollect it. onCreate reads the extras, binds the list to contentItems and posts the
 * detail request; its callback hands the parsed result to showDetail. showDetail stores
 * detailItem, updates the collect icon and state, and builds the content rows on a background
 * thread before appending them on the UI thread. Share, catalog and collect all depend on
 * detailItem, so they do nothing, or show a toast, until the detail has loaded.
 */
package com.selvozo.idoipo.activity.cases;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.caseitem.adapter.CaseDetailAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.SocialShareUtil;
import com.selvozo.idoipo.model.caseitem.CaseDetailItem;
import com.selvozo.idoipo.model.caseitem.CaseHtmlContentItem;
import com.selvozo.idoipo.vo.CaseDetailItemVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseDetailActivity extends BaseActivity implements View.OnClickListener{
    CaseDetailAdapter adapter;

    private int caseId;
    /**
     * newId picks the detail endpoint in loadDetail.
     */
    private boolean newId = false, newMark = true;
    private ImageView collectButton;
    private IdoipoDataFetcher dataFetcher;
    private CaseDetailItem detailItem;
    /**
     * Starts from the "collected" extra and is replaced by the server value in showDetail; 1 means
     * collected, and toggleCollect uses it to choose between collecting and cancelling.
     */
    int collectedState;

    private StringBuilder contentBuilder = new StringBuilder();

    /**
     * Shared with CaseDetailAdapter, so rows must be added to this same list.
     */
    List<Object> contentItems = new ArrayList<Object>();

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        caseId = intent.getIntExtra("caseId", 0);
        newId = intent.getBooleanExtra("isNewId", false);
        newMark = intent.getBooleanExtra("isNewMark", true);
        collectedState = intent.getIntExtra("collected", 0);

        setToolbarTitle("案例详情");

        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.img_catalog).setOnClickListener(this);
        collectButton = (ImageView) findViewById(R.id.img_collect);
        collectButton.setOnClickListener(this);
        findViewById(R.id.img_share).setOnClickListener(this);

        ListView listView = (ListView) findViewById(R.id.lst_case_detail);
        adapter = new CaseDetailAdapter(getLayoutInflater(), contentItems);
        listView.setAdapter(adapter);
        // Created before loadDetail, which needs it to post the request.
        dataFetcher = new IdoipoDataFetcher(this);

        loadDetail();
    }

    protected int getLayoutId() {
        return R.layout.case_detail;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                if (detailItem != null) {
                    SocialShareUtil.share(this, "http://www.app.example" + "/article/"
                                    + caseId,
                            detailItem.getTitle(),
                            getString(R.string.ssb_share_case) + "-" + detailItem.getTitle());
                }
                break;
            case R.id.img_catalog:
                if (detailItem != null) {
                    Intent intent = new Intent();
                    // The catalog gets the case id from the loaded detail, not the int caseId
                    // taken from the launch extra.
                    intent.putExtra("caseId", detailItem.getCaseid());
                    intent.setClass(CaseDetailActivity.this, CaseCatalogActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(CaseDetailActivity.this, "暂时获取不到数据，请您检查网络", Toast
                            .LENGTH_SHORT).show();
                }
                break;
            case R.id.img_collect:
                if (detailItem != null) {
                    toggleCollect((ImageView) v, detailItem.getCaseid());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Example: with isNewId true the request goes to case_new, otherwise to case. uid is an empty
     * string when getCurrentUserId returns -1, so a signed-out user still gets the detail.
     */
    private void loadDetail() {
        IdoipoApplication app = IdoipoApplication.getInstance();
        String apiPath;
        if (newId) {
            apiPath = "/jp/ajax/case_new/";
        } else {
            apiPath = "/jp/ajax/case/";
        }

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("uid", (app.getCurrentUserId() == -1 ? "" : app.getCurrentUserId() +
                ""));
        paramMap.put("id", String.valueOf(caseId));
        dataFetcher.postRequest(apiPath, paramMap, new CaseDetailLoadCallback(this));
    }

    /**
     * Called with the parsed response. Any collected value other than 1 shows the white icon, and
     * mark "old" hides the catalog and collect buttons while share stays.
     */
    final void showDetail(CaseDetailItemVO caseDeatilItem) {
        CaseDetailItem item = caseDeatilItem.getContent();
        detailItem = item;
        collectedState = detailItem.getCollected();
        if (collectedState == 1) {
            collectButton.setImageResource(R.mipmap.collected);
        } else {
            collectButton.setImageResource(R.mipmap.collect_white);
        }

        if ("old".equals(caseDeatilItem.getMark())) {
            findViewById(R.id.img_catalog).setVisibility(View.GONE);
            findViewById(R.id.img_collect).setVisibility(View.GONE);
        }

        // Bolts runs CaseDetailBuilder on a background thread, then passes its result to
        // CaseDetailAppendContinuation on the UI thread, where views may be touched.
        bolts.Task.callInBackground(new CaseDetailBuilder(this, caseDeatilItem, item))
                .continueWith(new CaseDetailAppendContinuation(this),
                        bolts.Task.UI_THREAD_EXECUTOR);
    }

    /**
     * The caseId parameter is the detail's id string and shadows the int field. A signed-out user
     * (id -1) is sent to the login screen and no request is made.
     */
    private void toggleCollect(final ImageView imgCollect, final String caseId) {
        IdoipoApplication instance = IdoipoApplication.getInstance();
        if (instance.getCurrentUserId() == -1) {
            Intent intent = new Intent();
            intent.setClass(this, LoginGenenalActivity.class);
            startActivity(intent);
        } else {
            // Disabled so repeat taps send no second request while this one is in flight; the same
            // view is handed to CollectToggleCallback.
            imgCollect.setEnabled(false);
            String actionName = "/jp/ajax/coll_case/";
            // Example: collectedState 1 sends coll_case_cancel; 0 or any other value sends
            // coll_case.
            if (collectedState == 1) {
                actionName = "/jp/ajax/coll_case_cancel/";
            }

            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("uid", (instance.getCurrentUserId() ==
                    -1 ? "" : instance
                    .getCurrentUserId() +
                    ""));
            paramMap.put("id", caseId);

            String url = String.format("%s%s", "http://www.app.example", actionName);
            dataFetcher.postRequest(actionName, paramMap, new CollectToggleCallback(this,
                    imgCollect));
        }
    }

    /**
     * Title and Content rows get title and body text, Image and Link rows get title and image URL,
     * and the type is set in every case. For example, Image with ("t", "x", "u") gives title "t"
     * and imgUrl "u", and "x" is ignored.
     */
    public static CaseHtmlContentItem createHtmlItem(String title, String bodyContent, String
            imgUrl, CaseHtmlContentItem.TagType type) {
        CaseHtmlContentItem htmlItem = new CaseHtmlContentItem();

        switch (type) {
            case Title:
                htmlItem.setTitle(title);
                htmlItem.setContent(bodyContent);
                break;
            case Content:
                htmlItem.setTitle(title);
                htmlItem.setContent(bodyContent);
                break;
            case Image:
                htmlItem.setTitle(title);
                htmlItem.setImgUrl(imgUrl);
                break;
            case Link:
                htmlItem.setTitle(title);
                htmlItem.setImgUrl(imgUrl);
                break;
        }
        htmlItem.setType(type);

        return htmlItem;
    }
}
