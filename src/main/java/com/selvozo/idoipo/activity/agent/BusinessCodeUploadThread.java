/*
 * Background thread that saves the business-code bitmap under the activity's cardFileName and
 * uploads that file. The upload carries the user id, a query tag and the saved token as form
 * fields. When the activity's uploadCode then reports success, a toast is posted to the UI thread.
 */
package com.selvozo.idoipo.activity.agent;

import android.graphics.Bitmap;
import android.os.Environment;

import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.UploadUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class BusinessCodeUploadThread extends Thread {
    final AgentAuthInfoActivity activity;
    final Bitmap bitmap;

    BusinessCodeUploadThread(AgentAuthInfoActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        super.run();
        // The save has to come first, because the upload below reads cardFileName from the
        // external storage root.
        CommonUtils.saveMyBitmap(bitmap, activity.cardFileName);
        IdoipoApplication app = IdoipoApplication.getInstance();
        Map<String, String> mapKey = new HashMap<String, String>();
        // A user id of -1 is sent as an empty string; any other id is sent as its decimal text.
        mapKey.put("userid", app.getCurrentUserId() == -1 ? "" : ("" + app.getCurrentUserId()));
        mapKey.put("q", "upload_business_code");
        mapKey.put("token", AppPrefrence.getToken(activity.getApplicationContext()));
        try {
            File f = new File(Environment.getExternalStorageDirectory(), activity.cardFileName);
            // Set before uploadFile runs, so that this upload's progress and result reach the
            // activity's listener methods.
            UploadUtils.getInstance().setOnUploadProcessListener(activity);
            UploadUtils.getInstance().uploadFile(f, "file_name", "https://api.app.example/api/sfile",
                    mapKey);//需要一点时间
            // uploadFile reports its result to the activity before it returns. The toast has to be
            // posted to the UI thread.
            if (activity.uploadCode == UploadUtils.UPLOAD_SUCCESS_CODE) {
                activity.runOnUiThread(new UploadSuccessToast(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
