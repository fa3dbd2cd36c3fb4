/*
 * Edits the signed-in company user's profile. onCreate fills the form from the current user, and
 * image picks and the industry chooser come back through onActivityResult. Saving runs submitInfo,
 * which counts the chosen bitmaps and hands off to UploadTask on a background thread. Each upload
 * stores its returned address through UploadLatchListener and onImageUploaded. postInfo then sends
 * the form with action enter_info, and onUpdateSucceeded copies it into the current user. The
 * fill, submit and lock steps are package-visible or protected so that the verification form can
 * reuse them.
 */
package com.selvozo.idoipo.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.GenderSelectDialog;
import com.selvozo.idoipo.activity.corp.ChooseCorpTagActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.UploadUtils;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.vo.MsgVo;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import bolts.Task;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The company's own information: real name, company name, industry, gender, business card and
 * avatar. Saving uploads the pictures first (UploadTask), then posts the form with enter_info.
 * CorpAuthApplicationActivity reuses the form to apply for verification.
 */
public class FillCorpInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * IMAGE_AVATOR and IMAGE_CARD choose the file name prefix and the "q" value of an upload.
     */
    public enum Upload_Image_Type {
        IMAGE_CARD, IMAGE_AVATOR
    }

    EditText realNameEdit;
    EditText corpNameEdit;
    TextView industryText;
    TextView genderText;
    private ImageView cardImage;
    private ImageView avatorImage;
    /**
     * These stay null until a picture is picked. Only non-null bitmaps are counted and uploaded.
     */
    Bitmap cardBitmap;
    Bitmap avatorBitmap;
    IdoipoDataFetcher dataFetcher;
    SweetAlertDialog progressDialog;

    /**
     * Industry ids start as "" so a form with no industry still sends the parameter. A chooser
     * result can set them to null, which fillSubmitParams turns back into "".
     */
    private String industryIds = "";
    /**
     * The card and avatar addresses stay null until an upload succeeds. While null, their
     * parameters and user fields are left out.
     */
    private String cardUrl;
    private String avatorUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fill_corp_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("企业信息");
        dataFetcher = new IdoipoDataFetcher(this);
        // One dialog is made here and shown by submitInfo. The reply handlers dismiss it.
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("正在提交...");

        realNameEdit = (EditText) findViewById(R.id.et_real_name);
        corpNameEdit = (EditText) findViewById(R.id.et_corp_name);
        industryText = (TextView) findViewById(R.id.tv_industry);
        genderText = (TextView) findViewById(R.id.tv_gender);
        cardImage = (ImageView) findViewById(R.id.img_card);
        avatorImage = (ImageView) findViewById(R.id.img_avator);
        industryText.setOnClickListener(this);
        genderText.setOnClickListener(this);
        cardImage.setOnClickListener(this);
        avatorImage.setOnClickListener(this);
        // Only the plain form has a save button; the verification form brings its own submit.
        View saveButton = findViewById(R.id.btn_save);
        if (saveButton != null) {
            saveButton.setOnClickListener(this);
        }

        // The form starts from the locally held user. The industry text and ids are taken only
        // when an industry list exists.
        UserInfo user = IdoipoApplication.getInstance().getCurrentUser();
        realNameEdit.setText(user.getTruename());
        corpNameEdit.setText(user.getCompany());
        if (user.getIndustry_list() != null) {
            industryText.setText(user.getIndustry_list());
            industryIds = user.getIndustry_ids();
        }
        genderText.setText(user.getGenderStr());
        // onInfoLoaded runs after the fields are filled, so the lock applies to the stored values.
        // Subclasses can override it.
        onInfoLoaded();
    }

    /**
     * Runs once the form shows the stored information: a verified company can no longer change
     * the verified fields.
     */
    protected void onInfoLoaded() {
        if (IdoipoApplication.getInstance().getCurrentUser().isAuthorized()) {
            lockVerifiedFields();
        }
    }

    /**
     * Only the real name and company fields are locked. Industry, gender and both pictures can
     * still be changed.
     */
    protected void lockVerifiedFields() {
        realNameEdit.setEnabled(false);
        corpNameEdit.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_industry:
                // Request code 100 is the industry chooser; 0 and 1 below are the card and avatar
                // pickers. onActivityResult tells them apart by these codes.
                startActivityForResult(new Intent(this, ChooseCorpTagActivity.class), 100);
                break;
            case R.id.tv_gender:
                GenderSelectDialog genderSelectDialog = new GenderSelectDialog();
                genderSelectDialog.setListener(new GenderSelectedCallback(this));
                genderSelectDialog.showDialog(getSupportFragmentManager());
                break;
            case R.id.img_card:
                pickImage(0);
                break;
            case R.id.img_avator:
                pickImage(1);
                break;
            case R.id.btn_save:
                submitInfo();
                break;
        }
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case 0:
                // readBitmap returns null on failure. The view is then cleared, and the null
                // bitmap is left out of the upload count.
                cardBitmap = readBitmap(data.getData());
                cardImage.setImageBitmap(cardBitmap);
                break;
            case 1:
                avatorBitmap = readBitmap(data.getData());
                avatorImage.setImageBitmap(avatorBitmap);
                break;
            case 100:
                // The chooser returns ids in "indIds" and the display text in "indLis". These are
                // sent as industry_ids and industry_list.
                industryIds = data.getStringExtra("indIds");
                industryText.setText(data.getStringExtra("indLis"));
                break;
        }
    }

    /**
     * The whole picture is decoded at full size. Any failure to open or decode gives null.
     */
    private Bitmap readBitmap(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uploads the chosen pictures in the background and posts the form once both have answered.
     */
    final void submitInfo() {
        progressDialog.show();
        // The count is the number of pictures to upload: 0, 1 or 2. For example, a new card alone
        // gives 1, so the task waits for one upload answer.
        int count = 0;
        if (cardBitmap != null) count++;
        if (avatorBitmap != null) count++;
        // The upload runs off the main thread, since uploadImage does its network work on the
        // calling thread.
        Task.callInBackground(new UploadTask(this, count));
    }

    /**
     * postInfo is called after the uploads, so any addresses they returned go into the form.
     */
    protected void postInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "enter_info");
        fillSubmitParams(params);
        dataFetcher.idoipo_postRequest(params, new SubmitInfoCallback(this));
    }

    /**
     * This is shared with the verification form, which sends the same fields under its own action.
     */
    final void fillSubmitParams(Map<String, String> params) {
        params.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        params.put("token", AppPrefrence.getToken(this));
        params.put("truename", realNameEdit.getText().toString());
        params.put("company", corpNameEdit.getText().toString());
        params.put("industry_ids", industryIds == null ? "" : industryIds);
        params.put("industry_list", industryText.getText().toString());
        // The gender label shown is mapped to a code here, and the same code is stored on the user
        // after saving.
        params.put("gender", genderCode());
        // Without a new upload, card_img and headimg are left out rather than sent empty.
        if (cardUrl != null) {
            params.put("card_img", cardUrl);
        }
        if (avatorUrl != null) {
            params.put("headimg", avatorUrl);
        }
    }

    private String genderCode() {
        String gender = genderText.getText().toString();
        // "男" gives "1" and "女" gives "2". Any other text, including an empty field, gives "3".
        return "男".equals(gender) ? "1" : ("女".equals(gender) ? "2" : "3");
    }

    /**
     * The saved form becomes the current user's information.
     */
    final void onUpdateSucceeded() {
        // The local user is updated from the form's current fields, not from the server's reply.
        UserInfo user = IdoipoApplication.getInstance().getCurrentUser();
        user.setTruename(realNameEdit.getText().toString());
        user.setCompany(corpNameEdit.getText().toString());
        user.setIndustry_ids(industryIds);
        user.setIndustry_list(industryText.getText().toString());
        user.setGender(genderCode());
        if (cardUrl != null) {
            user.setCard_img(cardUrl);
        }
        if (avatorUrl != null) {
            user.setHeadimg(avatorUrl);
        }
        // "refreshUser" reaches CorpHomeReceiver, which reloads the company home header. The
        // success dialog's confirm button runs FinishOnClickListener.
        sendBroadcast(new Intent("refreshUser"));
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("保存成功")
                .setConfirmClickListener(new FinishOnClickListener(this))
                .show();
    }

    /**
     * Keeps the address of an uploaded picture; the upload answer names the folder it went to.
     */
    final void onImageUploaded(String value) {
        // A null value stands for a failed upload, so neither address changes.
        if (value == null) {
            return;
        }
        MsgVo vo = JSON.parseObject(value, MsgVo.class);
        if (vo != null && vo.getCode() == 0 && vo.getUrl() != null) {
            // The folder in the returned address decides the field. An address containing
            // "/avatar/" becomes the avatar, and any other address becomes the card.
            if (vo.getUrl().contains("/avatar/")) {
                avatorUrl = vo.getUrl();
            } else {
                cardUrl = vo.getUrl();
            }
        }
    }

    final void uploadBitmap(Bitmap bitmap, UploadLatchListener listener) {
        // This always uploads as IMAGE_CARD, with the "card_" prefix and upload_business_code,
        // whichever picture is passed.
        uploadImage(Upload_Image_Type.IMAGE_CARD, bitmap, listener);
    }

    /**
     * Saves the bitmap to a file and uploads it on the calling thread. UploadUtils has one listener
     * at a time, so uploads from parallel threads take turns.
     */
    final void uploadImage(Upload_Image_Type type, Bitmap bitmap, UploadLatchListener listener) {
        // The name is unique per millisecond, for example "avator_" followed by the current time
        // in milliseconds and ".jpg".
        String fileName = (type == Upload_Image_Type.IMAGE_AVATOR ? "avator_" : "card_") + System.currentTimeMillis() + ".jpg";
        CommonUtils.saveMyBitmap(bitmap, fileName);
        Map<String, String> params = new HashMap<>();
        params.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        params.put("token", AppPrefrence.getToken(this));
        params.put("q", type == Upload_Image_Type.IMAGE_AVATOR ? "upload_avatar" : "upload_business_code");
        // The File is built from the same name given to saveMyBitmap, in the external storage
        // root.
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        // The lock covers both setting the listener and the upload, so one thread's listener
        // cannot be replaced while its upload is still running.
        synchronized (UploadUtils.class) {
            UploadUtils.getInstance().setOnUploadProcessListener(listener);
            UploadUtils.getInstance().uploadFile(file, "file_name", "https://api.app.example/api/sfile", params);
        }
    }

    /**
     * Hears one upload's answer and counts the shared latch down once it has been kept.
     */
    public class UploadLatchListener implements UploadUtils.OnUploadProcessListener {
        final FillCorpInfoActivity activity;
        final CountDownLatch latch;

        /**
         * The listener is tied to the enclosing activity, and all uploads of one save share the
         * same latch.
         */
        public UploadLatchListener(CountDownLatch latch) {
            this.activity = FillCorpInfoActivity.this;
            this.latch = latch;
        }

        @Override
        public void onUploadDone(int responseCode, String message) {
            try {
                // The message is passed on only for a success code. Any other code passes null,
                // which onImageUploaded ignores.
                new ValueSaveTask(this, responseCode == UploadUtils.UPLOAD_SUCCESS_CODE ? message : null).call();
            } catch (Exception e) {
                e.printStackTrace();
                // If saving the value throws, the latch is still counted down here so that
                // whatever waits on it is released.
                latch.countDown();
            }
        }

        @Override
        public void onUploadProcess(int uploadSize) {
        }

        @Override
        public void initUpload(int fileSize) {
        }
    }
}
