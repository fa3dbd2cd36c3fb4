/*
 * Carries out a menu action for the given activity. Seven cases open a screen, and the other three
 * share the app, clear the image caches or check for an update. The screen cases only pick a class
 * inside the switch, and one startActivity call after the switch launches it. The other cases
 * leave the class null, so they launch nothing.
 */
package com.selvozo.idoipo.service;

import android.app.Activity;
import android.content.Intent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.selvozo.idoipo.activity.corp.MyCollectsActivity;
import com.selvozo.idoipo.activity.corp.MyProjectsActivity;
import com.selvozo.idoipo.activity.corp.ViewOrdersActivity;
import com.selvozo.idoipo.activity.coupons.MyCouponsActivity;
import com.selvozo.idoipo.activity.ssb.ServiceFlowActivity;
import com.selvozo.idoipo.activity.system.SystemMessageActivity;
import com.selvozo.idoipo.activity.user.AgreementActivity;
import com.selvozo.idoipo.global.SocialShareUtil;
import com.selvozo.idoipo.model.ActionType;
import com.selvozo.idoipo.utils.UpdateChecker;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActionRouter {
	
	public void route(ActionType type, Activity source) {
		
		// Stays null for any action type with no case here, so such a type does nothing.
		Class<?> clazz = null;
		
		switch (type) {
		case Orders:
			clazz = ViewOrdersActivity.class;
			break;
		case Collects:
			clazz = MyCollectsActivity.class;
			break;
		case Projects:
			clazz = MyProjectsActivity.class;
			break;
		case Messages:
			clazz = SystemMessageActivity.class;
			break;
		case Coupons:
			clazz = MyCouponsActivity.class;
			break;
		case ServiceFlow:
			clazz = ServiceFlowActivity.class;
			break;
		case ServiceContract:
			clazz = AgreementActivity.class;
			break;
		case ShareApp:
			SocialShareUtil.shareApp(source);
			break;
		case ClearCache:
			// The shared image loader's disk and memory caches are both cleared. A success dialog
			// with only a title and no cancel button then confirms it.
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			new SweetAlertDialog(source, SweetAlertDialog.SUCCESS_TYPE)
			.showContentText(false)
			.setTitleText("清除缓存成功") 
			.showCancelButton(false)
			.show();
			break;
		case CheckUpdate:
			new UpdateChecker(source).checkUpdate(true);
			break;
		}
		
		// Only the screen cases reach here with a class. The source activity is the intent's
		// context, so the new screen opens on that activity's task.
		if (clazz != null) {
			Intent intent = new Intent(source, clazz);
			source.startActivity(intent); 
		}
		
	}
	
}
