/*
 * Turns the areas picked in the multi-select dialog into two comma-joined strings on the auth-info
 * activity: the names shown in the expertise view and the ids kept in areaIds.
 */
package com.selvozo.idoipo.activity.agent;

import com.selvozo.idoipo.activity.common.MultiSelectDialogFragment;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.model.agent.AreaType;

import java.util.ArrayList;
import java.util.List;

class AreaTypeSelectCallback implements MultiSelectDialogFragment.SelectionCallback<AreaType> {
    final AgentAuthInfoActivity activity;

    AreaTypeSelectCallback(AgentAuthInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(List<AreaType> items) {
        List<String> areaNames = new ArrayList<String>();
        List<String> areaIds = new ArrayList<String>();
        // Names and ids are added in the same order, so the nth name and the nth id belong to one
        // area; an empty selection passes two empty lists to joinList.
        for (AreaType area: items) {
            areaNames.add(area.getName());
            areaIds.add(String.valueOf(area.getId()));
        }
        activity.expertiseView.setText(CommonUtils.joinList(areaNames,","));
        activity.areaIds = CommonUtils.joinList(areaIds,",");
    }
}
