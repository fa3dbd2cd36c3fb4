/*
 * Hosts the user's coupons in three swipeable tabs and loads their contents once from the server.
 * onCreate wires a ViewPager to CouponsPagerAdapter and the tab strip, then sends a coupon_list
 * request. CouponListCallback parses the reply in the background, and CouponListContinuation fills
 * the three lists below and calls broadcastCoupons once for each. Each tab fragment registers a
 * local receiver for its own action, so the lists reach the fragments by broadcast, not by direct
 * reference.
 */
package com.selvozo.idoipo.activity.coupons;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSON;
import com.astuetz.PagerSlidingTabStrip;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.coupon.Coupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCouponsActivity extends BaseActivity{
	private ViewPager viewPager;
	private CouponsPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	private IdoipoDataFetcher dataFetcher;
	
	/**
	 * Package-private so CouponListContinuation can append to them on the UI thread.
	 */
	List<Coupon> availableCoupons = new ArrayList<Coupon>();
	List<Coupon> usedCoupons = new ArrayList<Coupon>();
	List<Coupon> outdatedCoupons = new ArrayList<Coupon>();
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setToolbarTitle("我的代金券");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new CouponsPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // All three tabs listen from the start, so none misses the one broadcast of its list.
        viewPager.setOffscreenPageLimit(2);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip.setViewPager(viewPager);
        dataFetcher = new IdoipoDataFetcher(this);
		loadCoupons();
	}
	
	@Override protected int getLayoutId() {
        return R.layout.basic_tabbed_activity;
	}
	@Override protected void onDestroy() {
        super.onDestroy();
	}
	private void loadCoupons(){
    	IdoipoApplication app = IdoipoApplication.getInstance();
    	// Without a logged-in user no request is sent and no broadcast follows, so every tab keeps
    	// its initially empty list.
    	if(app.hasLogined()){
    		Map<String,String> params =  new HashMap<String,String>();
    		params.put("userid", ""+app.getCurrentUserId());
    		params.put("action", "coupon_list");
    		dataFetcher.idoipo_postRequest(params, new CouponListCallback(this));
    	}
	}
	//broadcast to fragments
    final void broadcastCoupons(String type, List<Coupon> datas){
    	Intent intent = new Intent(type);
    	intent.putExtra("datas", JSON.toJSONString(datas));
    	LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    
	public class CouponsPagerAdapter extends FragmentPagerAdapter{
		private String[] titles = {"未过期", "已使用", "已过期"};
		private Context context;
	    public CouponsPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        /**
         * POSITION_NONE tells the ViewPager that no current page keeps its position, so
         * notifyDataSetChanged makes it destroy and instantiate every page again.
         */
        @Override public int getItemPosition(Object object) {
            return PagerAdapter.POSITION_NONE;
        }

        /**
         * Positions 0, 1 and 2 map to the available, used and outdated fragments; getCount is
         * three, taken from the titles array. Each fragment also gets its list serialized under a
         * "datas" argument at creation time, which is often before any data has loaded.
         */
        @Override public Fragment getItem(int position) {
        	Fragment fragment = null;
        	switch(position){
        		case 0:
        			fragment = new AvailableCouponsFragment();
            		Bundle availableArgs = new Bundle();
            		availableArgs.putString("datas", JSON.toJSONString(availableCoupons));
            		fragment.setArguments(availableArgs);
        			break;
        		case 1:
        			fragment = new UsedCouponsFragment();
            		Bundle usedArgs = new Bundle();
            		usedArgs.putString("datas", JSON.toJSONString(usedCoupons));
            		fragment.setArguments(usedArgs);
        			break;
        		case 2:
        			fragment = new OutdatedCouponsFragment();
            		Bundle outdatedArgs = new Bundle();
            		outdatedArgs.putString("datas", JSON.toJSONString(outdatedCoupons));
            		fragment.setArguments(outdatedArgs);
        			break;
        	}
            return fragment;
        }

        @Override public int getCount() {
            return titles.length;
        }

        @Override public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
