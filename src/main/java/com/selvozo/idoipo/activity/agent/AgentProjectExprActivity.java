/*
 * Shows the current user's project experiences in a swipe list with update and delete per row, and
 * lets the user add a project by name. The activity itself is the callback for get_experience:
 * onResponse either toasts the server message on code "1" or replaces projects with the parsed
 * ProjectVO content. Add, delete and update requests go to opCallback, which reloads the list on
 * success, so every change appears through a fresh get_experience. Row buttons reach this activity
 * through ProjectAdapter as OnEditListItemListener, and update opens an InputDialog whose
 * ExperienceUpdateListener sends the new name.
 */
package com.selvozo.idoipo.activity.agent;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.activity.common.InputDialog;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.global.OnEditListItemListener;
import com.selvozo.idoipo.global.ViewUtils;
import com.selvozo.idoipo.model.userinfo.Project;
import com.selvozo.idoipo.vo.ProjectVO;
import com.fortysevendeg.android.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.android.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentProjectExprActivity extends BaseActivity
        implements InputDialog.TextInputCallback, IdoipoDataFetcher.OnIdoipoReqCallBack, OnEditListItemListener {

    IdoipoDataFetcher fetcher;

    private SwipeListView listView;

    private List<Project> projects;
    private String userId;

    private ProjectAdapter adapter;
    /**
     * Add, delete and ExperienceUpdateListener all share this callback. It calls loadExperiences
     * whenever the reply code is anything other than "1".
     */
    IdoipoDataFetcher.OnIdoipoReqCallBack opCallback = new ProjectOpCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        setToolbarTitle("项目经历");
        // The user id is read once here and reused for every request from this screen.
        userId = String.valueOf(IdoipoApplication.getInstance().getCurrentUserId());
        fetcher = new IdoipoDataFetcher(this);
        projects = new ArrayList<>();
        adapter = new ProjectAdapter();
        adapter.setListener(this);
        listView = (SwipeListView) findViewById(R.id.lv_records);
        ViewUtils.safeAddFooterButton(listView, this);
        listView.setAdapter(adapter);
        listView.setSwipeListViewListener(new BaseSwipeListViewListener());

        loadExperiences();

        // set listener
        findViewById(R.id.btn_add_item).setOnClickListener(new ProjectExprClickListener(this));
    }

    /**
     * ProjectOpCallback calls this method to refresh the list after each successful change.
     */
    final void loadExperiences() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        params.put("action", "get_experience");
        fetcher.idoipo_postRequest(params, AgentProjectExprActivity.this);
        listView.closeOpenedItems();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.agent_project_expr;
    }

    @Override
    public void onTextSubmitted(String name) {
        // A null or empty name is dropped without a request or a message.
        if (name != null && !name.isEmpty()) {
            Map<String, String> params = new HashMap<>();
            params.put("action", "add_experience");
            params.put("userid", userId);
            params.put("projectname", name);
            fetcher.idoipo_postRequest(params, opCallback);
        }
    }

    @Override
    public void onDelete(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("action", "delete_experience");
        params.put("id", id);
        fetcher.idoipo_postRequest(params, opCallback);
    }

    @Override
    public void onUpdate(String id, String oldVal) {
        // Each dialog gets its own listener holding the project id, and the dialog opens with the
        // current name filled in.
        InputDialog dialog = new InputDialog(this, new ExperienceUpdateListener(this, id));
        dialog.setText(oldVal);
        dialog.show();
    }

    @Override
    public void onResponse(String response) {
        Log.i("AgentProjectExpr", response);
        JSONObject respObj = JSON.parseObject(response);
        // Only code "1" counts as a failure here. Any other code, or a missing one, is parsed as a
        // project list.
        final String CODE_OP_FAIL = "1";
        if (CODE_OP_FAIL.equals(respObj.getString("code"))) {
            Toast.makeText(this, respObj.getString("content"), Toast.LENGTH_SHORT).show();
        } else {
            // Parses the same text a second time, now into ProjectVO. projects keeps the same
            // object, so the adapter, which reads it directly, only needs to be notified.
            ProjectVO pvo = JSON.parseObject(response, ProjectVO.class);
            projects.clear();
            projects.addAll(pvo.getContent());
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

    /**
     * Reads the activity's projects list directly instead of keeping its own copy.
     */
    public class ProjectAdapter extends BaseAdapter implements View.OnClickListener {
        private OnEditListItemListener listener;
        public void setListener(OnEditListItemListener listener) {
            this.listener = listener;
        }
        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int position) {
            return projects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProjectViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(AgentProjectExprActivity.this).inflate(R.layout.agent_project_expr_item, null);
                holder = new ProjectViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_project_name);
                holder.updateButton = (Button) convertView.findViewById(R.id.btn_update);
                holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
                holder.updateButton.setOnClickListener(this);
                holder.deleteButton.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ProjectViewHolder) convertView.getTag();
            }
            Project item = projects.get(position);
            holder.nameText.setText(item.getProjectname());
            // The buttons carry the row position, not the project id. onClick resolves the project
            // from that index against the list as it is when the click happens.
            holder.deleteButton.setTag(position);
            holder.updateButton.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // The Integer tag set in getView is unboxed here. For example, tapping delete on row 2
            // sends the projectid of projects.get(2).
            int index = (Integer)v.getTag();
            Project item = projects.get(index);
            switch (v.getId()) {
                case R.id.btn_delete:
                    if (listener != null) {
                        // Project ids are sent as strings because OnEditListItemListener takes
                        // String ids.
                        listener.onDelete(String.valueOf(item.getProjectid()));
                    }
                    break;

                case R.id.btn_update:
                    if (listener != null) {
                        listener.onUpdate(String.valueOf(item.getProjectid()), item.getProjectname());
                    }
                    break;
            }
        }

        private class ProjectViewHolder {
            TextView nameText;

            Button deleteButton;
            Button updateButton;
        }
    }
}
