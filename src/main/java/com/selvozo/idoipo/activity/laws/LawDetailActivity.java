/*
 * Displays one regulation by posting its id through IdoipoDataFetcher to one of two endpoints,
 * chosen by isNewId, and handing the result to LawDetailResponseListener with this activity. That
 * listener path sets detail, which fillHeader copies into the list header: title, notice title,
 * document number, content, signature, date and revision title. Toolbar buttons go back, share a
 * link built from reguId, open LawCatalogActivity, or toggle collection. Catalog and collect both
 * need detail, so they show a toast or do nothing until it has loaded.
 */
package com.selvozo.idoipo.activity.laws;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.law.adapter.RegulationDetailAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.SocialShareUtil;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.model.regulation.RegulationDetail;
import com.selvozo.idoipo.model.regulation.RegulationDetailItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LawDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Must exist before loadDetail, so onCreate creates it first.
     */
    private IdoipoDataFetcher dataFetcher;

    /**
     * True selects the "law_new" endpoint in loadDetail, otherwise "law".
     */
    private boolean isNewId;
    private String reguTitle;

    private String reguId;
    RegulationDetailAdapter adapter;
    RegulationDetail detail;
    List<RegulationDetailItem> items;

    /**
     * 1 means already collected, which makes toggleCollect call the cancel endpoint; defaults to 0
     * when the extra is missing.
     */
    int collectState;

    private TextView headerTitle;
    private TextView noticeTitle;
    private TextView wenhao;
    private TextView contentView;
    private TextView luokuan;
    private TextView dateView;
    private TextView revisedView;

    ImageView collectIcon;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Without an intent, reguId and reguTitle stay null and the flags keep their defaults.
        if (intent != null) {
            reguId = intent.getStringExtra("reguId");
            isNewId = intent.getBooleanExtra("isNewId", false);
            collectState = intent.getIntExtra("collected", 0);
            reguTitle = intent.getStringExtra("reguTitle");
        }

        setToolbarTitle("法规详情");

        View backButton = findViewById(R.id.img_back);
        backButton.setOnClickListener(this);

        View catalogButton = findViewById(R.id.img_catalog);
        catalogButton.setOnClickListener(this);

        collectIcon = (ImageView) findViewById(R.id.img_collect);
        collectIcon.setOnClickListener(this);

        View shareButton = findViewById(R.id.img_share);
        shareButton.setOnClickListener(this);

        ListView lstCate = (ListView) findViewById(R.id.lst_category);
        // items is still null at this point, so the adapter starts with whatever list reference it
        // is given then.
        adapter = new RegulationDetailAdapter(getLayoutInflater(), items);
        // The header is added before setAdapter, which older ListView versions require for header
        // views.
        View header = getLayoutInflater().inflate(R.layout.law_detail_header, null);
        headerTitle = (TextView) header.findViewById(R.id.tv_regu_header_title);
        noticeTitle = (TextView) header.findViewById(R.id.tv_regu_notice_title);
        wenhao = (TextView) header.findViewById(R.id.tv_regu_wenhao);
        contentView = (TextView) header.findViewById(R.id.tv_regu_content);
        luokuan = (TextView) header.findViewById(R.id.tv_luokuan);
        dateView = (TextView) header.findViewById(R.id.tv_date);
        revisedView = (TextView) header.findViewById(R.id.tv_revised);
        lstCate.addHeaderView(header);
        ViewUtils.safeAddEmptyFooter(lstCate, this);

        lstCate.setAdapter(adapter);

        dataFetcher = new IdoipoDataFetcher(this);

        loadDetail();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.law_detail;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Empties and drops the shared list, then tells the adapter its data changed.
        if (items != null) {
            items.clear();
            items = null;

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_share:
                String shareUrl = "http://www.lawinfo.example/law/" + reguId;
                SocialShareUtil.share(this, shareUrl, reguTitle, getString(R.string.ssb_share_law));
                break;
            // The catalog needs detail's comid, so before loading it shows a network-check toast
            // instead.
            case R.id.img_catalog: {
                if (detail == null) {
                    Toast.makeText(this, "暂时获取不到数据，请您检查网络", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("reguId", reguId);
                    intent.putExtra("comId", detail.getComid());
                    intent.putExtra("reguTitle", reguTitle);
                    intent.setClass(this, LawCatalogActivity.class);
                    startActivity(intent);
                }
            }
            break;
            case R.id.img_collect: {
                // Taps on collect do nothing until detail has loaded.
                if (detail != null) {
                    toggleCollect((ImageView) view, detail.getComid());
                }
            }
            break;
        }
    }

    private void loadDetail() {

        IdoipoApplication app = IdoipoApplication.getInstance();

        String url = isNewId ? "/jp/ajax/law_new/" : "/jp/ajax/law/";

        Map<String, String> postPara = new HashMap<>();
        // A user id of -1 (not logged in) is sent as an empty string; an id of 42 is sent as "42".
        postPara.put("uid", app.getCurrentUserId() == -1 ? "" : "" + app.getCurrentUserId());
        postPara.put("id", reguId);
        dataFetcher.postRequest(url, postPara, new LawDetailResponseListener(this));
    }

    private void toggleCollect(ImageView imgCollect, String comId) {
        IdoipoApplication app = IdoipoApplication.getInstance();
        // A logged-out user is sent to login with loginToProceed set, and no collect request is
        // made.
        if (!app.hasLogined()) {
            Intent intent = new Intent();
            intent.setClass(this, LoginGenenalActivity.class);
            intent.putExtra("loginToProceed", true);
            startActivity(intent);
        } else {
            // The icon stays disabled while the request is pending; CollectToggleListener receives
            // it.
            imgCollect.setEnabled(false);

            // collectState 0 posts to "coll" and 1 posts to "coll_cancel", both with the
            // regulation's comid.
            String url = "/jp/ajax/coll/";
            if (collectState == 1) {
                url = "/jp/ajax/coll_cancel/";
            }

            Map<String, String> postPara = new HashMap<>();
            postPara.put("id", comId);

            if (app.hasLogined()) {
                postPara.put("uid", String.valueOf(app.getCurrentUserId()));
            }
            dataFetcher.postRequest(url, postPara, new CollectToggleListener(this, imgCollect));

        }
    }

    /**
     * Does nothing while detail is null; callers must have set detail first.
     */
    final void fillHeader() {

        if (detail != null) {
            headerTitle.setText(detail.getTitle());

            if (detail.getNotice() != null) {
                noticeTitle.setText(detail.getNotice().getTitle());
                wenhao.setText(detail.getNotice().getWenhao());
                // Html.fromHtml followed by toString removes markup and leaves plain text.
                contentView.setText(Html.fromHtml(detail.getNotice().getTcontent()).toString());
                luokuan.setText(Html.fromHtml(detail.getNotice().getLuokuan()).toString());
                dateView.setText(detail.getNotice().getLdate());
            } else {
                // Clears notice fields so a detail without a notice shows no stale text.
                noticeTitle.setText("");
                wenhao.setText("");
                contentView.setText("");
                luokuan.setText("");
                dateView.setText("");

            }

            if (detail.getXiuding() != null) {
                revisedView.setText(detail.getXiuding().getXd_title());
            } else {
                revisedView.setText("");
            }
        }
    }


}
