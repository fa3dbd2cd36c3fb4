/*
 * Shows a row of area tabs over a pager with one consultant list page per area, plus a full-screen
 * popup of area tags for jumping to a page. Every onResume posts a get_area_type request.
 * AreaTypeCallback then fills areas, areaIndexMap, the tag view and the pager adapter from one
 * sorted list, so tag n and page n stand for the same area. Tapping a tag moves the pager through
 * AreaTagClickListener, and the expand button drops the popup under the tab strip. The filter
 * buttons start other screens and pass the visible page index.
 */
package com.selvozo.idoipo.activity.agent;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.astuetz.PagerSlidingTabStrip;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.qa.QaHomeFragment;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.agent.AreaType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tagview.TagItem;
import tagview.TagView;

public class AgentHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * AreaTypeCallback replaces this list object with its parsed, id-sorted list that includes the
     * added "all" entry. loadAreaTypes empties it before each request.
     */
    List<AreaType> areas = new ArrayList<>();
    TagView tagView;
    ViewPager viewPager = null;
    AreaPagerAdapter pagerAdapter;
    /**
     * Maps area name to page index in page order. AreaTypeCallback fills it, and a repeated name
     * keeps the later index.
     */
    Map<String, Integer> areaIndexMap = new HashMap<>();
    PagerSlidingTabStrip tabStrip;
    private QaHomeFragment.HomeTabListener callback;

    TagItem buildTagItem(AreaType areaType) {
        // The tag id is the area's numeric id and the label is its name, so the added "all" entry
        // gets tag id -1.
        TagItem tag = new TagItem(areaType.getId().intValue(), areaType.getName());
        tag.textColor = getResources().getColor(R.color.system_subsidiary_info);
        tag.background = getResources().getDrawable(R.drawable.click_bg_selector3);
        return tag;
    }


    public void setTabListener(QaHomeFragment.HomeTabListener callback) {
        this.callback = callback;
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ask_home, null);

        view.findViewById(R.id.btn_intro).setOnClickListener(this);
        view.findViewById(R.id.shaixuan).setOnClickListener(this);
        // 给viewpager设置pager adapter
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        // Using the child fragment manager makes the page fragments belong to this fragment rather
        // than to the hosting activity.
        pagerAdapter = new AreaPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // 给tabs设置viewpager
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        // The strip reads titles from getPageTitle, so it has to be notified again whenever the
        // adapter's list changes, which setAreas does.
        tabStrip.setViewPager(viewPager);

        // 区域选择浮窗，由 iv_expand 打开
        View popupView = inflater.inflate(R.layout.popup_choose_area, null);
        // The window is focusable and full-screen, and the background drawable lets outside
        // touches dismiss it. The same instance is handed to AreaTagClickListener, which dismisses
        // it, and to AreaPopupClickListener, which shows it.
        PopupWindow popupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(
                new ColorDrawable(getResources().getColor(R.color.system_popup_bg)));

        tagView = (TagView) popupView.findViewById(R.id.areaTagview);
        tagView.setOnTagClickListener(new AreaTagClickListener(this, popupWindow));
        view.findViewById(R.id.iv_expand).setOnClickListener(new AreaPopupClickListener(this, popupWindow));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so coming back from the filter or intro screen rebuilds the
        // tags and pages.
        loadAreaTypes();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shaixuan:
            case R.id.again:
                // Both ids open the filter screen with the current page index, for example 0 while
                // the "all" page is showing.
                Log.d("AskHomeFragment", "currentItem = " + viewPager.getCurrentItem());
                Intent intent = new Intent();
                intent.putExtra("currentItem", viewPager.getCurrentItem());
                intent.setClass(getActivity(), AgentFilterActivity.class);
                startActivity(intent);
                break;

            case R.id.btn_intro:
                startActivity(new Intent(getActivity(), ConsultExplainActivity.class));
                break;

            default:
                break;
        }
    }


    private void loadAreaTypes() {
        // Both collections stay empty until AreaTypeCallback answers with code 0 and a non-empty
        // list. Until then the pager keeps the entries it last received through setAreas.
        areas.clear();
        areaIndexMap.clear();
        IdoipoDataFetcher fetcher = new IdoipoDataFetcher(getActivity());
        fetcher.setCallBack(new AreaTypeCallback(this));
        Map<String, String> params = new HashMap<>();

        params.put("action", "get_area_type");
        fetcher.idoipo_postRequest(params);
    }

    class AreaPagerAdapter extends FragmentPagerAdapter {
        /**
         * This is the adapter's own list: setAreas copies entries into it, so later changes to the
         * caller's list do not reach the pages.
         */
        private List<AreaEntry> areas = new ArrayList<>();

        public AreaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setAreas(List<AreaEntry> areas) {
            this.areas.clear();
            this.areas.addAll(areas);
            // the tabs first: the pager reports a page scroll to the tab strip as soon as it is told
            tabStrip.notifyDataSetChanged();
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int i) {
            ConsultantListFragment consultantListFragment = new ConsultantListFragment();
            Bundle args = new Bundle();
            // The "all" page has a null id, so its list fragment receives a null areaId.
            args.putString("areaId", areas.get(i).id);
            args.putString("areaTitle", areas.get(i).name);
            // The page index itself: areaIndexMap is empty while a reload is in flight.
            args.putInt("currentItem", i);

            consultantListFragment.setArguments(args);
            return consultantListFragment;
        }

        @Override
        public int getCount() {
            // This count drives both the pager and the tab strip, so it is 0 before the first
            // successful reply.
            return areas.size();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return areas.get(i).name;
        }
    }

    /**
     * Describes one pager page. id is null for the "all" entry, and AreaTypeCallback passes null
     * for extra.
     */
    public class AreaEntry {
        public String name;
        public String id;
        public String extra;

        public AreaEntry(String name, String id, String extra) {
            this.name = name;
            this.id = id;
            this.extra = extra;
        }
    }

}
