/*
 * Handles the server reply to a bind request. A zero code records the platform as bound in
 * preferences and notifies the owner's listener; any other reply shows the server's message or a
 * generic failure toast. Both the reply path and the network-error path close the owner's progress
 * dialog.
 */
package com.selvozo.idoipo.thirdlogin;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.MsgVo;

class BindResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
	final ThirdPartyLogin owner;
	/**
	 * This is the platform code passed to bind. 3 sets the QQ flag on success, and any other value
	 * sets the WeChat flag.
	 */
	final int type;
	BindResponseCallback(ThirdPartyLogin owner, int type){
		this.owner = owner;
		this.type = type;
	}
	@Override
	public void onResponse(String text) {
		if(text!=null&&!text.isEmpty()){
			MsgVo msg = JSON.parseObject(text, MsgVo.class);
		
			if(msg.getCode() == 0){
				Toast.makeText(owner.activity, "绑定成功", Toast.LENGTH_SHORT).show();
				if(type == 3){
					AppPrefrence.saveQQBinded(owner.activity, true);
				}else{
					AppPrefrence.saveWeixinBinded(owner.activity, true);
				}
				if(owner.listener != null){
					owner.listener.onChanged();
				}
			}else{
				Toast.makeText(owner.activity, msg.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(owner.activity, "绑定失败", Toast.LENGTH_SHORT).show();
		}
		
		
		// This runs after every reply, successful or not, so the dialog shown by the info
		// listeners always closes.
		owner.progressDialog.dismiss();
		
	}

	@Override
	public void onErrorResponse(VolleyError err) {
		Toast.makeText(owner.activity, "请检查网络", Toast.LENGTH_SHORT).show();
		owner.progressDialog.dismiss();
	}

}
