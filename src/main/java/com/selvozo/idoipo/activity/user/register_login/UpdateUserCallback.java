/*
 * Applies the result of a single-field profile update sent from EditUserSingleValueActivity. The
 * JSON reply is parsed into UpdateUserVO. On code "0", the newValue that was sent is copied into
 * the application's cached current user, with the setter chosen by the activity's keyType label,
 * and the activity closes. Other codes show the server's content text and keep the activity open
 * for another try.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.UpdateUserVO;

 class UpdateUserCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
     private final EditUserSingleValueActivity activity;
     private final String newValue;

    UpdateUserCallback(EditUserSingleValueActivity activity, String newValue) {
        this.activity = activity;
        this.newValue = newValue;
    }

    @Override
    public void onResponse(String jsonResult) {
        UpdateUserVO updateUserVO = JSON.parseObject(jsonResult,UpdateUserVO.class);
        if(updateUserVO!=null){
            // The code is compared as a string, so a reply with a missing code falls to the
            // failure branch.
            if("0".equals(updateUserVO.getCode())){
                IdoipoApplication app = IdoipoApplication.getInstance();
                Toast.makeText(activity,"更新成功",Toast.LENGTH_SHORT).show();
                if("昵称".equals(activity.keyType)){
                    app.getCurrentUser().setNickname(newValue);
                }else if("姓名".equals(activity.keyType)){
                    app.getCurrentUser().setTruename(newValue);
                }else if("职位".equals(activity.keyType)){
                    app.getCurrentUser().setPosition(newValue);
                }else if("所在公司".equals(activity.keyType) || "执业机构".equals(activity.keyType)){
                    app.getCurrentUser().setCompany(newValue);
                }else if("公司业务".equals(activity.keyType)){
                    app.getCurrentUser().setBusiness(newValue);
                }else if("公司行业".equals(activity.keyType)){
                    app.getCurrentUser().setTrade(newValue);
                }else if("从业年限".equals(activity.keyType)){
                    // A value that is not an integer, such as "abc", leaves work_year at 0, and
                    // that 0 is still stored.
                    int work_year = 0;
                    try {
                        work_year = Integer.parseInt(newValue);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    app.getCurrentUser().setWork_year(work_year);
                }
                activity.finish();
            }else{
                String content = updateUserVO.getContent();
                Toast.makeText(activity,content,Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // A network failure leaves the activity open and the cached user unchanged.
        Toast.makeText(activity,"请检查网络",Toast.LENGTH_SHORT).show();
    }
}
