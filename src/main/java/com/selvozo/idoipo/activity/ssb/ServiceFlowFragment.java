/*
 * Shows one of two fixed service flow layouts, chosen by the type argument that
 * ServiceFlowActivity sets.
 */
package com.selvozo.idoipo.activity.ssb;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvozo.idoipo.R;

public class ServiceFlowFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is built; type 0 picks the consulting layout, and
        // any other value picks the finance one.
        int type = getArguments().getInt("type");
        return type==0?inflater.inflate(R.layout.consult_service_flow, null):inflater.inflate(R.layout.finance_service_flow, null);
    }
}
