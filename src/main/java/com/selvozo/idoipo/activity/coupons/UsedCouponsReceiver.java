/*
 * Handles a "used" broadcast. It parses the JSON array under "datas" into the fragment's coupons,
 * toggles the empty-state view on whether any coupon remains, and redraws the adapter.
 */
package com.selvozo.idoipo.activity.coupons;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.selvozo.idoipo.model.coupon.Coupon;

import java.util.List;

class UsedCouponsReceiver extends BroadcastReceiver {
	final UsedCouponsFragment owner;

	UsedCouponsReceiver(UsedCouponsFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("used".equals(action)) {
			// Emptied up front so that a missing, empty or unparsable payload ends with zero
			// coupons and the empty state showing.
			owner.coupons.clear();
			String json = intent.getStringExtra("datas");
			if (!TextUtils.isEmpty(json)) {
				try {
					List<Coupon> childCoupons = JSON.parseArray(json, Coupon.class);
					if (childCoupons != null) {
						owner.coupons.addAll(childCoupons);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (owner.coupons.size() == 0) {
				owner.emptyView.setVisibility(View.VISIBLE);
			} else {
				owner.emptyView.setVisibility(View.GONE);
			}
			owner.adapter.notifyDataSetChanged();
		}
	}
}
