/*
 * Screen where a user enters agent verification details and a business card photo. The photo comes
 * from the camera or a picker, passes through the system crop screen, and reaches onCropResult,
 * which shows the bitmap and hands it to an upload thread that reports back through onUploadDone.
 * Request codes 0, 1 and 2 tie each started activity to its branch in onActivityResult. submitAuth
 * sends the form fields as one post request. Listener objects in this package, each given this
 * activity, are attached to the views in onCreate.
 */
package com.selvozo.idoipo.activity.agent;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.actionsheet.ActionSheet;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.MultiSelectDialogFragment;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.UploadUtils;
import com.selvozo.idoipo.model.agent.AreaType;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AgentAuthInfoActivity extends BaseActivity implements ActionSheet.ActionSheetListener,
    UploadUtils.OnUploadProcessListener {
    /**
     * Shared by all instances of the screen and used only to prefix the card file name with a
     * timestamp.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
        "yyyyMMddHHmmss");
    IdoipoDataFetcher dataFetcher;
    private String userId;
    MultiSelectDialogFragment.SelectionCallback<AreaType> areaSelectionCallback;
    private EditText realNameInput;
    private EditText nicknameInput;
    private EditText workYearsInput;
    /**
     * Sent as area_ids with whatever value it holds at submit time; it stays null until something
     * assigns it.
     */
    String areaIds;
    TextView genderView;
    TextView expertiseView;
    private ImageView cardImage;
    Button uploadButton;
    Button nextButton;
    /**
     * Assigned in onCreate; the camera writes to this name and case 1 of onActivityResult crops
     * the same file, so both steps must see one unchanged value.
     */
    String cardFileName = "";
    /**
     * The code of the last upload's result, set on the upload thread before the upload returns.
     */
    int uploadCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("认证信息");
        // Fourteen digits, year down to second, followed by business_card.jpg, so screens opened
        // in different seconds use different file names.
        cardFileName = dateFormat.format(new Date()) + "business_card.jpg";
        userId = String.valueOf(IdoipoApplication.getInstance()
            .getCurrentUserId());
        dataFetcher = new IdoipoDataFetcher(this);
        realNameInput = (EditText) findViewById(R.id.et_realname);
        nicknameInput = (EditText) findViewById(R.id.et_nickname);
        workYearsInput = (EditText) findViewById(R.id.et_workyears);
        genderView = (TextView) findViewById(R.id.tv_gender);
        genderView.setOnClickListener(new GenderClickListener(this));

        areaSelectionCallback = new AreaTypeSelectCallback(this);
        expertiseView = (TextView) findViewById(R.id.tv_expertise);
        expertiseView.setOnClickListener(new ExpertiseClickListener(this));

        uploadButton = (Button) findViewById(R.id.btn_upload);
        cardImage = (ImageView) findViewById(R.id.img_card);
        uploadButton.setOnClickListener(new PhotoPickerClickListener(this));

        nextButton = (Button) findViewById(R.id.btn_next);
        nextButton.setOnClickListener(new AuthSubmitClickListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agent_auth_info;
    }

    /**
     * Reads every input at call time. gender is the tag on genderView cast to String, so whatever
     * sets that tag must store a String or the cast throws; status is always sent as 1.
     */
    final void submitAuth() {
        Map<String, String> param = new HashMap<String, String>();
        param.put("action", "reg_agency");
        param.put("token", AppPrefrence.getToken(this));
        param.put("userid", userId);
        param.put("truename", realNameInput.getText().toString());
        param.put("area_ids", areaIds);
        param.put("work_year", workYearsInput.getText().toString());
        param.put("nickname", nicknameInput.getText().toString());
        param.put("gender", (String) genderView.getTag());
        param.put("status", "1");
        // Disabled before the request so another tap cannot post the same form while it is in
        // flight; the reply goes to AuthSubmitCallback.
        nextButton.setClickable(false);
        dataFetcher
            .idoipo_postRequest(param, new AuthSubmitCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed activity returns early, so data is read only on RESULT_OK.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case 0:
                // Picker branch: the chosen image's Uri comes back in data.
                Uri uri = data.getData();
                cropImage(uri);
                break;
            case 1:
                // Camera branch: the capture was written to the file named by cardFileName, so the
                // Uri is rebuilt from that name instead of read from data.
                if (CommonUtils.isSdcardExisting()) {
                    // 从uri中裁出图片
                    Uri cutpicture = CommonUtils.getFileUri(cardFileName);
                    cropImage(cutpicture);
                } else {
                    Toast.makeText(this, "未找到存储卡，无法存储照片！",
                        Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                // 得到裁剪后的结果图片
                if (data != null) {
                    onCropResult(data);
                }
                break;
        }
    }


    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Index 0 of the action sheet takes a photo; every other index opens the image picker.
        if (index == 0) {
            // 拍照
            if (CommonUtils.isSdcardExisting()) {
                Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
                Uri curUri = CommonUtils.getFileUri(cardFileName);
                // EXTRA_OUTPUT makes the camera write the full image to this Uri, which case 1 of
                // onActivityResult reads back.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, curUri);
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                startActivityForResult(intent, 1);
            } else {
                Toast.makeText(this, "请插入sd卡", Toast.LENGTH_LONG)
                    .show();
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Limits the picker to openable image content; its result comes back as request code
            // 0.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 裁剪图片
     */
    public void cropImage(Uri uri) {
        // return-data makes the crop app put the bitmap in the result extras under "data", which
        // onCropResult reads. The output is 100 by 150 pixels, the 2:3 of the frame and of img_card.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 2);
        intent.putExtra("aspectY", 3);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2); // 裁剪完成转到onActivityResult
    }

    /**
     * Acts only when the crop result has extras. The bitmap under data is shown in cardImage and
     * then uploaded on its own thread, so the UI thread does not wait on the network.
     */
    private void onCropResult(Intent data) {
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            cardImage.setImageBitmap(photo);
            new BusinessCodeUploadThread(this, photo).start();
        }
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        Log.i("AgentAuthInfo", message);
        uploadCode = responseCode;
        // This callback may arrive on the upload thread, so view changes are posted to the UI
        // thread. After a failed upload the button stays, to pick the card again.
        if (responseCode == UploadUtils.UPLOAD_SUCCESS_CODE) {
            runOnUiThread(new HideViewRunnable(this));
        }
    }

    @Override
    public void onUploadProcess(int uploadSize) {

    }

    @Override
    public void initUpload(int fileSize) {

    }
}
