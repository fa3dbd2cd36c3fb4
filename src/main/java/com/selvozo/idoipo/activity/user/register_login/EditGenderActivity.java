/*
 * Sends the signed-in user's gender as soon as a row is tapped. The row position gives the number
 * sent, and the request is the generic update_t_user call with key gender. The chosen number is
 * kept in the callback along with the response. The rows themselves come from the adapter; this
 * class never fills the list it hands over.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.BaseActivity;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.menu.UserInfoSelectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gender chosen from a list (UserInfoSelectionAdapter's gender mode); the choice is sent and
 * UpdateGenderCallback closes the screen.
 */
public class EditGenderActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Passed to the adapter. Nothing in this class adds to it, so whatever rows appear depend on
     * the adapter.
     */
    List<Object> items = new ArrayList<>();
    UserInfoSelectionAdapter adapter;
    private IdoipoDataFetcher dataFetcher;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_gender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("性别");
        dataFetcher = new IdoipoDataFetcher(this);
        ListView listView = (ListView) findViewById(R.id.lst_selection);
        adapter = new UserInfoSelectionAdapter(getLayoutInflater(), 1, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * The first row sends 1 (男), the second 2 (女), the third 3 (保密).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions start at 0, so position 0 sends 1 and position 2 sends 3. Any extra row would
        // send its position plus one.
        int gender = position + 1;
        IdoipoApplication application = IdoipoApplication.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("userid", application.getCurrentUserIdStr());
        params.put("key", "gender");
        params.put("value", String.valueOf(gender));
        // The token comes from stored preferences and the type from the current user.
        // getCurrentUser() must not be null here, or getType() throws.
        params.put("token", AppPrefrence.getToken(this));
        params.put("type", application.getCurrentUser().getType() + "");
        params.put("action", "update_t_user");
        // The chosen number goes to the callback, so it is available when the response arrives.
        dataFetcher.idoipo_postRequest(params, new UpdateGenderCallback(this, gender));
    }
}
