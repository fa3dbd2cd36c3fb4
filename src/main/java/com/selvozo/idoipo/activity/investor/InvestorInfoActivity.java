/*
 * Shows one investor's detail screen. onCreate continues only if the Vitamio library check passes.
 * It then loads in the background with InvestorInfoLoader, builds views on the UI thread through
 * InitViewsContinuation, and registers PlayPositionReceiver for "currentPlayPosition" broadcasts.
 * Each resume posts enter_order_bypass, and toggleFollow and loadInvestorInfo post requests whose
 * callbacks work on the shared fields.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.invest.list.InvestProjectListAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.finance.Investor;
import com.selvozo.idoipo.model.finance.InvestorQA;
import com.selvozo.idoipo.model.finance.Project;

import io.vov.vitamio.LibsChecker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestorInfoActivity extends BaseActivity {
    /**
     * These package-visible fields are read and written by the loader, continuation and callback
     * classes.
     */
    Investor investor;
    IdoipoApplication app;
    List<Project> projects;
    List<InvestorQA> questions;
    boolean inviteAllowed;
    InvestProjectListAdapter detailAdapter;
    ListView infoList;
    private IdoipoDataFetcher dataFetcher;
    public ImageView favoriteIcon;
    String currentUserId;

    private BroadcastReceiver positionReceiver = new PlayPositionReceiver(this);
    @Override
    protected int getLayoutId() {
        return R.layout.investor_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new LibsChecker();
        try {
            // If the check fails or throws, onCreate returns before app, dataFetcher and the
            // receiver are set up.
            if (!LibsChecker.checkVitamioLibs(this))
                return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        app = IdoipoApplication.getInstance();

        dataFetcher = new IdoipoDataFetcher(this);
        bolts.Task.callInBackground(new InvestorInfoLoader(this)).continueWithTask(new InitViewsContinuation(this), bolts.Task.UI_THREAD_EXECUTOR);

        IntentFilter filter = new IntentFilter("currentPlayPosition");
        InvestorInfoActivity.this.registerReceiver(positionReceiver, filter);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, not only the first, so each return to this screen posts it again.
        recordOrderEntry();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // which is caught here.
        try {
            unregisterReceiver(positionReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (detailAdapter != null) {
            detailAdapter.setFullScreen(true);
            detailAdapter = null;
        }
    }

    private void recordOrderEntry() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "enter_order_bypass");
        params.put("userid", String.valueOf(app.getCurrentUserId()));
        dataFetcher.idoipo_postRequest("http://api.invest-app.example/api/order", params, new InviteQuotaCallback(this));
    }

    /**
     * A follow value of "0" sends investor_follow; any other value sends investor_cancel_follow.
     * FollowCallback receives isFollow to know which request was made. Without a login, the login
     * screen opens instead.
     */
    final void toggleFollow() {
        if (app.hasLogined()) {
            Map<String, String> params = new HashMap<>();
            boolean isFollow = "0".equals(investor.getFollow()) ? true : false;
            if (isFollow)
                params.put("action", "investor_follow");
            else
                params.put("action", "investor_cancel_follow");

            params.put("iuserid", investor.getUserid());
            params.put("cuserid", app.getCurrentUserIdStr());
            dataFetcher.idoipo_postRequest("http://api.invest-app.example/api/order", params,
                    new FollowCallback(this, isFollow));
        } else {
            Intent intent = new Intent(this, LoginGenenalActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Only "1" shows the followed icon. detailAdapter must already exist whenever investor is
     * non-null.
     */
    final void refreshFollowState() {
        if (investor != null) {
            if ("1".equals(investor.getFollow())) {
                favoriteIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_collected));
            } else {
                favoriteIcon.setImageDrawable(getResources().getDrawable(R.mipmap.icon_not_collected));
            }
            detailAdapter.setInvestor(investor);
            detailAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Empties projects and questions before the request, so InvestorInfoResponseCallback works on
     * cleared lists; both lists must be non-null. This method uses its own local
     * IdoipoDataFetcher.
     */
    final void loadInvestorInfo(){
        projects.clear();
        questions.clear();
        Map<String, String> params = new HashMap<>();
        params.put("action", "investor_info");
        params.put("userid", investor.getUserid());
        params.put("cuserid", currentUserId);
        IdoipoDataFetcher dataFetcher = new IdoipoDataFetcher(this);
        dataFetcher.idoipo_postRequest("http://api.invest-app.example/api/order", params,
                new InvestorInfoResponseCallback(this));
    }
}
