/*
 * Handles taps on a business-plan row in the expandable project list, recording the chosen group
 * and child on the editing activity and marking that plan selected so the redrawn list shows
 * exactly one highlight.
 */
package com.selvozo.idoipo.activity.corp;

import android.view.View;
import android.widget.ExpandableListView;

class BusinessPlanChildClickListener implements ExpandableListView.OnChildClickListener {
    final EditFinancingDemandActivity activity;

    BusinessPlanChildClickListener(EditFinancingDemandActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Tapping the row that is already selected changes nothing, so the list is not redrawn.
        if (!(activity.selectedGroup == groupPosition && activity.selectedChild == childPosition)) {
            activity.clearSelection();

            activity.selectedGroup = groupPosition;
            activity.selectedChild = childPosition;

            activity.projects.get(activity.selectedGroup).getBusinessPlans()
                    .get(activity.selectedChild).selected = true;

            activity.projectId = activity.projects.get(activity.selectedGroup).getPid();
            activity.businessPlanId = activity.projects.get(activity.selectedGroup).getBusinessPlans()
                    .get(activity.selectedChild).getBpid();

            activity.groupAdapter.notifyDataSetChanged();
        }

        // Returning true marks the tap as handled for every row, including the already-selected
        // one.
        return true;
    }
}
