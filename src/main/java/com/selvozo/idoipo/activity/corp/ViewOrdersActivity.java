/*
 * Hosts the financing and consultation order lists under a radio group and swaps them into
 * frame_content. The initView extra picks the starting tab: 1 selects consultation, while any
 * other value or a missing extra selects financing.
 */
package com.selvozo.idoipo.activity.corp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agentask.ConsultHistoryFragment;
import com.selvozo.idoipo.activity.common.BaseActivity;

public class ViewOrdersActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.view_orders;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int initView = intent.getIntExtra("initView", 0);

        ConsultHistoryFragment consultFragment = new ConsultHistoryFragment();
        FinancingOrderListFragment financingFragment = new FinancingOrderListFragment();
        // The financing list is placed before the listener exists, so the screen has content
        // before any tab change.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, financingFragment).commit();

        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.rg_orders);
        radioGroup.setOnCheckedChangeListener(new ViewOrdersRadioListener(this, financingFragment, consultFragment));

        // When the check changes the selection, the listener set just above swaps in the matching
        // fragment.
        if (initView == 1) {
            radioGroup.check(R.id.rb_consult_orders);
        }
        else {
            radioGroup.check(R.id.rb_financing_orders);
        }



    }
}
