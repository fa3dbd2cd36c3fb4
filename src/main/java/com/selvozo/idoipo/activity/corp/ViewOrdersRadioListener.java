/*
 * Swaps the order fragment shown in frame_content whenever the radio selection changes, reusing
 * the two fragment instances it was built with.
 */
package com.selvozo.idoipo.activity.corp;

import android.widget.RadioGroup;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agentask.ConsultHistoryFragment;

// 设置单选按钮监听事件
class ViewOrdersRadioListener implements RadioGroup.OnCheckedChangeListener {
    final ViewOrdersActivity activity;
    final FinancingOrderListFragment fragment;
    final ConsultHistoryFragment agentTaskFragment;

    ViewOrdersRadioListener(ViewOrdersActivity activity, FinancingOrderListFragment fragment,
                            ConsultHistoryFragment consultFragment) {
        this.activity = activity;
        this.fragment = fragment;
        agentTaskFragment = consultFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Every id other than the financing button shows the consultation list.
        if (checkedId == R.id.rb_financing_orders) {
            // Re-adding the financing fragment runs its onCreateView again, which starts another
            // loadOrders call with its retained page and orders.
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_content, fragment)
                    .commit();
        } else {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_content, agentTaskFragment)
                    .commit();
        }
    }
}
