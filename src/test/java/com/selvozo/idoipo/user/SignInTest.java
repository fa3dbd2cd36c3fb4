/*
 * Robolectric tests for registration, sign-in by password, by an old email account and by QQ,
 * together with the stored user, restarts, late answers and chat accounts. The fixed accounts and
 * the form, toast and backend helpers come from UserTesting, shared with the profile tests. setUp
 * signs the user out before each test and tearDown clears the QQ test answer after it, so a test
 * only sees a QQ profile it installs itself. Most tests check the screen a sign-in starts, the
 * application's current user and the backend's answer to a direct login.
 */
package com.selvozo.idoipo.user;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.user.RetrievePasswordActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.activity.user.register_login.LoginThridActivity;
import com.selvozo.idoipo.activity.user.register_login.RegisterActivity;
import com.selvozo.idoipo.dao.UserInfoDao;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.EaseMobCommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.testsupport.Backend;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.selvozo.idoipo.user.UserTesting.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration, sign-in by password, by an old account and by QQ. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Compared with what screenOf reports for a started intent, to show a sign-in went on to the
     * home tabs.
     */
    private static final String HOME = "HomeTabActivity";
    private IdoipoApplication app;

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        app = IdoipoApplication.getInstance();
        app.setCurrentUser(null);
    }

    @After
    public void tearDown() {
        // Runs whatever the result, so a QQ answer installed by one test never reaches another.
        UMSocialService.setTestAnswer(SHARE_MEDIA.QQ, null, null);
    }

    /**
     * Tests pass null when the sign-in screen needs no extras.
     */
    private LoginGenenalActivity signIn(Intent intent, String account, String password) {
        LoginGenenalActivity screen = Robolectric.buildActivity(LoginGenenalActivity.class, intent).setup().get();
        type(screen, R.id.et_account, account);
        type(screen, R.id.et_pwd, password);
        click(screen, R.id.btn_login);
        return screen;
    }

    /** Whether the chat service signs the account in with the app's chat password setting. */
    private boolean chatSignsIn(String account) {
        // An array lets the anonymous callback report back; the method returns at once, so it is
        // true only if success arrived before login returned, and callers repeat it inside
        // Backend.await until it does.
        boolean[] signedIn = new boolean[1];
        EMChatManager.getInstance().login(account, app.getString(R.string.easemob_password), new EMCallBack() {
            public void onSuccess() {
                signedIn[0] = true;
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        return signedIn[0];
    }

    /** Phone verification: a code is sent to a new mobile and entered. */
    private String verifyPhone(LoginThridActivity screen) throws Exception {
        String mobile = freshMobile();
        type(screen, R.id.et_phone, mobile);
        click(screen, R.id.btn_get_code);
        awaitToast("获取短信验证码成功");
        type(screen, R.id.et_code, smsCode(mobile));
        click(screen, R.id.btn_submit);
        // A correct code signs the user in and goes to the home tabs.
        assertEquals(HOME, screenOf(started(screen)));
        return mobile;
    }

    @Test
    public void registerChecksTheFormAndTheSmsCode() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(screen, R.id.btn_register);
        // An empty form is refused on the device, so the toast is there without waiting.
        assertEquals("手机号码不能为空", toast());

        String mobile = freshMobile();
        type(screen, R.id.et_account, mobile);
        click(screen, R.id.btn_get_code);
        awaitToast("获取短信验证码成功");
        // The code button stays disabled after a request, so the same number cannot ask again
        // straight away.
        assertFalse(screen.findViewById(R.id.btn_get_code).isEnabled());
        String code = smsCode(mobile);
        type(screen, R.id.et_code, wrongCode(code));
        type(screen, R.id.et_pwd, "pw1");
        type(screen, R.id.et_re_pwd, "pw2");
        click(screen, R.id.btn_register);
        // Mismatched passwords are caught before the code is sent to the backend.
        assertEquals("两次密码不一致", toast());

        type(screen, R.id.et_re_pwd, "pw1");
        click(screen, R.id.btn_register);
        // The backend rejects the wrong code, and nobody is signed in.
        awaitToast("验证码错误");
        assertFalse(app.hasLogined());

        type(screen, R.id.et_code, code);
        click(screen, R.id.btn_register);
        assertEquals(HOME, screenOf(started(screen)));
        assertEquals(mobile, app.getCurrentUser().getMobile());
        // A registered user is type 0; the consultant account signs in as type 1.
        assertEquals(0, app.getCurrentUser().getType());
        assertTrue(broadcast("login_successed"));
        assertEquals(0, login(mobile, "pw1").getCode());
        // Registration also creates a chat account that accepts the app's chat password.
        Backend.await(() -> chatSignsIn(mobile));
    }

    @Test
    public void signInRefusesWrongPasswordsAndInvestors() throws Exception {
        LoginGenenalActivity screen = signIn(null, "", "");
        assertEquals("账号不能为空", toast());
        signIn(null, CORP_MOBILE, "wrong");
        awaitToast("密码错误");
        signIn(null, INVESTOR_MOBILE, "123456");
        // Investor accounts are refused here even with the right password.
        awaitToast("投资人请登录上市邦APP（资本版）");
        assertFalse(app.hasLogined());

        screen = signIn(null, CORP_MOBILE, "123456");
        assertEquals(HOME, screenOf(started(screen)));
        // The fixed company account has user id 1001 and role type 0.
        assertEquals(1001, app.getCurrentUserId());
        assertEquals(0, AppPrefrence.getRoleType(app));
        assertTrue(broadcast("login_successed"));
    }

    /** A screen that asked for sign-in gets control back instead of new home tabs. */
    @Test
    public void signInFromAnotherScreenReturnsThere() throws Exception {
        // With loginToProceed set, a successful sign-in finishes the screen and starts nothing,
        // handing control back to the caller.
        Intent intent = new Intent(app, LoginGenenalActivity.class).putExtra("loginToProceed", true);
        LoginGenenalActivity screen = signIn(intent, CONSULTANT_MOBILE, "123456");
        Backend.await(screen::isFinishing);
        assertNull(shadowOf(screen).peekNextStartedActivity());
        assertEquals(1, app.getCurrentUser().getType());
    }

    /** The signed-in user is back when the application starts anew over the stored data. */
    @Test
    public void signedInUserStaysAfterRestart() throws Exception {
        assertEquals(HOME, screenOf(started(signIn(null, CORP_MOBILE, "123456"))));
        IdoipoApplication restarted = new IdoipoApplication();
        // attach is not public, so it is called by reflection with the running application's base
        // context, giving the new instance the same stored data.
        ReflectionHelpers.callInstanceMethod(Application.class, restarted, "attach",
                ClassParameter.from(Context.class, app.getBaseContext()));
        restarted.onCreate();
        // The assertions go through getInstance, so they read the user restored by the new
        // instance's onCreate.
        assertEquals(1001, IdoipoApplication.getInstance().getCurrentUserId());
        assertEquals(CORP_MOBILE, IdoipoApplication.getInstance().getCurrentUser().getMobile());
    }

    /** An old account without a mobile verifies a phone and becomes a company. */
    @Test
    public void oldAccountVerifiesItsPhone() throws Exception {
        Intent verify = started(signIn(null, OLD_ACCOUNT_EMAIL, "123456"));
        // An old email account is sent to phone verification, marked by the isSSBAccount extra.
        assertTrue(verify.getBooleanExtra("isSSBAccount", false));
        String mobile = verifyPhone(Robolectric.buildActivity(LoginThridActivity.class, verify).setup().get());
        assertEquals(0, app.getCurrentUser().getType());
        // The account keeps its password and can then sign in by the new mobile.
        assertEquals(0, login(mobile, "123456").getType());
    }

    /** QQ: a new account verifies a phone and is registered; the next QQ sign-in goes straight in. */
    @Test
    public void qqSignInRegistersThenSignsIn() throws Exception {
        Bundle auth = new Bundle();
        auth.putString("openid", "qq-" + freshMobile());
        Map<String, Object> profile = new HashMap<>();
        profile.put("screen_name", "QQ用户");
        profile.put("gender", "男");
        profile.put("profile_image_url", "http://www.app.example/uploads/avatar/qq.png");
        UMSocialService.setTestAnswer(SHARE_MEDIA.QQ, auth, profile);

        LoginGenenalActivity login = Robolectric.buildActivity(LoginGenenalActivity.class).setup().get();
        click(login, R.id.img_btn_qq);
        LoginThridActivity screen = Robolectric.buildActivity(LoginThridActivity.class, started(login)).setup().get();
        assertEquals("QQ用户", ((TextView) screen.findViewById(R.id.tv_third_user_name)).getText().toString());
        String mobile = verifyPhone(screen);
        assertEquals(mobile, app.getCurrentUser().getMobile());
        assertTrue(AppPrefrence.isQQBinded(app));
        Backend.await(() -> chatSignsIn(mobile));
        // The account made through QQ cannot be signed into with this password.
        assertNotEquals(0, login(mobile, "<DEFAULT_PASSWORD>").getCode());

        // Signing out while keeping the same QQ answer makes the second sign-in see an openid
        // already linked to an account.
        app.setCurrentUser(null);
        LoginGenenalActivity again = Robolectric.buildActivity(LoginGenenalActivity.class).setup().get();
        click(again, R.id.img_btn_qq);
        assertEquals(HOME, screenOf(started(again)));
        assertEquals(mobile, app.getCurrentUser().getMobile());
    }

    /** The user leaves the screen before the answer to its request arrives. */
    @Test
    public void answersArrivingAfterTheScreenIsClosed() throws Exception {
        ActivityController<RegisterActivity> register = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(register.get(), R.id.et_account, freshMobile());
        click(register.get(), R.id.btn_get_code);
        // Destroying the screen before the answer arrives must not stop the callback from showing
        // its toast.
        register.pause().stop().destroy();
        awaitToast("获取短信验证码成功");

        Intent intent = started(signIn(null, OLD_ACCOUNT_EMAIL, "123456"));
        ActivityController<LoginThridActivity> verify = Robolectric.buildActivity(LoginThridActivity.class, intent).setup();
        type(verify.get(), R.id.et_phone, freshMobile());
        // No code was requested for this mobile, so the backend refuses this one.
        type(verify.get(), R.id.et_code, "123456");
        click(verify.get(), R.id.btn_submit);
        verify.pause().stop().destroy();
        awaitToast("验证码错误");
    }

    /** A code request answered with something that is not JSON (an error page) or with null. */
    @Test
    public void codeRequestAnsweredWithoutJson() throws Exception {
        Object[][] screens = {
                {"register_login.SendSmsCodeCallback", RegisterActivity.class, Robolectric.buildActivity(RegisterActivity.class).setup().get()},
                {"register_login.LoginThirdSendCodeCallback", LoginThridActivity.class, Robolectric.buildActivity(LoginThridActivity.class).setup().get()},
                {"SmsCodeCallback", RetrievePasswordActivity.class, Robolectric.buildActivity(RetrievePasswordActivity.class).setup().get()}};
        for (Object[] screen : screens) {
            // Each callback is built by reflection from its class name under the user activity
            // package, with its screen as the only constructor argument.
            IdoipoDataFetcher.OnIdoipoReqCallBack callback = ReflectionHelpers.callConstructor(
                    Class.forName("com.selvozo.idoipo.activity.user." + screen[0]).asSubclass(IdoipoDataFetcher.OnIdoipoReqCallBack.class),
                    ClassParameter.from((Class<?>) screen[1], screen[2]));
            // Two bodies that are not a JSON object: an HTML error page and the literal text null.
            for (String body : new String[]{"<html><body>502 Bad Gateway</body></html>", "null"}) {
                callback.onResponse(body);
                assertEquals(screen[0] + " " + body, "获取短信验证码失败", toast());
                // Reset so the next body's toast is not mistaken for this one's.
                ShadowToast.reset();
            }
        }
    }

    /** The stored user: signing in again keeps it, and it can be deleted. */
    @Test
    public void storedUserRecord() throws Exception {
        UserInfoDao dao = new UserInfoDao(app);
        UserInfo user = new UserInfo();
        user.setUserid(4242);
        user.setNickname("旧名");
        dao.save(user);
        // Saving the same userid twice must not fail or create a second record.
        dao.save(user);   // the same userid again, as on every later sign-in
        dao.updateColumn("nickname", "新名", "4242");
        // Read through a new DAO, so the value comes from storage rather than from the first
        // object.
        assertEquals("新名", new UserInfoDao(app).getUserInfo(4242).getNickname());

        dao.delete(4242);
        assertNull(new UserInfoDao(app).getUserInfo(4242));
    }

    /** Registering a chat account reports success to the callback set for it. */
    @Test
    public void chatAccountRegistrationReportsSuccess() throws Exception {
        AtomicBoolean registered = new AtomicBoolean();
        // The other outcomes leave the flag false, so only a success ends the wait.
        EaseMobCommonUtils.getInstance().setOnEaseMobRegisterCallback(new EaseMobCommonUtils.OnEaseMobRegister() {
            public void registerSuccessed() {
                registered.set(true);
            }

            public void registerNetworkError() {
            }

            public void userAlreadyExist() {
            }

            public void registerError() {
            }
        });
        // The chat name is new in every run, so the account cannot already exist.
        EaseMobCommonUtils.getInstance().registerEaseMobAccount(app, "chat-" + freshMobile(), "pw");
        Backend.await(registered::get);
    }
}
