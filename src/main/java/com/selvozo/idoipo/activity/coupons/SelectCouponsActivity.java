/*
 * Lets the user pick coupons to apply, enforces which coupons may be combined, and returns the
 * pick to the caller. onCreate binds the coupons list to a CouponAdapter and requests coupon_list.
 * SelectCouponsCallback parses the available coupons off the main thread, and
 * SelectCouponsContinuation appends them. Taps edit the adapter's selection map, and
 * ConfirmSelectionClickListener turns that map into the result.
 */
package com.selvozo.idoipo.activity.coupons;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.coupon.CouponAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.coupon.Coupon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCouponsActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	/**
	 * The same instance is handed to the adapter, so appending here and calling
	 * notifyDataSetChanged refreshes the list.
	 */
	List<Coupon> coupons = new ArrayList<Coupon>();
	List<Coupon> selectedCoupons = new ArrayList<Coupon>();
	CouponAdapter couponAdapter;
	private IdoipoDataFetcher dataFetcher;
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setToolbarTitle("选择代金券");
        View submitBtn = findViewById(R.id.v_submit);
        submitBtn.setOnClickListener(new ConfirmSelectionClickListener(this));

        ListView lstCoupons = (ListView)findViewById(R.id.lst_coupons);
        couponAdapter = new CouponAdapter(this.getLayoutInflater(), coupons);
        lstCoupons.setAdapter(couponAdapter);
		lstCoupons.setOnItemClickListener(this);
        dataFetcher = new IdoipoDataFetcher(this);
		loadCoupons();
	}
	
	@Override protected int getLayoutId() {
        return R.layout.select_coupons;
	}
	@Override protected void onDestroy() {
        super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		
		Coupon coupon = coupons.get(position);
		// Rules applied before the toggle: a coupon of type 2 or 3, or one whose getCasecadeInt()
		// is 0, must stand alone, so tapping it clears every other selection first.
		if(couponAdapter.getSelected().containsKey(position)){
			// Already selected: the toggle below only deselects it.
		}else if(coupon.getType() == 2 || coupon.getType() == 3){
			couponAdapter.clearSelected();
		}else if(coupon.getCasecadeInt() == 0){
			//如果点击的代金券不能叠加，取消其它代金券的选中状态
			couponAdapter.clearSelected();
		}else{
			// A stackable coupon combines only with other stackable cash coupons.
			for(Integer selected : new ArrayList<Integer>(couponAdapter.getSelected().keySet())){
				Coupon other = coupons.get(selected);
				if(other.getType() == 2 || other.getType() == 3 || other.getCasecadeInt() == 0){
					couponAdapter.getSelected().remove(selected);
				}
			}
		}
		couponAdapter.toggleSelected(position);
		couponAdapter.notifyDataSetChanged();
	}

    private void loadCoupons(){
    	IdoipoApplication app = IdoipoApplication.getInstance();
    	if(app.hasLogined()){
    		Map<String,String> params =  new HashMap<String,String>();
    		params.put("userid", ""+app.getCurrentUserId());
    		params.put("action", "coupon_list");
    		dataFetcher.idoipo_postRequest(params, new SelectCouponsCallback(this));
    	}
    }
    
}
