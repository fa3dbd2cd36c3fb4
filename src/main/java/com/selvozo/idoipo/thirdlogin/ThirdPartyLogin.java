/*
 * Drives binding, unbinding and registration checks for QQ and WeChat accounts. Each public entry
 * picks a LoginCallback, then authorizeQQ or authorizeWeixin registers the platform handler and
 * starts OAuth. The auth listener then fetches the profile, and the info listener shows
 * progressDialog and calls the callback. The callback finally calls bind here or checkUser on
 * loginService. bind and unbind post to the server, and their response callbacks update the stored
 * bound flags and notify listener. The fields are package-visible so those helper classes can read
 * them.
 */
package com.selvozo.idoipo.thirdlogin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;

public class ThirdPartyLogin {
	final UMSocialService umService;
	ThirdLoginHelper loginService;
	Activity activity;
	IdoipoDataFetcher dataFetcher;
	/**
	 * One dialog per instance, shared by the whole flow: the info listeners show it and
	 * BindResponseCallback dismisses it.
	 */
	cn.pedant.SweetAlert.SweetAlertDialog progressDialog;
	/**
	 * Optional. When it is null, bind and unbind results still update preferences but notify no
	 * one.
	 */
	OnBindChangedListener listener;
	
	public interface OnBindChangedListener{
		public void onChanged();	
	}
	
	public void setListener(OnBindChangedListener l) {
		this.listener = l;
	}

	public ThirdPartyLogin(Activity activity){
		this.activity = activity;
		umService = UMServiceFactory.getUMSocialService("com.umeng.login");
		loginService = new ThirdLoginHelper(activity);
		dataFetcher = new IdoipoDataFetcher(activity);
		progressDialog = new cn.pedant.SweetAlert.SweetAlertDialog(activity, cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE);
		progressDialog.setTitleText("正在处理");
	}
	/**
	 * 
	 * @param type 绑定类型 3:QQ,4:微信 
	 */
	public void toggleBinding(int type){
		// The locally stored flag decides the direction: if bound, unbind; otherwise authorize and
		// then bind. Types other than 3 and 4 do nothing.
		switch (type) {
			case 3:
				if(AppPrefrence.isQQBinded(activity)){
					unbind(type);
				}else{
					bindQQ();
				}
				break;
			case 4:
				if(AppPrefrence.isWXBinded(activity)){
					unbind(type);
				}else {
					bindWeixin();
				}
			default:
				break;
		}
	}
	public void bindWeixin(){
		authorizeWeixin(new WeixinBindCallback(this));
	}
	/**
	 * 验证是否已经绑定
	 */
	public void checkWeixin(){
		authorizeWeixin(new WeixinCheckCallback(this));
	}
	/**
	 * 验证qq是否已经绑定
	 */
	public void checkQQ(){
		authorizeQQ(new QQCheckCallback(this));
	}
	public void bindQQ(){
		authorizeQQ(new QQBindCallback(this));
	}
	/**
	 * 微信授权
	 * @param callback
	 */
	private void authorizeWeixin(final LoginCallback callback){
		String appId="YOUR_WEIXIN_APP_ID";
		String appSecret="YOUR_WEIXIN_APP_SECRET";
		UMWXHandler handler = new UMWXHandler(activity, appId, appSecret);
		// Without the client installed the flow stops after a toast, so no callback runs and the
		// dialog is never shown.
		if(!handler.isClientInstalled()){
			ToastUtils.showToast(activity, "微信未安装");
			return;
		}
		// The handler is registered with the SDK before authorization starts on umService.
		handler.addToSocialSDK();
		umService.doOauthVerify(activity, SHARE_MEDIA.WEIXIN,
				new WeixinAuthListener(this, callback));
		
		
	}
	/**
	 * qq授权
	 * @param callback
	 */
	private void authorizeQQ(LoginCallback callback) {
		String qqAppId = "YOUR_QQ_APP_ID";
		String qqAppKey = "YOUR_QQ_APP_KEY";
		UMQQSsoHandler qqHandler = new UMQQSsoHandler(activity, qqAppId, qqAppKey);
		if(!qqHandler.isClientInstalled()){
			ToastUtils.showToast(activity, "您未安装QQ!");
			return;
		}
		qqHandler.addToSocialSDK();
		umService.doOauthVerify(activity, SHARE_MEDIA.QQ,
				new QQAuthListener(this, callback));
	}
	public void unbind(int type) {
		IdoipoApplication app = IdoipoApplication.getInstance();
		// Unbinding needs a logged-in user id and a stored token. If either is missing, it returns
		// without a request or a toast.
		if(app.getCurrentUserId() == -1){
			return;
		}
		String token =  AppPrefrence.getToken(activity);
		if(TextUtils.isEmpty(token)){
			return;
		}
		Map<String, String> params = new HashMap<String ,String>();
		params.put("userid", app.getCurrentUserId()+"");
		params.put("token", token);
		params.put("type", type+"");
		params.put("sourceid", "2");
		params.put("action", "unbind_third");
		dataFetcher.idoipo_postRequest(params, new UnbindResponseCallback(this, type));
	}
	 interface LoginCallback{
		void onResult(Bundle bundle, int code, Map<String, Object> map);
	}
	/**
	 * value identifies the account to the server: the QQ openid, or the WeChat unionid. openId is
	 * sent only for type 4. info is the platform profile map and is dereferenced, so it must not
	 * be null.
	 */
	final void bind(int type, String value, String openId, Map<String, Object> info) {
		IdoipoApplication app = IdoipoApplication.getInstance();
		if(!app.hasLogined()){
			return;
		}
		String token =  AppPrefrence.getToken(activity);
		if(TextUtils.isEmpty(token)){
			return;
		}
		Map<String, String> params = new HashMap<>();
		params.put("userid", app.getCurrentUserId()+"");
		params.put("token", token);
		params.put("type", type+"");
		params.put("value", value);
		
		// Optional profile fields are copied only when they are present.
		if(info.get("screen_name")!=null){
			params.put("nickname", (String)info.get("screen_name"));
		}
		if(info.get("gender")!=null){
			// Gender is remapped for the server: "0" becomes 2, "1" stays 1, any other number
			// becomes 3. Text that is not a number keeps the default, so "x" sends "1".
			int gender = 1;
			try{
				gender = Integer.parseInt((String)info.get("gender"));
				gender = gender==0? 2 : (gender == 1 ? 1 : 3);
			}catch (NumberFormatException e) {
				
				e.printStackTrace();
			}
			params.put("gender", ""+gender);
			
		}
		if(type == 4){
			params.put("openid", openId);
		}
		params.put("sourceid", "2");
		params.put("action", "bind_third");
		dataFetcher.idoipo_postRequest(params, new BindResponseCallback(this, type));
	}
}
