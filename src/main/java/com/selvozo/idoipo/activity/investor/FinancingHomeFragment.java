/*
 * Hosts the investor list screen. On the first view creation it inflates the layout and wires the
 * filter view to open the filter screen. It embeds a new InvestorListFragment as a child and
 * registers FilterBroadcastReceiver on the activity, so broadcast filters reach that child.
 * onDestroy unregisters the receiver.
 */
package com.selvozo.idoipo.activity.investor;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvozo.idoipo.R;

public class FinancingHomeFragment extends Fragment {
    private View rootView;
    InvestorListFragment listFragment;
    BroadcastReceiver filterReceiver = new FilterBroadcastReceiver(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view is reused and the child fragment and
        // receiver are set up only once.
        if (rootView != null)
            return rootView;
        rootView = inflater.inflate(R.layout.financing_home, null);

        rootView.findViewById(R.id.v_filter)
                .setOnClickListener(new FilterClickListener(this));

        listFragment = new InvestorListFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.frame_container, listFragment)
                .commit();

        getActivity().registerReceiver(filterReceiver, new IntentFilter("investorFilter"));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // which is caught and logged here.
            getActivity().unregisterReceiver(filterReceiver);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
