/*
 * Shows a bottom action sheet with a cancel button and two choices, camera first and phone album
 * second. Touching outside dismisses it, and the caller's listener receives the choice.
 */
package com.selvozo.idoipo.activity.common;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.baoyz.actionsheet.ActionSheet;

public class ActionSheetHelper {

    public static void showCameraOrAlbum(Context context, FragmentManager fragmentManager, ActionSheet.ActionSheetListener listener) {
        ActionSheet.createBuilder(context, fragmentManager)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("相机",  "从手机相册获取")
                .setCancelableOnTouchOutside(true)
                .setListener(listener).show();
    }
}
