/*
 * Handles the reply to the expertise-area fetch. It parses the area types and, when code is 0,
 * shows them in a multi-select dialog on the owning activity. A network error is shown as a toast
 * with the error's localized message.
 */
package com.selvozo.idoipo.activity.agent;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.activity.common.MultiSelectDialogFragment;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.agent.AreaType;
import com.selvozo.idoipo.vo.AreaTypeVO;

class ExpertiseFetchCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final ExpertiseClickListener owner;

    ExpertiseFetchCallback(ExpertiseClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String json) {
        AreaTypeVO vo = JSON.parseObject(json, AreaTypeVO.class);
        // A null parse result or a non-zero code shows nothing, so the click has no visible
        // effect.
        if (vo != null && vo.getCode() == 0) {
            MultiSelectDialogFragment<AreaType> areaTypeDialog
                    = new MultiSelectDialogFragment<AreaType>();
            areaTypeDialog.setItems(vo.getContent());
            // activity.areaSelectionCallback receives the confirmed selection.
            areaTypeDialog.setSelectionCallback(owner.activity.areaSelectionCallback);
            areaTypeDialog.show(owner.activity.getSupportFragmentManager(), "expertise_select");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(owner.activity.getApplicationContext(),
                error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
    }
}
