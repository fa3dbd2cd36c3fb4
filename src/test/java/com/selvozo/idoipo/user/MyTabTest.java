/*
 * Robolectric tests for the 我的 tab's three homes. MyHomeFragment picks a child home from the
 * current user, which these tests set locally with a chosen type and status instead of a backend
 * login. The other tests host one home fragment in a bare FragmentActivity and fire broadcasts to
 * change badges and status. They then click views or rows and check the started screen by name
 * through UserTesting.screenOf. host is replaced by every show() call, and opened() and send() act
 * on the latest one.
 */
package com.selvozo.idoipo.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.user.CorpHomeFragment;
import com.selvozo.idoipo.activity.user.MyHomeFragment;
import com.selvozo.idoipo.activity.user.UserHomeFragment;
import com.selvozo.idoipo.activity.user.VisitorHomeFragment;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.testsupport.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.selvozo.idoipo.user.UserTesting.screenOf;
import static com.selvozo.idoipo.user.UserTesting.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "我的" tab: guest, company and profile homes, their rows and badges. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {
    private IdoipoApplication app;
    private FragmentActivity host;

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
        app = IdoipoApplication.getInstance();
        // Each test starts with no user, so homes begin in their guest form.
        app.setCurrentUser(null);
    }

    private UserInfo signIn(int userid, int type, int status) {
        UserInfo user = new UserInfo();
        user.setUserid(userid);
        user.setType(type);
        user.setStatus(status);
        // The mobile is built from the id: 1003 gives "13800001003".
        user.setMobile("1380000" + userid);
        app.setCurrentUser(user);
        return user;
    }

    private View show(Fragment fragment) {
        // A fresh bare activity per call; commitNow attaches the fragment synchronously, so its
        // view exists on return.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private String opened() {
        return screenOf(shadowOf(host).getNextStartedActivity());
    }

    /** Taps each view and checks the screen it opens: id, screen, id, screen, ... */
    private void checkOpens(View root, Object... pairs) {
        // pairs alternate an Integer view id and the expected screen; a wrong order fails the
        // (Integer) cast, and an odd count runs past the array.
        for (int i = 0; i < pairs.length; i += 2) {
            root.findViewById((Integer) pairs[i]).performClick();
            assertEquals(pairs[i + 1], opened());
        }
    }

    private void send(Intent intent) {
        host.sendBroadcast(intent);
        // Receivers run on the main looper, so it is idled before the result is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment home(MyHomeFragment my) {
        return my.getChildFragmentManager().findFragmentById(R.id.my_home_content);
    }

    @Test
    public void guestAndSignedInUsersSeeTheirOwnHome() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        MyHomeFragment my = new MyHomeFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        // With no user the child home is the visitor one; each wait covers the child swap after
        // pause and resume.
        Backend.await(() -> home(my) instanceof VisitorHomeFragment);
        // Here type 0 with status 2 leads to the company home, and type 1 to the profile home.
        signIn(1001, 0, 2);
        controller.pause().resume();
        Backend.await(() -> home(my) instanceof CorpHomeFragment);
        signIn(1003, 1, 2);
        controller.pause().resume();
        Backend.await(() -> home(my) instanceof UserHomeFragment);
    }

    @Test
    public void guestHomeEntriesAndUnreadBadge() throws Exception {
        View view = show(new VisitorHomeFragment());
        View tips = view.findViewById(R.id.tipsview);
        assertEquals(View.GONE, tips.getVisibility());
        // An hxmsg push broadcast shows the unread badge; opening online service then clears both
        // the badge and the stored unread count.
        send(new Intent("com.selvozo.pushmsg").putExtra("hxmsg", true));
        assertEquals(View.VISIBLE, tips.getVisibility());

        view.findViewById(R.id.v_online_service).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals("ChatActivity", screenOf(chat));
        assertEquals("kefu2", chat.getStringExtra("userId"));
        assertEquals(View.GONE, tips.getVisibility());
        assertEquals(0, AppPrefrence.getClientUnreadCount(app));

        // Sharing the app opens a chooser, so its expected screen is the chooser action, not a
        // class name.
        checkOpens(view, R.id.btn_action, "LoginGenenalActivity", R.id.v_about_ssb, "AboutSsbActivity",
                R.id.v_service_flow, "ServiceFlowActivity", R.id.v_service_contract, "AgreementActivity",
                R.id.v_share_app, Intent.ACTION_CHOOSER);
        view.findViewById(R.id.v_clear_cache).performClick();
        assertEquals("清除缓存成功", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText().toString());
        view.findViewById(R.id.v_check_update).performClick();
        // The update check asks the backend, so the toast is awaited.
        Backend.await(() -> "已是最新版本".equals(toast()));
    }

    private static View row(RecyclerView list, int position) {
        // A RecyclerView creates holders only during layout, so it is measured and laid out at 480
        // by 2400 before each lookup; the height keeps rows up to position 12 laid out, and
        // repeating the layout rebinds after data changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void companyHomeFollowsVerificationAndOpensItsRows() throws Exception {
        UserInfo user = signIn(1002, 0, 0);
        View view = show(new CorpHomeFragment());
        TextView status = view.findViewById(R.id.tv_status);
        Button action = view.findViewById(R.id.btn_action);
        // Status 0 shows the unverified label, and the action opens the verification application.
        assertEquals("未认证企业用户", status.getText().toString());
        checkOpens(view, R.id.btn_action, "CorpAuthApplicationActivity", R.id.v_fill_info, "FillCorpInfoActivity",
                R.id.v_settings, "AccountSettingsActivity");

        String[] statusTexts = {"审核中", "认证企业用户", "审核未通过"};
        String[] actionTexts = {"申请认证", "修改认证信息", "重新申请"};
        // Status 1 hides the action, with INVISIBLE keeping its space, and uses text index 0;
        // statuses 2 and 3 show it with texts 1 and 2, so s=3 reads "重新申请".
        for (int s = 1; s <= 3; s++) {
            user.setStatus(s);
            send(new Intent("refreshUser"));
            assertEquals(statusTexts[s - 1], status.getText().toString());
            assertEquals(s == 1 ? View.INVISIBLE : View.VISIBLE, action.getVisibility());
            assertEquals(actionTexts[s == 1 ? 0 : s - 1], action.getText().toString());
        }

        RecyclerView list = view.findViewById(R.id.recycler_list);
        // A stored order count of 2 shows the badge on row 0 once the adapter rebinds; opening
        // orders clears it.
        AppPrefrence.saveOrderCount(app, 2);
        list.getAdapter().notifyDataSetChanged();
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tipsview).getVisibility());
        row(list, 0).performClick();
        assertEquals("ViewOrdersActivity", opened());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.tipsview).getVisibility());
        String[] screens = {"MyCollectsActivity", "MyProjectsActivity", "SystemMessageActivity",
                "MyCouponsActivity", "ServiceFlowActivity", "AgreementActivity"};
        // Only even positions are clicked: i from 0 to 5 gives rows 2, 4 and on up to 12.
        for (int i = 0; i < screens.length; i++) {
            row(list, 2 + 2 * i).performClick();
            assertEquals(screens[i], opened());
        }

        // With the stored unread count at 0, one hxmsg broadcast raises it to 1 and shows the
        // online-service badge.
        AppPrefrence.saveClientUnreadCount(app, 0);
        send(new Intent("com.selvozo.pushmsg").putExtra("hxmsg", true));
        assertEquals(View.VISIBLE, view.findViewById(R.id.v_online_service).findViewById(R.id.tipsview).getVisibility());
        assertEquals(1, AppPrefrence.getClientUnreadCount(app));
    }

    /** Each menu row opens what its label says (labels and screens in row order). */
    private void checkMenu(ListView list, String... expected) {
        // checked counts matched strings, two per labelled row.
        int checked = 0;
        for (int position = 1; position < list.getAdapter().getCount(); position++) {
            TextView label = list.getAdapter().getView(position, null, list).findViewById(R.id.tv_user_item);
            // Rows without a tv_user_item label are passed over and do not use up an expected
            // pair.
            if (label == null) continue;
            list.performItemClick(null, position, position);
            assertEquals(expected[checked], label.getText().toString());
            // The label is the assertion message so a failure names the row; the logout row
            // expects null because it opens a dialog instead.
            assertEquals(label.getText().toString(), expected[checked + 1], opened());
            checked += 2;
        }
        // Every expected pair must have been matched, so a missing labelled row fails here.
        assertEquals(expected.length, checked);
    }

    @Test
    public void profileHomeMenuRowsDoWhatTheySay() throws Exception {
        // Type 1 with status 2 shows the profile home with the verified label.
        signIn(1003, 1, 2);
        View view = show(new UserHomeFragment());
        assertEquals("个人主页", ((Button) view.findViewById(R.id.btn_action)).getText().toString());
        assertEquals("认证投行用户", ((TextView) view.findViewById(R.id.tv_status)).getText().toString());
        ListView list = view.findViewById(R.id.lst_user_info);
        checkMenu(list, "我的收藏", "MyCollectionHomeActivity", "我的笔记", "MyNoteHomeActivity",
                "咨询记录", "AgentAskHomeActivity", "我的消息", "SystemMessageActivity", "我的代金券", "MyCouponsActivity",
                "在线客服", "ChatActivity", "服务协议", "AgreementActivity", "帮助", "HelpActivity", "退出登录", null);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button of the logout confirmation signs out, and the wait covers the
        // sign-out finishing.
        Backend.await(() -> !app.hasLogined());
        assertEquals("未登录", ((TextView) view.findViewById(R.id.tv_name)).getText().toString());
        // Once signed out, only three labelled rows remain.
        checkMenu(list, "在线客服", "ChatActivity", "服务协议", "AgreementActivity", "帮助", "HelpActivity");
        checkOpens(view, R.id.btn_action, "LoginGenenalActivity");
    }
}
