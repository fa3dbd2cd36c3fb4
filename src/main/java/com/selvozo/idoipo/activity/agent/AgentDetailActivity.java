/*
 * Shows an agent's profile and lets the viewer book a consultation. The agent id, the viewer id
 * and a busy flag come from the launching Intent. onResume fetches the profile again on every
 * resume, and onResponse turns the reply into two list items, info then project, which
 * AgentDetailAdapter renders. The appointment path checks the current user's verification first,
 * then opens either booking or the verification form. One broadcast receiver is registered for two
 * actions in onCreate and removed in onDestroy.
 */
package com.selvozo.idoipo.activity.agent;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.qa.AppointmentActivity;
import com.selvozo.idoipo.activity.user.CorpAuthApplicationActivity;
import com.selvozo.idoipo.activity.user.register_login.EditUserInfoActivity;
import com.selvozo.idoipo.agentdetail.AgentDetailAdapter;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.ToastUtils;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_Info;
import com.selvozo.idoipo.model.agentDetail.AgentDetail_Project;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentDetailActivity extends BaseActivity implements View.OnClickListener, IdoipoDataFetcher.OnIdoipoReqCallBack {
    IdoipoApplication app;
    private Button appointmentButton;
    /**
     * After a successful load it holds exactly two entries: an AgentDetail_Info, then an
     * AgentDetail_Project.
     */
    private List<Object> items = new ArrayList<>();
    private AgentDetailAdapter adapter;
    /**
     * Id of the agent shown, from the userid extra; isSelf compares it with currentUserId.
     */
    String agentUserId = "";
    /**
     * Viewer id from the c_uid extra; after a login result it is replaced by the application's
     * current user id.
     */
    private String currentUserId = "";

    /**
     * Posts get_agencyinfo for the given agent, with the viewer id as c_uid. A new fetcher is made
     * for each call and this activity is its callback, so the reply arrives in onResponse or
     * onErrorResponse.
     */
    final void loadAgentInfo(String userId) {
        IdoipoDataFetcher dataFetcher = new IdoipoDataFetcher(this);
        dataFetcher.setCallBack(this);
        Map<String, String> param = new HashMap<>();
        param.put("userid", userId);
        param.put("c_uid", currentUserId);
        param.put("action", "get_agencyinfo");
        dataFetcher.idoipo_postRequest(param);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = IdoipoApplication.getInstance();
        findViewById(R.id.tv_edit_user).setOnClickListener(this);
        Intent intent = getIntent();

        agentUserId = intent.getStringExtra("userid");
        currentUserId = intent.getStringExtra("c_uid");
        appointmentButton = (Button) findViewById(R.id.yuyueid);
        appointmentButton.setOnClickListener(new DetailLoginClickListener(this));
        String isBusy = intent.getStringExtra("isbusy");
        // Only the exact string 1 marks the agent as busy: the button turns grey, is disabled and
        // shows a full-schedule label. A null, empty or any other value leaves it enabled.
        if (!TextUtils.isEmpty(isBusy) && isBusy.equals("1")) {
            appointmentButton.setBackgroundColor(Color.rgb(137, 138, 139));
            appointmentButton.setEnabled(false);
            appointmentButton.setText("日程已满");
        } else {
            appointmentButton.setBackgroundResource(R.color.system_color);
            appointmentButton.setEnabled(true);
            appointmentButton.setText("预约咨询");
        }
        // Set after both branches, so busy and free buttons share white text.
        appointmentButton.setTextColor(Color.WHITE);
        ListView listView = (ListView) findViewById(R.id.agentDetailListView);
        adapter = new AgentDetailAdapter(getLayoutInflater(),
                items, 0, this);
        // The same busy test is handed to the adapter as a boolean extra named isBusy.
        Bundle extras = new Bundle();
        extras.putBoolean("isBusy", "1".equals(isBusy));
        adapter.setExtras(extras);
        listView.setAdapter(adapter);
        // One receiver instance is registered for both the agent-edit action and the logoff
        // action; DetailBroadcastReceiver decides what each action does.
        IntentFilter editFilter=new IntentFilter("EditAgentInfoBroadcast");
        registerReceiver(receiver,editFilter);
        registerReceiver(receiver,new IntentFilter("logoff"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agent_detail;
    }

    /**
     * Field initializers run before onCreate, so receiver is already set when onCreate registers
     * it, even though it is declared below that method.
     */
    private BroadcastReceiver receiver = new DetailBroadcastReceiver(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered;
        // catching it keeps onDestroy from crashing in that case.
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The edit link shows only on one's own profile; INVISIBLE still keeps its layout space.
        if (isSelf()) {
            findViewById(R.id.tv_edit_user).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_edit_user).setVisibility(View.INVISIBLE);
        }
        // Fetching again on every resume refreshes the profile whenever the user comes back from
        // another screen.
        loadAgentInfo(agentUserId);
    }

    private boolean isSelf() {
        return agentUserId.equals(currentUserId);
    }

    /**
     * Three outcomes. An unverified user whose check is pending only gets a toast. An unverified
     * user with no pending check gets a toast and the company verification form. A verified user
     * opens AppointmentActivity with the agent and viewer ids.
     */
    final void startAppointment() {
        if (!app.getCurrentUser().isAuthorized()) {
            if (app.getCurrentUser().isUnderCheck()) {
                ToastUtils.showToast(this, "认证审核中，审核通过才能下单");
            } else {
                ToastUtils.showToast(this, "请先到个人主页进行认证");
                startActivity(new Intent(this, CorpAuthApplicationActivity.class));
            }
        } else {
            Intent intent = new Intent(this, AppointmentActivity.class);
            intent.putExtra("agentId", agentUserId);
            intent.putExtra("userId", currentUserId);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only on RESULT_OK while a user is logged in. Request code 0 then takes the new user
        // id and retries the appointment; every other code is ignored.
        if (resultCode == RESULT_OK && app.hasLogined()) {
            switch (requestCode) {
                case 0:
                    currentUserId = String.valueOf(app.getCurrentUserId());
                    startAppointment();
                    break;
            }

        }
    }

    @Override
    public void onResponse(String response) {
        // Cleared before the check, so a null or blank body returns with the list already empty
        // and setItems not called.
        items.clear();
        if (response == null || response.trim().equals("")){
            return;
        }
        try {
            JSONObject bodyObject = JSON.parseObject(response);
            if (bodyObject != null) {
                Integer infoCode = bodyObject.getInteger("code");
                if (infoCode != null && infoCode == 0) {
                    // content is read back as text and parsed again into the profile object, whose
                    // fields are copied one by one as strings.
                    JSONObject jo = JSON.parseObject(bodyObject.getString("content"));
                    AgentDetail_Info agentDetail_info = new AgentDetail_Info();
                    agentDetail_info.setUserid(jo.getString("userid"));
                    agentDetail_info.setHeadimg(jo.getString("headimg"));
                    agentDetail_info.setTruename(jo.getString("truename"));
                    agentDetail_info.setNickname(jo.getString("nickname"));
                    agentDetail_info.setGender(jo.getString("gender"));
                    agentDetail_info.setAgency_type(jo.getString("agency_type"));
                    agentDetail_info.setCompany(jo.getString("company"));
                    agentDetail_info.setPosition(jo.getString("position"));
                    agentDetail_info.setStar(jo.getString("star"));
                    agentDetail_info.setAdvice(jo.getString("advice"));
                    agentDetail_info.setWork_year(jo.getString("work_year"));
                    agentDetail_info.setExperience(jo.getString("experience"));
                    agentDetail_info.setCharge_fee(jo.getString("charge_fee"));
                    agentDetail_info.setStatus(jo.getString("status"));
                    agentDetail_info.setMstatus(jo.getString("mstatus"));
                    agentDetail_info.setDepositValue(jo.getString("depositValue"));
                    agentDetail_info.setCert_id(jo.getString("cert_id"));
                    agentDetail_info.setCert_url(jo.getString("cert_url"));
                    // For a reply such as {"code":0,"content":{...}}, items ends as [info,
                    // project]. A nonzero code leaves it empty, but setItems still runs below, so
                    // the list clears.
                    items.add(agentDetail_info);
                    AgentDetail_Project agentDetail_project = new AgentDetail_Project();
                    agentDetail_project.setArealist(jo.getString("arealist"));
                    agentDetail_project.setExperiencelist(jo.getString("experiencelist"));
                    items.add(agentDetail_project);
                } else {
                    System.out.println("got agentInfo, msg = " + bodyObject.get("content"));
                }
            }
            // Reached for code 0, for any other code, and when parsing yields null. Only an
            // exception skips it, and the adapter then keeps its previous items.
            adapter.setItems(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    @Override
    public void onClick(View v) {
        // Only tv_edit_user is acted on; any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.tv_edit_user:
                startActivity(new Intent(this, EditUserInfoActivity.class));
                break;
        }
    }
}
