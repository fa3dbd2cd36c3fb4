/*
 * Shows the progress of one consultation order by placing a ConsultOrderProgressFragment in the
 * content frame.
 */
package com.selvozo.idoipo.activity.qa;

import android.os.Bundle;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;

public class ConsultOrderProgressActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.view_consult_order_progress;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("订单进度");

        String orderid = getIntent().getStringExtra("orderid");
        ConsultOrderProgressFragment fragment = new ConsultOrderProgressFragment();
        Bundle bundle = new Bundle();
        // The intent extra is read as "orderid" but passed on as "orderId", the same key
        // ConsultationInfoActivity uses for this fragment.
        bundle.putString ("orderId", orderid);
        fragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_content, fragment)
                .commit();
    }

}
