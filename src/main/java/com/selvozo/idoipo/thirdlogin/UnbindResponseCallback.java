/*
 * Handles the server reply to an unbind request. A zero code clears the matching bound flag, shows
 * success and notifies the owner's listener. A non-zero code shows the server's message, and an
 * empty reply or a network error shows a failure toast.
 */
package com.selvozo.idoipo.thirdlogin;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.vo.MsgVo;

class UnbindResponseCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
	final ThirdPartyLogin owner;
	final int type;
	UnbindResponseCallback(ThirdPartyLogin owner, int type){
		this.owner = owner;
		this.type = type;
	}
	@Override
	public void onResponse(String text) {
		if(text!=null&&!text.isEmpty()){
			MsgVo msg = JSON.parseObject(text, MsgVo.class);
		
			if(msg.getCode() == 0 ){
				Toast.makeText(owner.activity, "解除绑定成功", Toast.LENGTH_SHORT).show();
				// type 3 clears the QQ flag, and every other type clears the WeChat flag.
				if(type == 3){
					AppPrefrence.saveQQBinded(owner.activity, false);
				}else{
					AppPrefrence.saveWeixinBinded(owner.activity, false);
				}
				if(owner.listener != null){
					owner.listener.onChanged();
				}
			}else{
				Toast.makeText(owner.activity, msg.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}else{
			Toast.makeText(owner.activity, "解除绑定失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onErrorResponse(VolleyError err) {
		Toast.makeText(owner.activity, "请检查网络", Toast.LENGTH_SHORT).show();
	}
}
