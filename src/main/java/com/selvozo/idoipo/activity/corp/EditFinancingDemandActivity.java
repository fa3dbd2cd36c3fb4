/*
 * Collects a financing request and submits it as an order for the investor whose id arrives in the
 * intent. On creation it requests filter options for three single-choice grids (level, range,
 * grange) and the current user's projects, which are shown in an ExpandableListView with business
 * plans as children. Because the list is sized by hand, each expand or collapse adds or subtracts
 * rows of rowHeight from listHeight, and resizeListView applies the result. submitOrder checks
 * that a plan and one option in every grid are chosen, shows a progress dialog and posts
 * everything with action enter_order.
 */
package com.selvozo.idoipo.activity.corp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.a.ranges.SelectableListAdapter;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.ssb.ConfidentialActivity;
import com.selvozo.idoipo.global.DensityUtil;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.SelectableItem;
import com.selvozo.idoipo.model.finance.BusinessPlan;
import com.selvozo.idoipo.model.finance.Project;
import com.selvozo.idoipo.view.WrappingGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EditFinancingDemandActivity extends BaseActivity implements
        View.OnClickListener,
        ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener {

    @Override
    protected int getLayoutId() {
        return R.layout.edit_financing_need;
    }

    // height of one business plan row, used to size the non-scrolling list
    static final int rowHeight = DensityUtil.dip2px(IdoipoApplication.getInstance(), 48.0F);
    private String investorId;
    ProjectListAdapter groupAdapter;
    private ToggleButton agreeToggle;
    private ExpandableListView projectListView;
    SelectableListAdapter levelAdapter;
    SelectableListAdapter rangeAdapter;
    SelectableListAdapter grangeAdapter;
    /**
     * Reused by loadFilters, where it holds only the action key.
     */
    Map<String, String> filterParams = new HashMap<>();
    /**
     * Backing data for ProjectListAdapter, which reads this list directly on every call, so
     * changes only show after notifyDataSetChanged on groupAdapter.
     */
    List<Project> projects = new ArrayList<>();
    List<SelectableItem> levelItems = new ArrayList<>();
    List<SelectableItem> rangeItems = new ArrayList<>();
    List<SelectableItem> grangeItems = new ArrayList<>();
    IdoipoDataFetcher dataFetcher;
    String projectId;
    String businessPlanId;
    /**
     * A value of -1 in these indices means no business plan is marked as selected.
     */
    int selectedGroup = -1;
    int selectedChild = -1;
    /**
     * Pixel height applied to the project list; it starts at 0 and moves by rowHeight per plan on
     * each expand or collapse.
     */
    int listHeight = 0;
    SweetAlertDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("融资需求");
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setTitleText("正在创建订单...");
        investorId = getIntent().getStringExtra("investorId");
        projectListView = (ExpandableListView) findViewById(R.id.elv_choose_project);
        groupAdapter = new ProjectListAdapter(this);
        agreeToggle = (ToggleButton) findViewById(R.id.toggle_agree);
        findViewById(R.id.tv_agree_contract).setOnClickListener(new AgreementClickListener(this));
        findViewById(R.id.v_privacy_contract).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        projectListView.setAdapter(groupAdapter);
        projectListView.setOnGroupExpandListener(this);
        projectListView.setOnGroupCollapseListener(this);
        projectListView.setOnChildClickListener(new BusinessPlanChildClickListener(this));
        RecyclerView levelListView = (RecyclerView) findViewById(R.id.recycler_list_levels);
        levelAdapter = new SelectableListAdapter(this, levelItems);
        // getSelectedName returns the first selected item, so single-select mode keeps each grid's
        // answer unambiguous.
        levelAdapter.setMultiSelect(false);
        levelListView.setAdapter(levelAdapter);
        setupRecyclerView(levelListView);
        RecyclerView rangeListView = (RecyclerView) findViewById(R.id.recycler_list_ranges);
        rangeAdapter = new SelectableListAdapter(this, rangeItems);
        rangeAdapter.setMultiSelect(false);
        rangeListView.setAdapter(rangeAdapter);
        setupRecyclerView(rangeListView);
        RecyclerView grangeListView = (RecyclerView) findViewById(R.id.recycler_list_granges);
        grangeAdapter = new SelectableListAdapter(this, grangeItems);
        grangeAdapter.setMultiSelect(false);
        grangeListView.setAdapter(grangeAdapter);
        setupRecyclerView(grangeListView);
        // The shared fetcher must exist before loadFilters and loadMyProjects use it.
        dataFetcher = new IdoipoDataFetcher(this);
        loadFilters();
        loadMyProjects();
        // Applies the starting listHeight of 0 before any group has been expanded.
        resizeListView();
    }

    /**
     * Unmarks the business plan at the remembered group and child positions; it does not reset the
     * two indices.
     */
    final void clearSelection() {
        if (selectedGroup >= 0 || selectedChild >= 0) {
            projects.get(selectedGroup).getBusinessPlans().get(selectedChild).selected = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed as the activity goes away, so it is not left attached to a
        // destroyed window.
        progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * The list gets an explicit height instead of wrapping its content, so the height it shows
     * always equals listHeight in pixels.
     */
    public void resizeListView() {
        ViewGroup.LayoutParams layoutParams = projectListView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = listHeight;
        projectListView.setLayoutParams(layoutParams);
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        List<BusinessPlan> plans = projects.get(groupPosition).getBusinessPlans();
        if (plans == null) return;
        // Subtracts exactly what onGroupExpand added for the same group; for example, a project
        // with 3 plans at a rowHeight of 144px removes 432px. The two handlers must stay symmetric
        // or the list height drifts.
        listHeight -= plans.size() * rowHeight;
        resizeListView();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        List<BusinessPlan> plans = projects.get(groupPosition).getBusinessPlans();
        // Projects without a plan list are ignored, so they never change listHeight.
        if (plans == null) return;
        listHeight += plans.size() * rowHeight;
        resizeListView();
    }

    private void loadFilters() {
        filterParams.put("action", "enter_filter");
        dataFetcher.idoipo_postRequest("http://api.orderdesk.example/api/order", filterParams, new FilterResponseCallback(this));
    }

    /**
     * Replaces the contents of targets with one item per pipe-separated value, using the value's
     * position as its id; for example, "A|B|C" yields items with ids "0", "1" and "2".
     */
    final void fillOptions(String source, List<SelectableItem> targets) {
        targets.clear();
        String[] items = source.split("\\|");
        int index = 0;
        for (String item :
                items) {
            targets.add(new SelectableItem(String.valueOf(index++), item));
        }
    }

    /**
     * Returns the name of the first selected item, or an empty string when none is selected;
     * submitOrder treats the empty string as a missing choice.
     */
    private String getSelectedName(List<SelectableItem> items) {
        for (SelectableItem item:
             items) {
            if (item.selected) {
                return item.name;
            }
        }
        return "";
    }

    /**
     * Projects are fetched for the logged-in user, whose id is read from the application instance.
     */
    private void loadMyProjects() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "enter_my_projects");
        params.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        dataFetcher.idoipo_postRequest("http://api.orderdesk.example/api/order", params, new ProjectsResponseCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_privacy_contract:
                startActivity(new Intent(this, ConfidentialActivity.class));
                break;
            case R.id.btn_submit:
                submitOrder();
                break;
        }
    }

    private void submitOrder() {
        // The business plan is checked before the grids, so its toast appears first even if the
        // grids are also empty.
        if (projectId == null || businessPlanId == null) {
            ToastUtils.showToast(this, "需要提供商业计划书");
            return;
        }
        String level = getSelectedName(levelItems);
        String range = getSelectedName(rangeItems);
        String grange = getSelectedName(grangeItems);
        // The grids are checked in the order level, range, grange, and only the first missing one
        // is reported.
        if (level.length() < 1) {
            ToastUtils.showToast(this, "需要选择融资阶段");
        } else if (range.length() < 1) {
            ToastUtils.showToast(this, "需要选择融资范围");
        } else if (grange.length() < 1) {
            ToastUtils.showToast(this, "需要选择股权出让范围");
        } else {
            // The dialog is shown before the request is posted, so the user sees progress while it
            // runs.
            progressDialog.show();
            IdoipoDataFetcher dataFetcher = new IdoipoDataFetcher(this);
            // The order carries the names of the selected options, not their positional ids,
            // together with the project, plan, investor and user ids.
            Map<String, String> params = new HashMap<>();
            params.put("action", "enter_order");
            params.put("level", level);
            params.put("range", range);
            params.put("grange", grange);
            params.put("pid", projectId);
            params.put("bpid", businessPlanId);
            params.put("iid", investorId);
            params.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
            dataFetcher.idoipo_postRequest("http://api.orderdesk.example/api/order", params, new SubmitOrderCallback(this));
        }
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Options are laid out in a three-column grid, and nested scrolling is turned off so the
        // grid does not scroll on its own.
        recyclerView.setLayoutManager(new WrappingGridLayoutManager(this, 3));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Reads projects straight from the activity, so group and child counts always reflect the
     * list's current contents.
     */
    class ProjectListAdapter extends BaseExpandableListAdapter {

        private Context context;
        public ProjectListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return projects.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Positions past the end of the project list report zero children instead of throwing.
            return groupPosition < projects.size() ? projects.get(groupPosition).getBusinessPlans().size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return projects.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<BusinessPlan> plans = projects.get(groupPosition).getBusinessPlans();
            // A child position beyond the plan list returns null instead of throwing.
            return childPosition < plans.size() ? plans.get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are parsed from the project and plan id strings with Long.valueOf, so those
            // strings must hold whole numbers; hasStableIds relies on these ids.
            return Long.valueOf(projects.get(groupPosition).getPid());
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return Long.valueOf(((BusinessPlan) getChild(groupPosition, childPosition)).getBpid());
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Project project = (Project) getGroup(groupPosition);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.expandable_group_item, null);
            }
            TextView titleTextView = (TextView) (convertView.findViewById(R.id.tv_group_title));
            ImageView indicatorView = (ImageView) (convertView.findViewById(R.id.img_expand_indicator));
            // Groups are numbered from 1 in the title, so position 0 is labelled with the number 1
            // followed by the project name.
            titleTextView.setText("项目" + (groupPosition + 1) + ":  " + project.getName());
            // The indicator is set on every call because convertView may be recycled from a group
            // in the other state.
            if (isExpanded) {
                indicatorView.setImageResource(R.mipmap.up);
            } else {
                indicatorView.setImageResource(R.mipmap.expand);
            }
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final BusinessPlan plan = (BusinessPlan) getChild(groupPosition, childPosition);
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.expandable_child_item, null);
            }
            TextView titleText = (TextView) convertView.findViewById(R.id.tv_child_title);
            ImageView indicatorView = (ImageView) convertView.findViewById(R.id.img_select_indicator);
            titleText.setText(plan.getName());
            // The selection circle follows the plan's selected flag, so a change to that flag only
            // shows after the list redraws.
            indicatorView.setBackgroundResource(plan.selected ? R.mipmap.circle_selected : R.mipmap.circle_unselected);
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must report themselves as selectable for the list's child click listener to
            // receive taps.
            return true;
        }
    }
}
