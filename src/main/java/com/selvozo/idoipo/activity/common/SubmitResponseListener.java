/*
 * Handles a successful submit response by parsing its JSON as UserInfoVO, showing the server
 * message and closing the editor when the server reports success.
 */
package com.selvozo.idoipo.activity.common;

import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.selvozo.idoipo.vo.UserInfoVO;

class SubmitResponseListener implements Response.Listener<String> {
    final GeneralEditActivity activity;
    final View view;

    SubmitResponseListener(GeneralEditActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public void showResult(String response) {
        // The view is re-enabled first, so the control works again whatever the response holds.
        view.setEnabled(true);
        UserInfoVO vo = JSON.parseObject(response, UserInfoVO.class);
        if (vo != null) {
            // Code 0 means success: the message is shown and the activity finishes; any other code
            // only shows the message, and a null parse result shows nothing.
            if (vo.getCode() == 0) {
                Toast.makeText(activity, vo.getMsg(), Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                Toast.makeText(activity, vo.getMsg(), Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onResponse(String response) {
        showResult(response);
    }
}
