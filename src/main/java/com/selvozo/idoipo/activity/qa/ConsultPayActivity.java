/*
 * Confirms and pays for a consultation order through WeChat. On creation it requests the order by
 * id, and OrderInfoCallback receives the reply. Coupons picked on another screen come back through
 * onActivityResult, which recomputes couponDiscount and the amount due that refreshAmountViews
 * shows. startWechatPay turns server-supplied payment parameters into a WeChat request. A
 * broadcast with action PAY_RESULT reaches PayResultReceiver, which holds this activity, and
 * openPaidOrderInfo moves on to the paid-order page.
 */
package com.selvozo.idoipo.activity.qa;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.coupon.Coupon;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 咨询支付页面
 */
public class ConsultPayActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.consult_pay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("支付确认");
        orderId = getIntent().getStringExtra("orderId");
        agentNameText = (TextView) findViewById(R.id.tv_agent_name);
        consultDayText = (TextView) findViewById(R.id.tv_consult_day);
        timeRangeText = (TextView) findViewById(R.id.tv_time_range);
        durationText = (TextView) findViewById(R.id.tv_duration);
        needAmountText = (TextView) findViewById(R.id.tv_need_amount);
        weixinToggle = (ToggleButton) findViewById(R.id.toggle_weixin);
        agreeToggle = (ToggleButton) findViewById(R.id.toggle_agree);
        payButton = (Button) findViewById(R.id.btn_do_pay);
        dueValueText = (TextView) findViewById(R.id.tv_due_value);
        discountText = (TextView) findViewById(R.id.tv_discount);
        amountText = (TextView) findViewById(R.id.tv_amount);
        // WeChat is the only payment method, so its toggle is checked and locked.
        weixinToggle.setChecked(true);
        weixinToggle.setEnabled(false);

        View couponSelect = findViewById(R.id.ll_select_coupon);
        couponSelect.setOnClickListener(new CouponSelectListener(this));

        View contractView = findViewById(R.id.tv_agree_contract);
        contractView.setOnClickListener(new PayAgreeContractListener(this));

        fetcher = new IdoipoDataFetcher(this);
        loadOrderInfo();
        payButton.setOnClickListener(new PayClickListener(this));

        // The receiver is an instance field, so registering here and unregistering in onDestroy
        // refer to the same object.
        registerReceiver(payResultReceiver, new IntentFilter("PAY_RESULT"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; catching it lets destruction complete.
        try {
            unregisterReceiver(payResultReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    TextView agentNameText, consultDayText, timeRangeText, durationText, needAmountText, dueValueText, discountText, amountText;
    private ToggleButton weixinToggle;
    ToggleButton agreeToggle;
    private Button payButton;
    String orderId;
    double totalPrice;
    private double couponDiscount;
    List<Coupon> coupons;
    IdoipoDataFetcher fetcher;

    private BroadcastReceiver payResultReceiver = new PayResultReceiver(this);
    boolean isPaying = false;

    /**
     * Finishes this activity after starting the paid-order page, so Back does not return to
     * payment.
     */
    final void openPaidOrderInfo(){
        Intent intent = new Intent(this, PaidOrderInfoActivity.class);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        finish();
    }

    /**
     * Joins coupon ids with commas and cuts the trailing comma; ids 12 and 15 give "12,15".
     * Returns null when no coupons were chosen.
     */
    final String buildCouponIds(){
        String couponIds = null;
        if(coupons != null && coupons.size() != 0){
            StringBuilder builder = new StringBuilder();
            for(Coupon coupon : coupons){
                builder.append(coupon.getId()).append(",");
            }
            couponIds = builder.substring(0, builder.length() - 1);
        }
        return couponIds;
    }

    /**
     * Subtracts through BigDecimal.valueOf, which uses each double's shortest decimal form. So 0.3
     * minus 0.1 gives 0.2 rather than the plain-double result 0.19999999999999998.
     */
    final double getAmountDue(){
        return BigDecimal.valueOf(totalPrice).subtract(BigDecimal.valueOf(couponDiscount)).doubleValue();
    }

    /**
     * Copies the server fields appid, partnerid, prepayid, package, noncestr, timestamp and sign
     * into a PayReq. The app is registered under the received appid before sending, and if WeChat
     * is not installed only a toast is shown.
     */
    final void startWechatPay(JSONObject payParams){
        PayReq request = new PayReq();
        request.appId = payParams.getString("appid");

        request.partnerId = payParams.getString("partnerid");
        request.prepayId= payParams.getString("prepayid");
        request.packageValue = payParams.getString("package");
        request.nonceStr= payParams.getString("noncestr");
        request.timeStamp= payParams.getString("timestamp");
        request.sign= payParams.getString("sign");
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp(request.appId);
        if (!api.isWXAppInstalled()) {
            ToastUtils.showToast(ConsultPayActivity.this, "微信未安装");
        } else {
            api.sendReq(request);
        }
    }

    private void loadOrderInfo() {
        // Without an order id no request is made.
        if(orderId != null) {
            Map<String, String> params = new HashMap<>();
            params.put("order_id", orderId);
            params.put("action", "get_orderinfo");
            fetcher.idoipo_postRequest(params, new OrderInfoCallback(this));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(RESULT_OK == resultCode) {
            // Request code 0 is handled as the coupon pick. Its result replaces the coupon list,
            // and the discount is summed again from zero over all chosen coupons.
            if (0 == requestCode) {
                String couponJson = data.getStringExtra("coupons");
                Toast.makeText(this, couponJson, Toast.LENGTH_SHORT).show();
                if (couponJson != null) {
                    coupons = JSON.parseArray(couponJson, Coupon.class);
                }
                couponDiscount = 0;
                BigDecimal total = BigDecimal.valueOf(totalPrice);
                for(Coupon coupon : coupons){
                    BigDecimal discount = BigDecimal.valueOf(0.0);
                    // Type 1 adds its num as a fixed amount. Type 3 adds total × num / 10, so num
                    // 8 on a total of 200 adds 160. Type 2 sets the discount to the whole price,
                    // replacing what earlier coupons added, though later coupons still add to it.
                    // Dividing by 10 always terminates, so divide without a rounding mode does not
                    // throw.
                    switch(coupon.getType()){
                        case 1: discount = discount.add(BigDecimal.valueOf(coupon.getNum())); break;
                        case 2: couponDiscount = BigDecimal.valueOf(totalPrice).doubleValue(); break;
                        case 3: discount = discount.add(total.multiply(BigDecimal.valueOf(coupon.getNum()).divide(BigDecimal.valueOf(10.0)))); break;
                    }
                    couponDiscount += discount.doubleValue();
                }

                refreshAmountViews();
            }
        }
    }

    final void refreshAmountViews(){
        // The discount is shown with a leading minus, and the amount with the yuan string resource
        // in front of it.
        discountText.setText("-" + couponDiscount);
        amountText.setText(getResources().getString(R.string.yuan) + getAmountDue());
    }
}
