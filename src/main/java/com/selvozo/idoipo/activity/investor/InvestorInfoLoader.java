/*
 * Callable that reads the launch data for the investor detail screen and stores it on the activity
 * for the steps that follow: the current user id as a string, the investor parsed from the
 * "investor" JSON extra that the list's onItemAction writes, and the follow icon view.
 */
package com.selvozo.idoipo.activity.investor;

import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.finance.Investor;

import java.util.concurrent.Callable;

class InvestorInfoLoader implements Callable<Object> {
    final InvestorInfoActivity activity;

    InvestorInfoLoader(InvestorInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object call() throws Exception {
        activity.currentUserId = String.valueOf(IdoipoApplication.getInstance().getCurrentUserId());
        activity.investor = JSON.parseObject(activity.getIntent().getStringExtra("investor"), Investor.class);
        activity.favoriteIcon = (ImageView) activity.findViewById(R.id.img_toggle_follow);
        return null;
    }
}
