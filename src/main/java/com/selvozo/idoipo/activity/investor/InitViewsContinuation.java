/*
 * Bolts continuation that builds the investor detail screen after InvestorInfoLoader has run. It
 * wires the follow and invite buttons, creates empty project and question lists with the list
 * adapter, shows the current follow state, and then starts the info request.
 */
package com.selvozo.idoipo.activity.investor;

import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.invest.list.InvestProjectListAdapter;

import java.util.ArrayList;

import bolts.Continuation;
import bolts.Task;

class InitViewsContinuation implements Continuation<Object, Task<Object>> {
    final InvestorInfoActivity activity;

    InitViewsContinuation(InvestorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Task<Object> then(Task<Object> result) throws Exception {
        return initViews(result);
    }

    public Task<Object> initViews(Task<Object> result) throws Exception {
        // favoriteIcon is looked up by InvestorInfoLoader, so that task has to finish first or
        // this call hits a null view.
        activity.favoriteIcon.setOnClickListener(new FollowToggleClickListener(this));
        activity.infoList = (ListView) activity.findViewById(R.id.recycler_list);
        activity.projects = new ArrayList<>();
        activity.questions = new ArrayList<>();
        activity.detailAdapter = new InvestProjectListAdapter(activity, activity.projects);
        activity.infoList.setAdapter(activity.detailAdapter);

        activity.findViewById(R.id.btn_invite_invest).setOnClickListener(new InviteClickListener(this));
        activity.refreshFollowState();
        activity.loadInvestorInfo();
        return null;
    }
}
