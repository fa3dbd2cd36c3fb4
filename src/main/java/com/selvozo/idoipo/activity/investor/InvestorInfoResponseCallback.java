/*
 * Fills the investor detail screen from the info response. On a zero code it takes the content
 * object, swaps in the server's baseInfo as the investor while keeping the type from launch, and
 * appends the projects and qas arrays to the activity's lists. It then refreshes the adapter's
 * question list, its empty-state flag and the follow icon. Other codes show the content text as a
 * toast, and network errors show the generic network error text.
 */
package com.selvozo.idoipo.activity.investor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.LogUtils;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.finance.Investor;
import com.selvozo.idoipo.model.finance.InvestorQA;
import com.selvozo.idoipo.model.finance.Project;

import java.util.List;

class InvestorInfoResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final InvestorInfoActivity activity;

    InvestorInfoResponseCallback(InvestorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // response检查
        LogUtils.d("::investorinfo", response);
        JSONObject json = JSON.parseObject(response);
        if (json.getIntValue("code") == 0) {
            JSONObject content = json.getJSONObject("content");
            if (content != null) {
                // The type from the launch data is kept over whatever baseInfo carries. It is 0 if
                // no investor was parsed yet. A missing or null baseInfo keeps the launch data.
                int type = activity.investor != null ? activity.investor.getType() : 0;
                Investor baseInfo = content.getObject("baseInfo", Investor.class);
                if (baseInfo != null) {
                    activity.investor = baseInfo;
                    activity.investor.setType(type);
                }
                List<Project> projects = JSON.parseArray(content.getString("projects"), Project.class);
                if (projects != null) {
                    // addAll appends rather than replaces, so each successful response adds its
                    // projects to what the lists already hold.
                    activity.projects.addAll(projects);
                }
                List<InvestorQA> questions = JSON.parseArray(content.getString("qas"), InvestorQA.class);
                if (questions != null) {
                    activity.questions.addAll(questions);
                }
            }
            // Runs even when content was null, so the adapter still gets the current lists; with
            // no projects the no-data state is shown.
            if (activity.detailAdapter != null) {
                activity.detailAdapter.setQaList(activity.questions);
                activity.detailAdapter.setShowNoData(activity.projects.size() == 0);
                activity.refreshFollowState();
            }
        } else {
            ToastUtils.showToast(activity, json.getString("content"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(activity, activity.getString(R.string.error_get_network_data));
    }
}
