/*
 * Loads consult types from the server into the gender screen's list: a parsed reply with code "0"
 * and non-null content is appended to the activity's items and the adapter is told to redraw.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.userinfo.ConsultType;
import com.selvozo.idoipo.vo.ConsultTypeVO;

import java.util.List;

class GenderConsultTypeCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {

    final EditGenderActivity activity;

    GenderConsultTypeCallback(EditGenderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        ConsultTypeVO consultTypeVO = JSON.parseObject(response, ConsultTypeVO.class);
        // The code is compared as the string "0", not as a number.
        if (consultTypeVO != null && "0".equals(consultTypeVO.getCode())) {
            IdoipoApplication application = IdoipoApplication.getInstance();
            List<ConsultType> content = consultTypeVO.getContent();
            if (content != null) {
                // addAll appends, so a second reply adds its types after the first set.
                activity.items.addAll(content);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
    }
}
