/*
 * Click handler for the home fragment's filter view. It opens InvestorFilterActivity, using the
 * fragment's activity as the context and starting it through the fragment.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.Intent;
import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final FinancingHomeFragment fragment;

    FilterClickListener(FinancingHomeFragment financingHomeFragment) {
        this.fragment = financingHomeFragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), InvestorFilterActivity.class);
        fragment.startActivity(intent);
    }
}
