/*
 * Edits the signed-in user's profile. onResume reloads the rows, and each tap is dispatched on the
 * row's label; most edits end in an update_t_user request whose callback receives the key and
 * value. A picked photo is decoded, then SaveBitmapTask runs in the background, uploadHeadImage
 * sends the file, and onUploadDone runs UpdateHeadImgTask or posts UploadFailedRunnable. Binding
 * goes through the social SDK's OAuth and profile listeners back into bindThird, while unbinding
 * and sign-out go straight to the server and local stores.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agent.AgentProjectExprActivity;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.GenderSelectDialog;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.DeviceInfoManager;
import com.selvozo.idoipo.global.EaseMobCommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.UploadUtils;
import com.selvozo.idoipo.menu.UserInfoEditAdapter;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.vo.MsgVo;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import bolts.Task;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The profile list of the signed-in user (UserInfoEditAdapter): a tap on a row edits that value,
 * changes the password, binds or unbinds QQ / WeChat, or signs out.
 */
public class EditUserInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        UploadUtils.OnUploadProcessListener {
    /**
     * Shared with the QQ and WeChat info listeners, which show it before they call bindThird.
     */
    SweetAlertDialog progressDialog;
    UserInfoEditAdapter infoAdapter;
    /**
     * The avatar file name, fixed per user id; user 42, for example, gives head_42.jpg.
     * uploadHeadImage reads it from the root of external storage.
     */
    String photoFileName;
    private IdoipoDataFetcher dataFetcher;
    /**
     * Obtained under the descriptor com.umeng.login and used for both the QQ and the WeChat
     * authorization.
     */
    private UMSocialService umService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("个人资料");
        dataFetcher = new IdoipoDataFetcher(this);
        umService = UMServiceFactory.getUMSocialService("com.umeng.login");
        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("正在处理");
        // Reads the current user id once at creation, so a signed-in user is expected when this
        // screen opens.
        photoFileName = "head_" + IdoipoApplication.getInstance().getCurrentUserId() + ".jpg";

        ListView listView = (ListView) findViewById(R.id.lst_edit_info);
        infoAdapter = new UserInfoEditAdapter(getLayoutInflater());
        listView.setAdapter(infoAdapter);
        listView.setOnItemClickListener(this);
        // false means only the row text is filled; no chooser opens at start.
        requestAreaTypes(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so values changed in EditUserSingleValueActivity or
        // ModifyNewPwdActivity appear when the user comes back.
        refreshInfo();
    }

    final void refreshInfo() {
        // The adapter reloads its rows first; notifyDataSetChanged then makes the list redraw
        // them.
        infoAdapter.loadItems();
        infoAdapter.notifyDataSetChanged();
    }

