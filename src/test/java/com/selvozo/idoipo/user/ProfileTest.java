/*
 * Robolectric tests that drive the account screens against the test backend. Each test signs a
 * fresh or fixed account in, builds an activity, types into its fields and clicks its views, then
 * checks toasts, dialogs, the current user held by the application and the record the backend
 * stores. The helpers answer gallery picks, complete the password-reset flow, find profile-list
 * rows by their label and collect the texts shown in WebView pages. setUp clears the current user,
 * so no test inherits another's sign-in.
 */
package com.selvozo.idoipo.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.HomeTabActivity;
import com.selvozo.idoipo.activity.user.AccountSettingsActivity;
import com.selvozo.idoipo.activity.user.AgreementActivity;
import com.selvozo.idoipo.activity.user.CorpAuthApplicationActivity;
import com.selvozo.idoipo.activity.user.FillCorpInfoActivity;
import com.selvozo.idoipo.activity.user.PrivacyActivity;
import com.selvozo.idoipo.activity.user.RetrievePasswordActivity;
import com.selvozo.idoipo.activity.user.register_login.CreatePwdActivity;
import com.selvozo.idoipo.activity.user.register_login.EditUserInfoActivity;
import com.selvozo.idoipo.activity.user.register_login.EditUserSingleValueActivity;
import com.selvozo.idoipo.activity.user.register_login.ModifyNewPwdActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.service.CityDataService;
import com.selvozo.idoipo.testsupport.Backend;
import com.selvozo.idoipo.vo.UserInfoVO;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.selvozo.idoipo.user.UserTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Passwords, settings, the profile, the texts and the company's information and verification. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * The application singleton, read again in every setUp because a test may replace it.
     */
    private IdoipoApplication app;

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        app = IdoipoApplication.getInstance();
        // Tests that need an account sign in themselves after this, usually with a new mobile from
        // freshMobile so no two runs share a user.
        app.setCurrentUser(null);
    }

    /** Answers the screen's last request for a picture from the gallery. */
    private static void pickPicture(Activity screen) throws Exception {
        // nanoTime keeps each URI distinct, so a second pick in the same test registers its own
        // stream instead of meeting one already there.
        Uri uri = Uri.parse("content://media/external/images/" + System.nanoTime());
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        // The result is delivered against the intent that started returns for the screen, so this
        // must follow directly after the click that opened the gallery.
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK, new Intent().setData(uri));
    }

    /**
     * The code is only judged after the new password is submitted, so a wrong code still reaches
     * the create screen; callers read the toast once that screen has finished.
     */
    private static void newPassword(RetrievePasswordActivity screen, String code) throws Exception {
        type(screen, R.id.et_code, code);
        click(screen, R.id.btn_submit);
        CreatePwdActivity create = Robolectric.buildActivity(CreatePwdActivity.class, started(screen)).setup().get();
        type(create, R.id.et_new_pwd, "new1");
        type(create, R.id.et_new_pwd_repeat, "new1");
        click(create, R.id.v_submit);
        Backend.await(create::isFinishing);
    }

    @Test
    public void forgottenPasswordNeedsTheSmsCode() throws Exception {
        String mobile = freshMobile();
        signInNewUser(mobile, "old1");
        // Signed out again so the reset screen is used as it would be by someone who cannot sign
        // in.
        app.setCurrentUser(null);
        RetrievePasswordActivity screen = Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get();
        type(screen, R.id.et_phone, mobile);
        click(screen, R.id.btn_get_code);
        awaitToast("获取短信验证码成功");
        String code = smsCode(mobile);

        newPassword(screen, wrongCode(code));
        assertEquals("验证码错误", toast());
        newPassword(screen, code);
        assertEquals("创建新密码成功", toast());
        // A login result code of 0 means accepted and 1 refused: the new password works and the
        // old one no longer does.
        assertEquals(0, login(mobile, "new1").getCode());
        assertEquals(1, login(mobile, "old1").getCode());
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        String mobile = freshMobile();
        signInNewUser(mobile, "pw0");
        ModifyNewPwdActivity screen = Robolectric.buildActivity(ModifyNewPwdActivity.class).setup().get();
        type(screen, R.id.et_old_pwd, "bad");
        type(screen, R.id.et_new_pwd, "pw1");
        type(screen, R.id.et_new_pwd_repeat, "pw2");
        // The two new passwords are compared on the device, so the toast is already there without
        // waiting; the old password is checked by the backend, hence awaitToast below.
        click(screen, R.id.v_submit);
        assertEquals("两次输入不一致", toast());
        type(screen, R.id.et_new_pwd_repeat, "pw1");
        click(screen, R.id.v_submit);
        awaitToast("原密码错误");
        // A refusal from the backend leaves the form open for another try.
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_old_pwd, "pw0");
        click(screen, R.id.v_submit);
        Backend.await(screen::isFinishing);
        assertEquals(0, login(mobile, "pw1").getCode());
    }

    @Test
    public void settingsBindAndUnbindQqThenSignOut() throws Exception {
        String mobile = freshMobile();
        signInNewUser(mobile, "pw");
        Bundle auth = new Bundle();
        auth.putString("openid", "qq-bind-" + mobile);
        // The openid is built from the fresh mobile, so the binding is new in every run; the map
        // is the profile the QQ test answer returns.
        UMSocialService.setTestAnswer(SHARE_MEDIA.QQ, auth, Collections.<String, Object>singletonMap("screen_name", "Q"));
        try {
            AccountSettingsActivity screen = Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
            TextView qq = screen.findViewById(R.id.tv_qq_bind_status);
            assertEquals(mobile, ((TextView) screen.findViewById(R.id.tv_user_account)).getText().toString());
            assertEquals("未绑定", qq.getText().toString());
            click(screen, R.id.v_act_toggle_bind_qq);
            // Binding goes through the backend, so the label changes later and is polled rather
            // than read at once.
            Backend.await(() -> "已绑定".equals(qq.getText().toString()));
            click(screen, R.id.v_act_toggle_bind_qq);
            Backend.await(() -> "未绑定".equals(qq.getText().toString()));

            click(screen, R.id.v_act_logoff);
            // Signing off asks for confirmation first; confirming sends the logoff broadcast,
            // closes the screen and leaves the application signed out.
            ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
            assertTrue(broadcast("logoff"));
            assertTrue(screen.isFinishing());
            assertFalse(app.hasLogined());
        } finally {
            // Removed even when an assertion fails, so the QQ answer does not leak into the next
            // test.
            UMSocialService.setTestAnswer(SHARE_MEDIA.QQ, null, null);
        }
    }

    /** Rows of the profile list are found by their label. */
    private static int row(ListView list, String label) {
        // Each getView call with a null view builds a fresh row, so the search reads labels
        // without a visible list; a missing label fails the test naming that label.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_item_title);
            if (title != null && label.equals(title.getText().toString())) {
                return i;
            }
        }
        throw new AssertionError("no row " + label);
    }

    private static void clickRow(ListView list, String label) {
        int i = row(list, label);
        // The row's position is also passed as its id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    private static String rowValue(ListView list, String label) {
        return ((TextView) list.getAdapter().getView(row(list, label), null, list).findViewById(R.id.tv_item_content))
                .getText().toString();
    }

    @Test
    public void editProfileNicknameGenderAndAvatar() throws Exception {
        UserInfoVO user = signInNewUser(freshMobile(), "pw");
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lst_edit_info);

        // The nickname row opens a single-value editor, told by the keyType extra which field it
        // edits.
        clickRow(list, "昵称");
        Intent edit = started(screen);
        assertEquals("昵称", edit.getStringExtra("keyType"));
        EditUserSingleValueActivity value = Robolectric.buildActivity(EditUserSingleValueActivity.class, edit).setup().get();
        type(value, R.id.et_content, "新昵称");
        click(value, R.id.btn_save);
        Backend.await(value::isFinishing);
        assertEquals("新昵称", app.getCurrentUser().getNickname());

        clickRow(list, "性别");
        Backend.await(() -> screen.getSupportFragmentManager().findFragmentByTag("gender_select") != null);
        DialogFragment gender = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("gender_select");
        ((ListView) gender.getDialog().findViewById(R.id.list)).performItemClick(null, 1, 1);
        Backend.await(() -> "2".equals(app.getCurrentUser().getGender()));

        clickRow(list, "头像");
        pickPicture(screen);
        // The avatar counts as uploaded once the user's image URL points into the backend's avatar
        // uploads.
        Backend.await(() -> app.getCurrentUser().getHeadimg().contains("/uploads/avatar/"));
        String stored = stored(user);
        // The stored record keeps gender as the string "2", not a number.
        assertTrue(stored, stored.contains("新昵称") && stored.contains("\"gender\":\"2\"") && stored.contains("/uploads/avatar/"));
        // The uploaded image can also be loaded back through its URL.
        assertNotNull(ImageLoader.getInstance().loadImageSync(app.getCurrentUser().getHeadimg()));   // served back
    }

    @Test
    public void areasOfExpertiseShowTheirNamesAfterTheUserIsReloaded() throws Exception {
        signIn(login(CONSULTANT_MOBILE, "123456"));
        EditUserInfoActivity screen = Robolectric.buildActivity(EditUserInfoActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lst_edit_info);
        clickRow(list, "擅长业务");
        Backend.await(() -> screen.getSupportFragmentManager().findFragmentByTag("expertise_select") != null);
        Dialog areas = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("expertise_select")).getDialog();
        ListView choices = areas.findViewById(R.id.list);
        // Checking positions 0 and 2 leads to the labels "IPO,新三板" on the row, so the row shows
        // names rather than ids.
        choices.setItemChecked(0, true);
        choices.setItemChecked(2, true);
        areas.findViewById(R.id.btn_submit).performClick();
        awaitToast("更新成功");
        assertEquals("IPO,新三板", rowValue(list, "擅长业务"));

        // the home tabs reload the user from the backend, which keeps the ids
        UserInfo before = app.getCurrentUser();
        // Reloading replaces the user object; waiting for a different instance proves the reload
        // is done before the row is read again.
        HomeTabActivity.refreshUserInfo(screen, before.getType());
        Backend.await(() -> app.getCurrentUser() != before);
        assertEquals("IPO,新三板", rowValue(list, "擅长业务"));
    }

    @Test
    public void cityListsComeFromTheServer() throws Exception {
        // A one-element array lets the callback hand its list out of the lambda.
        final List<?>[] cities = new List<?>[1];
        new CityDataService(app).getCities("3", (data, index) -> cities[0] = data);
        Backend.await(() -> cities[0] != null);
        assertEquals(2, cities[0].size());
        // Each entry is a Pair whose second part is the city name.
        assertEquals("广州市", ((Pair<?, ?>) cities[0].get(0)).second);
    }

    /** The texts the screen's page fragments have shown. */
    private static String pages(FragmentActivity screen, int count) throws Exception {
        List<String> texts = new ArrayList<>();
        // Pages load asynchronously, so the fragments are scanned again until exactly count of
        // them have loaded text.
        Backend.await(() -> {
            // Cleared on every pass so texts found on an earlier pass are not counted twice.
            texts.clear();
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                WebView web = f.getView() == null ? null : f.getView().findViewById(R.id.webView);
                if (web != null && shadowOf(web).getLastLoadDataWithBaseURL() != null) {
                    texts.add(shadowOf(web).getLastLoadDataWithBaseURL().data);
                }
            }
            return texts.size() == count;
        });
        // Returned as one string so an assertion message shows every text found.
        return texts.toString();
    }

    @Test
    public void agreementsAndPrivacyShowTheirTexts() throws Exception {
        // Type 1 opens the agreement screen on its second page, as the current-item check shows,
        // while both pages still load their texts.
        Intent intent = new Intent(app, AgreementActivity.class).putExtra("type", 1);
        AgreementActivity agreement = Robolectric.buildActivity(AgreementActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) agreement.findViewById(R.id.viewpager)).getCurrentItem());
        String both = pages(agreement, 2);
        assertTrue(both, both.contains("融资服务协议") && both.contains("咨询服务协议"));
        assertTrue(pages(Robolectric.buildActivity(PrivacyActivity.class).setup().get(), 1).contains("隐私条款"));
    }

    @Test
    public void companySavesItsInformation() throws Exception {
        UserInfoVO user = signInNewUser(freshMobile(), "pw");
        FillCorpInfoActivity screen = Robolectric.buildActivity(FillCorpInfoActivity.class).setup().get();
        type(screen, R.id.et_real_name, "钱七");
        type(screen, R.id.et_corp_name, "七号公司");
        click(screen, R.id.btn_save);
        // Success shows a SweetAlertDialog titled "保存成功"; its confirm button is what closes the
        // screen.
        Backend.await(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && "保存成功".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(screen.isFinishing());
        assertEquals("七号公司", app.getCurrentUser().getCompany());
        assertTrue(stored(user).contains("钱七"));
    }

    @Test
    public void companyAppliesForVerification() throws Exception {
        UserInfoVO user = signInNewUser(freshMobile(), "pw");
        CorpAuthApplicationActivity screen = Robolectric.buildActivity(CorpAuthApplicationActivity.class).setup().get();
        View submit = screen.findViewById(R.id.btn_submit);
        type(screen, R.id.et_real_name, "赵六");
        type(screen, R.id.et_corp_name, "六号公司");
        click(screen, R.id.tv_industry);
        // The industry picker returns matching comma-separated ids and labels.
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK,
                new Intent().putExtra("indIds", "1,2,3").putExtra("indLis", "热门,竞争力,行业"));
        // Name, company and industry alone do not enable submitting; the card picture is also
        // required.
        assertFalse(submit.isEnabled());
        click(screen, R.id.img_card);
        pickPicture(screen);
        assertTrue(submit.isEnabled());

        submit.performClick();
        Backend.await(screen::isFinishing);
        // After applying, the user's status is 1 both on the device and in the stored record.
        assertEquals(1, app.getCurrentUser().getStatus());
        String stored = stored(user);
        assertTrue(stored, stored.contains("\"status\":1") && stored.contains("六号公司") && stored.contains("/uploads/card/"));
    }
}
