/*
 * Turns the areas picked in the multi-select dialog into one comma-joined id string and sends it
 * to the edit-profile screen as the good_area field.
 */
package com.selvozo.idoipo.activity.user.register_login;

import com.selvozo.idoipo.activity.common.MultiSelectDialogFragment;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.model.agent.AreaType;

import java.util.ArrayList;
import java.util.List;

class AreaSelectCallback implements MultiSelectDialogFragment.SelectionCallback<AreaType> {

    /**
     * Kept only to reach the edit-profile activity through parent.activity.
     */
    final AreaTypeCallback parent;

    AreaSelectCallback(AreaTypeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onSelected(List<AreaType> selectedItems) {
        // Ids are added in the order the dialog reports the picks.
        List<String> ids = new ArrayList<>();
        for (AreaType t: selectedItems) {
            ids.add(String.valueOf(t.getId()));
        }
        // Picks with ids 3 and 7 give "3,7".
        String idsStr = CommonUtils.joinList(ids, ",");

        parent.activity.updateUserField("good_area", idsStr);
    }
}
