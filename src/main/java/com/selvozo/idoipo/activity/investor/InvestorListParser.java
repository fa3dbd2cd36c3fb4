/*
 * Background Callable that parses one page of the investor list response into the fragment held by
 * the InvestorListResponseCallback. It appends new investors and advances the page counter or
 * clears hasMore. It returns the response code and the page size in a ResultsCount, which
 * InvestorListUpdater consumes.
 */
package com.selvozo.idoipo.activity.investor;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.model.finance.Investor;
import com.selvozo.idoipo.model.finance.ResultsCount;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

class InvestorListParser implements Callable<ResultsCount> {
    final InvestorListResponseCallback controller;
    final String responseJson;

    InvestorListParser(InvestorListResponseCallback controller, String response) {
        this.controller = controller;
        this.responseJson = response;
    }

    @Override
    public ResultsCount call() throws Exception {
        return parseInvestors();
    }

    public ResultsCount parseInvestors() throws Exception {
        int count = 0;
        JSONObject result = JSON.parseObject(responseJson);
        Log.v("InvestorListFragment", "result = " + result);
        int code = result.getIntValue("code");
        if (code == 0) {
            JSONObject content = result.getJSONObject("content");
            Log.v("InvestorListFragment", "content = " + content);
            // A count of 0 or less, or a missing count, ends paging by setting hasMore to false
            // and leaves page unchanged.
            if (content.getIntValue("count") > 0) {
                Investor[] investorArray = content.getObject("invs", Investor[].class);
                List<Investor> invs = Arrays.asList(investorArray);
                if (invs != null) {
                    // count is the full page size, including duplicates skipped below, so it
                    // measures the server page rather than the rows added.
                    count = invs.size();
                    for (Object obj : invs) {
                        if (obj instanceof Investor) {
                            Investor inv = (Investor) obj;
                            // skip investors that are already in the list
                            if (controller.fragment.loadedUserIds.get(inv.getUserid()) == null
                                    || !controller.fragment.loadedUserIds.get(inv.getUserid())) {
                                controller.fragment.loadedUserIds.put(inv.getUserid(), true);
                                controller.fragment.investors.add(inv);
                            }
                        }
                    }
                }
                // Only a full page advances paging: 20 items move page forward, while 12 leave it
                // as is.
                if (investorArray != null && investorArray.length >= 20)
                    controller.fragment.page++;
            } else {
                controller.fragment.hasMore = false;
            }
        }
        return new ResultsCount(code, count);
    }

}
