/*
 * Tests of a consultant's own setup screens: registration in AgentAuthInfoActivity, the project
 * list in AgentProjectExprActivity and the free times in AgentIdleTimeActivity. Helpers wait for a
 * dialog fragment by its tag, fill in the latest Dialog, and count list rows without the footers.
 * Results are checked on screen and, where it matters, also on the backend through
 * AgentsTesting.post queries. Registration has an order: the form fields, then the card upload
 * through pick, crop and upload, then next.
 */
package com.selvozo.idoipo.agents;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import antistatic.spinnerwheel.AbstractWheel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baoyz.actionsheet.ActionSheet;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.agent.AgentAuthInfoActivity;
import com.selvozo.idoipo.activity.agent.AgentIdleTimeActivity;
import com.selvozo.idoipo.activity.agent.AgentProjectExprActivity;
import com.selvozo.idoipo.model.UserInfo;
import com.selvozo.idoipo.testsupport.Backend;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import static com.selvozo.idoipo.agents.AgentsTesting.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConsultantProfileTest {

    @Before
    public void setUp() throws Exception {
        Backend.ensureStarted();
    }

    /** The fragment shown under the tag (null: the action sheet), once its view is made. */
    private static View shown(AgentAuthInfoActivity auth, String tag) throws Exception {
        View[] found = new View[1];
        Backend.await(() -> {
            for (Fragment f : auth.getSupportFragmentManager().getFragments()) {
                if (tag == null ? f instanceof ActionSheet : tag.equals(f.getTag())) {
                    found[0] = f.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void aNewConsultantRegistersWithCardAndAreasThenAwaitsReview() throws Exception {
        AgentsTesting.signIn(2024, 1, 0);
        AgentAuthInfoActivity auth = Robolectric.buildActivity(AgentAuthInfoActivity.class).setup().get();
        View root = auth.findViewById(android.R.id.content);
        type(root, R.id.et_realname, "周小川");
        type(root, R.id.et_nickname, "小周");
        type(root, R.id.et_workyears, "5");
        auth.findViewById(R.id.tv_gender).performClick();
        ((ListView) shown(auth, "gender_select").findViewById(R.id.list)).performItemClick(null, 1, 1);
        // The list item at position 1 sets the gender text to the second option.
        assertEquals("女", text(root, R.id.tv_gender));

        auth.findViewById(R.id.tv_expertise).performClick();
        View areas = shown(auth, "expertise_select");
        ((ListView) areas.findViewById(R.id.list)).setItemChecked(0, true);
        ((ListView) areas.findViewById(R.id.list)).setItemChecked(2, true);
        // The checked positions 0 and 2 are joined in list order with a comma.
        areas.findViewById(R.id.btn_submit).performClick();
        assertEquals("IPO,新三板", text(root, R.id.tv_expertise));

        // the business card: from the album, cropped, then uploaded
        auth.findViewById(R.id.btn_upload).performClick();
        ((ViewGroup) ((ViewGroup) shown(auth, null)).getChildAt(0)).getChildAt(1).performClick();
        // The second button of the action sheet starts a GET_CONTENT pick for a result.
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returning a content uri makes the activity start a crop for a result.
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(auth).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // the card is cut out at the frame's 2:3
        assertEquals(2 * crop.intent.getIntExtra("outputY", 0), 3 * crop.intent.getIntExtra("outputX", 0));
        // The crop result returns a 100 by 150 bitmap in "data", matching the 2:3 frame.
        shadowOf(auth).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(100, 150, Bitmap.Config.ARGB_8888)));
        // After a successful upload the upload button is hidden and a success toast appears.
        Backend.await(() -> auth.findViewById(R.id.btn_upload).getVisibility() == View.GONE
                && "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        auth.findViewById(R.id.btn_next).performClick();
        Backend.await(auth::isFinishing);
        assertEquals(AgentProjectExprActivity.class.getName(), AgentsTesting.started(auth));
        // The backend now holds the entered name and areas, with status "1", which the test treats
        // as awaiting review.
        JSONObject info = AgentsTesting.post("action", "get_agencyinfo", "userid", "2024").getJSONObject("content");
        assertEquals("周小川", info.getString("truename"));
        assertEquals("IPO,新三板", info.getString("arealist"));
        assertEquals("1", info.getString("status"));
    }

    /**
     * Fills et_content in the most recent dialog and submits it; the add dialog and the rename
     * dialog both use it.
     */
    private static void submit(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void projectExperienceIsAddedRenamedAndDeleted() throws Exception {
        AgentsTesting.signIn(2024, 1, 1);
        AgentProjectExprActivity expr = Robolectric.buildActivity(AgentProjectExprActivity.class).setup().get();
        ListView list = (ListView) expr.findViewById(R.id.lv_records);
        expr.findViewById(R.id.btn_add_item).performClick();
        submit("远航物流重组");
        Backend.await(() -> rows(list) == 1);
        assertEquals("远航物流重组", cell(list, R.id.tv_project_name));

        list.getChildAt(0).findViewById(R.id.btn_update).performClick();
        // The rename dialog opens already filled with the current name.
        assertEquals("远航物流重组", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.et_content));
        submit("远航物流重大资产重组");
        Backend.await(() -> "远航物流重大资产重组".equals(cell(list, R.id.tv_project_name)));

        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        Backend.await(() -> rows(list) == 0);
    }

    /** Picks in the latest time dialog: start 08:00, the end hour and a day from today, then OK. */
    private static void pick(int endIndex, int dayIndex) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AbstractWheel) dialog.findViewById(R.id.wheel_end_time)).setCurrentItem(endIndex);
        ((AbstractWheel) dialog.findViewById(R.id.wheel_day)).setCurrentItem(dayIndex);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /**
     * Footer views are counted by getCount, so they are subtracted to get the data rows.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    /**
     * Lays the list out first so that the first child reflects the latest adapter data.
     */
    private static String cell(ListView list, int id) {
        AgentsTesting.layout(list);
        return text(list.getChildAt(0), id);
    }

    @Test
    public void freeTimesAreAddedChangedDeletedAndTakingOrdersResumes() throws Exception {
        UserInfo me = AgentsTesting.signIn(2022, 1, 2);
        // Marked busy locally so that the start-accepting action has a flag to clear.
        me.setIsbusy(1);
        AgentIdleTimeActivity idle = Robolectric.buildActivity(AgentIdleTimeActivity.class).setup().get();
        ListView list = (ListView) idle.findViewById(R.id.lv_records);

        idle.findViewById(R.id.btn_add_item).performClick();
        pick(4, 1);
        Backend.await(() -> rows(list) == 1);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // Formatted with Locale.US so the digits match the row's yyyy-MM-dd text.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(tomorrow.getTime());
        assertEquals(day, cell(list, R.id.tv_day));
        assertEquals("08:00-12:00", cell(list, R.id.tv_time_range));

        // the change goes to that row
        list.getChildAt(0).findViewById(R.id.btn_update).performClick();
        pick(6, 2);
        Backend.await(() -> "08:00-14:00".equals(cell(list, R.id.tv_time_range)));
        // Updating replaces the row in place instead of adding another.
        assertEquals(1, rows(list));

        list.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        Backend.await(() -> rows(list) == 0);

        // 开始接单: the busy flag is cleared and the screen closes
        shadowOf(idle).clickMenuItem(R.id.item_start_accept_orders);
        Backend.await(idle::isFinishing);
        // The local user object is updated as well as the server.
        assertEquals(0, me.getIsbusy());
        JSONArray listed = AgentsTesting.post("action", "get_agency", "page", "1", "size", "20").getJSONArray("content");
        // The consultant is expected last in page 1 of 20, and the backend now lists them as not
        // busy.
        assertEquals("0", listed.getJSONObject(listed.size() - 1).getString("isBusy"));
    }
}
