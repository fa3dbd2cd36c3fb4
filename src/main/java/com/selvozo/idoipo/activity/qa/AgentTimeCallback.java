package com.selvozo.idoipo.activity.qa;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoDataFetcher;

class AgentTimeCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final AppointmentActivity.TimeSelectionFragment timeSelectFragment;

    AgentTimeCallback(AppointmentActivity.TimeSelectionFragment timeSelectionFragment) {
        this.timeSelectFragment = timeSelectionFragment;
    }

    public void onErrorResponse(VolleyError volleyError) {
        Log.w("TimeSelectFragment", volleyError.getCause());
    }

    /**
     * fastjson's getIntValue yields 0 for a missing code, so that case takes the success path.
     * idlehour goes to markIdleSlots and orderhour to markUnavailableSlots. Each is applied only
     * when present. A non-zero code and network errors are only logged, leaving the grid
     * unchanged.
     */
    public void onResponse(String value) {
        Log.i("::timeselectfrag", value);
        JSONObject object = JSON.parseObject(value);
        String idleHours;
        String orderHours;
        if (object.getIntValue("code") == 0) {
            idleHours = object.getJSONObject("content").getString("idlehour");
            orderHours = object.getJSONObject("content").getString("orderhour");
            if (idleHours != null) {
                this.timeSelectFragment.markIdleSlots(idleHours);
            }
            if (orderHours != null) {
                this.timeSelectFragment.markUnavailableSlots(orderHours);
                return;
            }
            return;
        }
        Log.e("Error", value);
    }
}
