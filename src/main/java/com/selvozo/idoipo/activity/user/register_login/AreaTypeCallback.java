/*
 * Handles the area-type list reply: on success it loads the types into the profile adapter and,
 * when pick is set, opens a multi-select dialog whose choices flow back through AreaSelectCallback
 * to updateUserField.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.activity.common.MultiSelectDialogFragment;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.AreaTypeVO;

class AreaTypeCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final EditUserInfoActivity activity;
    /**
     * False means only refresh the list; true also shows the picker.
     */
    final boolean pick;

    AreaTypeCallback(EditUserInfoActivity activity, boolean pick) {
        this.activity = activity;
        this.pick = pick;
    }

    @Override
    public void onResponse(String response) {
        AreaTypeVO vo = JSON.parseObject(response, AreaTypeVO.class);
        // A null parse result is ignored with no toast.
        if (vo != null) {
            if (vo.getCode() == 0) {
                activity.infoAdapter.setAreaTypes(vo.getContent());
                // The refresh comes before the early return, so both modes redraw with the new
                // types.
                activity.refreshInfo();
                if (!pick) {
                    return;
                }

                MultiSelectDialogFragment dialog = new MultiSelectDialogFragment<>();
                dialog.setItems(vo.getContent());
                // The selection callback holds this object, which carries the activity reference
                // it needs.
                dialog.setSelectionCallback(new AreaSelectCallback(this));
                dialog.show(activity.getSupportFragmentManager(), "expertise_select");

            } else {
                Log.e("EditUserInfo", response);
                Toast.makeText(activity, "出错啦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity.getApplicationContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }
}
