/*
 * Shows the used coupons tab as a list. Its adapter wraps a coupons field that UsedCouponsReceiver
 * replaces on every "used" local broadcast. The empty-state view and adapter must be assigned
 * before the receiver is registered, since a broadcast may arrive as soon as registration happens.
 * Registration lasts only for the current view: it is undone in onDestroyView, and an
 * IllegalArgumentException from unregistering is printed and ignored.
 */
package com.selvozo.idoipo.activity.coupons;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.coupon.CouponAdapter;
import com.selvozo.idoipo.model.coupon.Coupon;

import java.util.ArrayList;
import java.util.List;

public class UsedCouponsFragment extends Fragment {
	View emptyView;
	CouponAdapter adapter;
	List<Coupon> coupons = new ArrayList<Coupon>();
    /**
     * Kept for the fragment's whole life so the same object can be unregistered and registered
     * again across view recreations.
     */
    private BroadcastReceiver receiver = new UsedCouponsReceiver(this);
	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_coupons, null);
		ListView lstCoupons = (ListView) view.findViewById(R.id.lst_coupons);

		emptyView = view.findViewById(R.id.v_empty);
		TextView txtEmptyTitle = (TextView) emptyView.findViewById(R.id.no_data_tip);
		txtEmptyTitle.setText("暂时没有已使用订单");
		emptyView.findViewById(R.id.again).setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);
		adapter = new CouponAdapter(inflater, coupons);
		lstCoupons.setAdapter(adapter);
		
		IntentFilter filter =  new IntentFilter("used");
		LocalBroadcastManager.getInstance(this.getActivity()).registerReceiver(receiver,filter);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try{
			LocalBroadcastManager.getInstance(this.getActivity()).unregisterReceiver(receiver);
		}catch(IllegalArgumentException ex){
			ex.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
