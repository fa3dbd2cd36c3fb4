/*
 * Lists the current user's projects by name in a pull-to-refresh list. loadProjects posts a single
 * request with no page parameter, and MyProjectsCallback appends the parsed projects to the shared
 * projects list and redraws it. Because no page is sent, both pull directions clear the list first
 * and reload from scratch, so a reload does not stack a second copy onto the first.
 */
package com.selvozo.idoipo.activity.corp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.finance.Project;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyProjectsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2{

    PullToRefreshListView listView;

    private IdoipoDataFetcher dataFetcher;

    ProjectAdapter adapter;

    List<Project> projects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle("我的项目");

        // The view lookups depend on the layout from getLayoutId being set by the time
        // super.onCreate returns.
        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        listView.setOnRefreshListener(this);
        // The adapter receives this same list instance, so the callback's addAll shows up once it
        // notifies the adapter.
        adapter = new ProjectAdapter(this, projects) ;
        listView.setAdapter(adapter);

        dataFetcher = new IdoipoDataFetcher(this);
        loadProjects();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_projects;
    }

    private void loadProjects() {
        Map<String, String> params = new HashMap<>();
        params.put("action", "enter_my_projects");
        params.put("userid", IdoipoApplication.getInstance().getCurrentUserIdStr());

        dataFetcher.idoipo_postRequest("http://api.orders-demo.example/api/order", params, new MyProjectsCallback(this));
    }
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        projects.clear();
        adapter.notifyDataSetChanged();
        loadProjects();
    }

    /**
     * Pull-up does the same full reload as pull-down.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        projects.clear();
        adapter.notifyDataSetChanged();
        loadProjects();

    }

    /**
     * Adapter over the activity's projects list that renders each project's name; it reads the
     * list live, so count and rows follow whatever the list currently holds.
     */
    public class ProjectAdapter extends BaseAdapter {
        private Context context;
        private List<Project> projects = new ArrayList<>();

        public ProjectAdapter(Context context, List<Project> projects) {
            this.context = context;

            // A null argument leaves the adapter on its own empty list.
            if (projects != null) {
                this.projects = projects;
            }
        }
        @Override
        public int getCount() {
            return projects.size();
        }

        @Override
        public Object getItem(int i) {
            return projects.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are just positions.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProjectViewHolder viewHolder;


            // A recycled row already carries its holder in the tag, so the name view lookup
            // happens only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.my_project_item, null);

                viewHolder = new ProjectViewHolder();
                viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_project_name);

                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ProjectViewHolder) convertView.getTag();
            }

            Project item = this.projects.get(position);
            viewHolder.nameView.setText(item.getName());

            return convertView;
        }

        public class ProjectViewHolder {
            public TextView nameView;
        }
    }
}
