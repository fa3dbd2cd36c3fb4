package com.selvozo.idoipo.activity.user.register_login;

import com.selvozo.idoipo.activity.common.MultiSelectDialogFragment;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.model.agent.AreaType;

import java.util.ArrayList;
import java.util.List;

class AreaSelectCallback implements MultiSelectDialogFragment.SelectionCallback<AreaType> {

    final AreaTypeCallback parent;

    AreaSelectCallback(AreaTypeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSelected(List<AreaType> selectedItems) {
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (AreaType t: selectedItems) {
            names.add(t.getName());
            ids.add(String.valueOf(t.getId()));
        }
        // Ids and names are collected in the same order, so the nth id matches the nth name. Picks
        // with ids 3 and 7 give "3,7".
        String idsStr = CommonUtils.joinList(ids, ",");

        parent.activity.updateUserField("good_area", idsStr, CommonUtils.joinList(names, ","));
    }
}
