/*
 * Chooses which home screen the "我的" tab shows and places it in the tab's content container. The
 * choice follows the login state and the user type, and the child fragment is replaced only when
 * the chosen class differs from the one shown.
 */
package com.selvozo.idoipo.activity.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoApplication;

/**
 * The "我的" tab: a guest sees VisitorHomeFragment, a company user (type 0) CorpHomeFragment and a
 * consultant UserHomeFragment. The choice is made again on every resume, so signing in or out
 * changes the home shown.
 */
public class MyHomeFragment extends Fragment {

    /**
     * The class now in the container, or null when the container is empty.
     */
    private Class<? extends Fragment> shownClass;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A new view has an empty container, so the remembered class is cleared and the next
        // resume always adds a home.
        shownClass = null;
        return inflater.inflate(R.layout.my_home, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to this tab records that the fire web view is not shown.
        IdoipoApplication.getInstance().setIsFireWebViewShown(false);
        showHome();
    }

    private void showHome() {
        IdoipoApplication app = IdoipoApplication.getInstance();
        Class<? extends Fragment> homeClass;
        if (!app.hasLogined()) {
            homeClass = VisitorHomeFragment.class;
        } else if (app.getCurrentUser().getType() == 0) {
            homeClass = CorpHomeFragment.class;
        } else {
            homeClass = UserHomeFragment.class;
        }
        // When the chosen class is already shown, the fragment and its state are kept. For
        // example, resuming while still signed in as the same type keeps the current home.
        if (homeClass == shownClass)
            return;
        getChildFragmentManager().beginTransaction()
                .replace(R.id.my_home_content, Fragment.instantiate(getActivity(), homeClass.getName()))
                .commitAllowingStateLoss();
        shownClass = homeClass;
    }
}
