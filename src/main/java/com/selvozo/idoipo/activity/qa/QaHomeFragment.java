/*
 * Hosts the question-and-answer home and picks its child screen by the stored role. Role 0 puts
 * AgentHomeFragment into frame_container and role 1 puts OrderListFragment there; each child gets
 * the matching HomeTabListener, built with this fragment as owner.
 */
package com.selvozo.idoipo.activity.qa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agent.AgentHomeFragment;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;

/**
 * 提问功能Fragment集合类
 */
public class QaHomeFragment extends Fragment{

    private View rootView;

    private HomeTabListener agentListener = new AgentHomeTabListener(this);

    private HomeTabListener clientListener = new ClientHomeTabListener(this);


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so later onCreateView calls return it unchanged and do not
        // replace the child fragment again.
        if(rootView != null){
            return rootView;
        } else {
            rootView = inflater.inflate(R.layout.qa_home, null);
            // 0: 代理人, 1: 客户
            switch(AppPrefrence.getRoleType(getActivity().getApplicationContext())){
                case 0:
                    showAgentFragment();
                    break;
                case 1:
                    showClientFragment();
                    // Any other role value leaves frame_container empty.
                    break;
            }
            return rootView;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to this screen resets the application's fire web view flag to false.
        IdoipoApplication.getInstance().setIsFireWebViewShown(false);
    }

    private void showClientFragment(){
        OrderListFragment fragment = new OrderListFragment();
        fragment.setTabListener(clientListener);
        getChildFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

    }

    private void showAgentFragment(){
        AgentHomeFragment fragment = new AgentHomeFragment();
        fragment.setTabListener(agentListener);
        getChildFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    /**
     * Declares no methods; it only types the listeners passed to the child fragments.
     */
    public interface HomeTabListener {

    }
}
