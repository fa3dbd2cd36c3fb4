/*
 * Handles the consult record response for ConsultRecordActivity. Code 0 loads the content, wrapped
 * by HtmlUtils.createHtml, into the activity's recordView as UTF-8 HTML. Any other code toasts the
 * content text, and a network failure toasts the generic network error string.
 */
package com.selvozo.idoipo.activity.qa;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.HtmlUtils;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;

/**
 * 咨询记录回调函数
 */
/*package local*/ class ConsultRecordCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    private final ConsultRecordActivity owner;

    /*package local*/ ConsultRecordCallback(ConsultRecordActivity consultRecordActivity) {
        owner = consultRecordActivity;
    }

    @Override
    public void onResponse(String jsonStr) {
        JSONObject jsonObj = JSON.parseObject(jsonStr);
        // The same content field carries either the HTML body or the error message, depending on
        // code.
        if(jsonObj.getInteger("code") == 0){
            owner.recordView.loadData(HtmlUtils.createHtml(jsonObj.getString("content")), "text/html; charset=UTF-8;", null);
        } else {
            ToastUtils.showToast(owner, jsonObj.getString("content"));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToast(owner, owner.getString(R.string.error_get_network_data));
    }
}