    /**
     * Rows are told apart by the label they show.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView titleView = (TextView) view.findViewById(R.id.tv_item_title);
        // A row without tv_item_title is ignored.
        if (titleView == null) {
            return;
        }
        String label = titleView.getText().toString();
        UserInfo user = IdoipoApplication.getInstance().getCurrentUser();
        // Any label not matched below falls to default and opens the single-value editor. Changing
        // a label's text in the adapter therefore changes which branch runs.
        switch (label) {
            case "头像":
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                // Request code 1 is the only one onActivityResult acts on.
                startActivityForResult(pick, 1);
                break;
            case "性别":
                GenderSelectDialog genderSelectDialog = new GenderSelectDialog();
                genderSelectDialog.setListener(new ItemSelectListener(this));
                genderSelectDialog.showDialog(getSupportFragmentManager());
                break;
            case "擅长业务":
                requestAreaTypes(true);
                break;
            case "项目经历":
                startActivity(new Intent(this, AgentProjectExprActivity.class));
                break;
            case "修改密码":
                startActivity(new Intent(this, ModifyNewPwdActivity.class));
                break;
            case "绑定微信":
                // 4 stands for WeChat and 3 for QQ, the same type codes bindThird and unbindThird
                // send. The stored flag decides between unbind and bind.
                toggleBinding(4, AppPrefrence.isWXBinded(this));
                break;
            case "绑定QQ":
                toggleBinding(3, AppPrefrence.isQQBinded(this));
                break;
            case "退出登录":
                new AlertDialog.Builder(this)
                        .setTitle("退出后不会删除任何历史数据，下次登录依然可以使用本账号")
                        .setNegativeButton("取消", new DialogCancelListener(this))
                        .setPositiveButton("确定", new ConfirmDialogClickListener(this)).show();
                break;
            default:
                Intent intent = new Intent(this, EditUserSingleValueActivity.class);
                // The row's label is the key type, and the row's current text is passed as the
                // starting content.
                intent.putExtra("keyType", label);
                intent.putExtra("content", ((TextView) view.findViewById(R.id.tv_item_content)).getText().toString());
                startActivity(intent);
                break;
        }
    }

    /**
     * A bound account asks before unbinding; an unbound one is authorized first, then bound.
     */
    private void toggleBinding(int type, boolean binded) {
        // Unbinding goes through a confirm dialog. The actual unbindThird call is left to
        // ConfirmClickListener with the same type.
        if (binded) {
            new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                    .setTitleText(type == 3 ? "解除QQ绑定" : "解除微信绑定")
                    .setConfirmText("确认")
                    .showCancelButton(true)
                    .setCancelText("取消")
                    .setConfirmClickListener(new ConfirmClickListener(this, type))
                    .setCancelClickListener(new CancelClickListener(this))
                    .show();
        } else if (type == 3) {
            // The handler is added to the SDK each time before authorizing, so QQ is registered
            // before doOauthVerify runs.
            UMQQSsoHandler qqHandler = new UMQQSsoHandler(this, "YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
            qqHandler.addToSocialSDK();
            // The chain continues in QQBindAuthListener and QQBindInfoListener, and ends in
            // bindThird with type 3.
            umService.doOauthVerify(this, SHARE_MEDIA.QQ, new QQBindAuthListener(this, umService));
        } else {
            UMWXHandler wxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
            wxHandler.addToSocialSDK();
            umService.doOauthVerify(this, SHARE_MEDIA.WEIXIN, new WeixinBindAuthListener(this, umService));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request 1 with RESULT_OK and data; a cancelled pick does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Bitmap bitmap = null;
            try {
                // A failure to open or decode is printed and leaves bitmap null, so nothing is
                // saved or uploaded.
                InputStream in = getContentResolver().openInputStream(data.getData());
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null) {
                // SaveBitmapTask runs off the UI thread. TaskContinuation runs on the UI thread
                // once it finishes, whatever the outcome.
                Task.callInBackground(new SaveBitmapTask(this, bitmap)).continueWith(new TaskContinuation(this), Task.UI_THREAD_EXECUTOR);
            }
        }
    }

    /**
     * Asks for the areas of expertise: the 擅长业务 row shows the names of the user's area ids, and
     * pick opens the choice of them.
     */
    final void requestAreaTypes(boolean pick) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "get_area_type");
        // pick travels with the callback, so one request serves both the row text and the chooser.
        dataFetcher.idoipo_postRequest(params, new AreaTypeCallback(this, pick));
    }

    /**
     * Sends one profile value; the areas of expertise are sent as their ids.
     */
    final void updateUserField(String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        params.put("key", key);
        params.put("value", value);
        params.put("token", AppPrefrence.getToken(this));
        params.put("type", IdoipoApplication.getInstance().getCurrentUser().getType() + "");
        params.put("action", "update_t_user");
        // UpdateFieldCallback receives the key and value along with the response.
        dataFetcher.idoipo_postRequest(params, new UpdateFieldCallback(this, key, value));
    }

    /**
     * gender is 1 for 男, 2 for 女 and 3 for 保密.
     */
    final void updateGender(int gender) {
        // Uses the same path as any other field; choosing 女, for example, sends key gender with
        // value 2.
        updateUserField("gender", String.valueOf(gender));
    }

    /**
     * Runs on a background thread after SaveBitmapTask wrote photoFileName.
     */
    final void uploadHeadImage() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        params.put("token", AppPrefrence.getToken(this));
        params.put("q", "upload_avatar");
        File file = new File(Environment.getExternalStorageDirectory(), photoFileName);
        // The listener is set and the upload started under one lock on UploadUtils.class, so other
        // code locking that class cannot run between the two calls.
        synchronized (UploadUtils.class) {
            UploadUtils.getInstance().setOnUploadProcessListener(this);
            UploadUtils.getInstance().uploadFile(file, "file_name", "https://api.app.example/api/sfile", params);
        }
    }

    @Override
    public void onUploadDone(int responseCode, String message) {
        MsgVo vo = null;
        // Only a success code is parsed. A body that fails to parse leaves vo null and is handled
        // as a failure.
        if (responseCode == UploadUtils.UPLOAD_SUCCESS_CODE) {
            try {
                vo = JSON.parseObject(message, MsgVo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Server code 0 counts as success. Any other code, an unparsable body or a failed upload
        // ends in UploadFailedRunnable.
        if (vo != null && vo.getCode() == 0) {
            try {
                // call() runs directly on the thread that delivered the upload result, not through
                // Task.
                new UpdateHeadImgTask(this, vo).call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // runOnUiThread puts the failure handling on the UI thread whatever thread this
            // callback came on.
            runOnUiThread(new UploadFailedRunnable(this));
        }
    }

    /**
     * Progress is not shown; this callback and initUpload are empty.
     */
    @Override
    public void onUploadProcess(int uploadSize) {
    }

    @Override
    public void initUpload(int fileSize) {
    }

    /**
     * value is the id the server binds: the QQ openid for type 3 or the WeChat unionid for type 4.
     * info is the platform profile map.
     */
    final void bindThird(int type, String value, String openId, Map<String, Object> info) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        params.put("token", AppPrefrence.getToken(this));
        params.put("type", type + "");
        params.put("value", value);
        // The nickname key depends on the platform: nickname for WeChat, screen_name for QQ. A
        // missing nickname is left out of the request.
        Object nickname = info.get(type == 4 ? "nickname" : "screen_name");
        if (nickname != null) {
            params.put("nickname", nickname.toString());
        }
        // Only WeChat sends openid separately, because its value is the unionid.
        if (type == 4) {
            params.put("openid", openId);
        }
        params.put("sourceid", "2");
        params.put("action", "bind_third");
        dataFetcher.idoipo_postRequest(params, new BindResponseCallback(this, type));
    }

    /**
     * Sends only the type to unbind; no id or nickname is needed. The type is also passed to
     * UnbindCallback.
     */
    final void unbindThird(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());
        params.put("token", AppPrefrence.getToken(this));
        params.put("type", type + "");
        params.put("sourceid", "2");
        params.put("action", "unbind_third");
        dataFetcher.idoipo_postRequest(params, new UnbindCallback(this, type));
    }

    /**
     * Clears the session like the other sign-out paths, tells the tabs to redraw and closes.
     */
    final void logout() {
        IdoipoApplication app = IdoipoApplication.getInstance();
        // Runs while the current user is still set, so the id sent belongs to the account signing
        // out.
        DeviceInfoManager.postPushToken(this, "", app.getCurrentUserId());
        app.setCurrentUser(null);
        // Stores -1 as the current id and 0 as the role type; empty strings clear the token, phone
        // and token limit.
        AppPrefrence.saveCurrentId(this, -1);
        AppPrefrence.saveQQBinded(this, false);
        AppPrefrence.saveWeixinBinded(this, false);
        AppPrefrence.saveToken(this, "");
        AppPrefrence.savePhone(this, "");
        AppPrefrence.saveRoleType(this, 0);
        AppPrefrence.saveTokenLimit(this, "");
        EaseMobCommonUtils.getInstance().easeMobLogoff(this);
        // refresh_userinfo makes UserHomeRefreshReceiver redraw; logoff is a separate action for
        // any other receivers.
        sendBroadcast(new Intent("refresh_userinfo"));
        sendBroadcast(new Intent("logoff"));
        finish();
    }
}
