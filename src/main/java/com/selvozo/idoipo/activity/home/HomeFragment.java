/*
 * Home tab container that picks its inner screen from the saved role type and places it in
 * frame_container. setRetainInstance keeps this fragment across configuration changes, but each
 * view creation builds a fresh child fragment.
 */
package com.selvozo.idoipo.activity.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.investor.FinancingHomeFragment;
import com.selvozo.idoipo.activity.regulation.SearchFragment;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;

public class HomeFragment extends Fragment {
    private Fragment contentFragment;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent ignores the layout params of the layout's root.
        View view = inflater.inflate(R.layout.my_home, null);
        // commit() schedules the child transaction instead of running it, so it runs after this
        // view is returned and frame_container is in place.
        showRoleFragment();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the application's web view flag every time the home tab resumes.
        IdoipoApplication.getInstance().setIsFireWebViewShown(false);
    }

    private void showRoleFragment() {
        int roleType = AppPrefrence.getRoleType(getActivity());
        // role type 0 gets the investor home, every other role the alternative fragment
        if (roleType == 0) {
            contentFragment = new FinancingHomeFragment();
        } else {
            contentFragment = new SearchFragment();
        }
        FragmentManager childFragmentManager = getChildFragmentManager();
        // replace removes any child already in the container before adding the new one.
        childFragmentManager.beginTransaction().replace(R.id.frame_container, contentFragment).commit();
    }
}
