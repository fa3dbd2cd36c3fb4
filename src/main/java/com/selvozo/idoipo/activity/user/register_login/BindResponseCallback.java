/*
 * Handles the server reply to an account-binding request sent from EditUserInfoActivity. The JSON
 * is parsed into MsgVo. On code 0 the binding is recorded in AppPrefrence and the activity's
 * infoAdapter is refreshed; any other code shows the server message. Success, rejection and
 * network failure all end by dismissing the activity's progressDialog, so the caller is expected
 * to show it before sending the request.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.MsgVo;

 class BindResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
     private final int bindType;
     private final EditUserInfoActivity activity;

    BindResponseCallback(EditUserInfoActivity activity, int bindType) {
        this.activity = activity;
        this.bindType = bindType;
    }
    @Override
    public void onResponse(String jsonResult) {
        if(jsonResult!=null && !jsonResult.isEmpty()){
            MsgVo msgVo = JSON.parseObject(jsonResult,MsgVo.class);
            if(msgVo.getCode()==0){
                Toast.makeText(activity,"绑定成功",Toast.LENGTH_SHORT).show();
                // bindType 3 sets the QQ flag; any other value sets the Weixin flag.
                if(bindType==3){
                    AppPrefrence.saveQQBinded(activity,true);
                }else {
                    AppPrefrence.saveWeixinBinded(activity, true);
                }
                activity.infoAdapter.notifyDataSetChanged();
            }else{
                Toast.makeText(activity,msgVo.getMsg(),Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(activity, "绑定失败", Toast.LENGTH_SHORT).show();
        }
        activity.progressDialog.dismiss();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, "请检查网络", Toast.LENGTH_SHORT).show();
        activity.progressDialog.dismiss();
    }
}
