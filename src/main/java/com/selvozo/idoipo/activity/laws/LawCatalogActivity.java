/*
 * Fetches the catalog of one regulation with a POST request on its own Volley queue, then reacts
 * to taps on tree nodes by opening the matching screen. Plain string nodes name fixed sections
 * (basic info, amendment, interpretation, notice, revision) and read their text from categoryItem,
 * while RegulationCategoryParaItem nodes named "条" open the article screen with sectionIds so it
 * can page between articles. The response and error listeners each receive this activity, and
 * onClick reads categoryItem and sectionIds, so both must hold loaded data before nodes are
 * tapped. A "broswerReguDetail" broadcast finishes the screen.
 */
package com.selvozo.idoipo.activity.laws;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.regulation.RegulationCategoryItem;
import com.selvozo.idoipo.model.regulation.RegulationCategoryParaItem;
import com.unnamed.b.atv.model.TreeNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LawCatalogActivity extends AppCompatActivity implements
        TreeNode.TreeNodeClickListener {

    /**
     * Created in onCreate and stopped in onDestroy; loadCatalog adds its request here.
     */
    private RequestQueue volleyQueue;

    /**
     * Read from the launching intent and forwarded to the article screen.
     */
    String comId = "";
    private String reguId = "";
    private String reguTitle;
    /**
     * onClick dereferences this without a null check for every string node, so it must be set
     * before such a node can be tapped.
     */
    RegulationCategoryItem categoryItem = null;

    /**
     * Starts as an empty root; loadCatalog recreates it only if it has been set to null.
     */
    TreeNode rootNode = TreeNode.root();
    LinearLayout container = null;
    private CloseReceiver closeReceiver = new CloseReceiver();

    /**
     * Empty until assigned, in which case the article screen gets an empty array and its swipes do
     * nothing.
     */
    String[] sectionIds = new String[]{};

    /**
     * The order of these eight keys fixes the position of each value in the list sent to
     * LawBaseInfoActivity, so that list always has exactly eight entries.
     */
    public static final String[] baseInfoKeys = {
            "法规位阶",
            "时效性",
            "重要性",
            "发布部门",
            "发文字号",
            "颁布时间",
            "实施日期",
            "法律分类"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any broadcast with this action finishes the screen through CloseReceiver; onDestroy
        // unregisters it.
        IntentFilter broswerFilter = new IntentFilter();
        broswerFilter.addAction("broswerReguDetail");
        registerReceiver(closeReceiver, broswerFilter);

        comId = this.getIntent().getStringExtra("comId");
        reguId = this.getIntent().getStringExtra("reguId");
        reguTitle = this.getIntent().getStringExtra("reguTitle");

        // Java assertions are off unless enabled at runtime, so this normally does not stop a null
        // comId.
        assert (comId != null);

        setContentView(R.layout.law_catalog);

        container = (LinearLayout) findViewById(R.id.ll_container);
        // The translucent bar acts as the back control, handled by BackClickListener with this
        // activity.
        final View backBtn = this.findViewById(R.id.translucent_bar);
        backBtn.setOnClickListener(new BackClickListener(this));
        // loadCatalog runs after this line because it adds its request to this queue.
        volleyQueue = Volley.newRequestQueue(getApplicationContext());
        loadCatalog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers.
        volleyQueue.stop();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // so that case is only logged.
        try {
            unregisterReceiver(closeReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Drops the container's child views and the reference to it.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }

    }

    /**
     * Builds the catalog endpoint from host and path and queues a LawCatalogRequest whose response
     * and error listeners both receive this activity.
     */
    private void loadCatalog() {

        if (rootNode == null) {
            rootNode = TreeNode.root();
        }

        IdoipoApplication app = IdoipoApplication.getInstance();

        String url = String.format("%s%s",
                "http://www.lawinfo.example",
                "/jp/ajax/law_cate/");

        LawCatalogRequest request = new LawCatalogRequest(this, Request.Method.POST, url,
                new CatalogResponseListener(this),
                new CatalogErrorListener(this), app);
        volleyQueue.add(request);
    }


    @Override
    public void onClick(TreeNode node, Object value) {

        // Dispatch depends on the node's value type: a String is a fixed section name, and a
        // RegulationCategoryParaItem is a catalog entry.
        if (value != null) {
            if (value instanceof String) {
                String nodeName = (String) value;
                if ("基本信息".equals(nodeName)) {

                    // If the info map holds a value only for the second key, the list becomes an
                    // empty string, that value, then six empty strings.
                    ArrayList<String> fillArrs = new ArrayList<>();
                    Map<String, String> categoryInfo = categoryItem.getInfo();

                    for (String key : baseInfoKeys) {
                        if (categoryInfo.get(key) != null) {
                            fillArrs.add(categoryInfo.get(key));
                        } else {
                            fillArrs.add("");
                        }
                    }
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra("baseinfo", fillArrs);
                    intent.setClass(this, LawBaseInfoActivity.class);
                    startActivity(intent);
                } else if ("修改".equals(nodeName)) {
                    // Each text section opens only when its content is non-null; the eight leading
                    // spaces indent the first line in LawNoteActivity.
                    if (categoryItem.getXiugai() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("title", nodeName);
                        intent.putExtra("normalText", "        " + categoryItem.getXiugai());
                        intent.setClass(this, LawNoteActivity.class);
                        startActivity(intent);
                    }
                } else if ("解读".equals(nodeName)) {
                    if (categoryItem.getJiedu() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("title", nodeName);
                        intent.putExtra("normalText", "        " + categoryItem.getJiedu());
                        intent.setClass(this, LawNoteActivity.class);
                        startActivity(intent);
                    }
                } else if ("通知".equals(nodeName)) {
                    if (categoryItem.getNotice() != null) {
                        Intent intent = new Intent();
                        // The notice fields travel as separate extras for LawNoticeDetailActivity.
                        intent.putExtra("title", categoryItem.getNotice().getTitle());
                        intent.putExtra("wenhao", categoryItem.getNotice().getWenhao());
                        intent.putExtra("tcontent", categoryItem.getNotice().getTcontent());
                        intent.putExtra("luokuan", categoryItem.getNotice().getLuokuan());
                        intent.putExtra("ldate", categoryItem.getNotice().getLdate());
                        intent.setClass(this, LawNoticeDetailActivity.class);
                        startActivity(intent);
                    }
                } else if ("修订".equals(nodeName)) {
                    if (categoryItem.getXiuding() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("title", nodeName);
                        // Revision title and content are joined with a CRLF into one text block.
                        intent.putExtra("normalText", "        " + categoryItem.getXiuding().getXd_title() + "\r\n" + categoryItem.getXiuding().getXd_content());
                        intent.setClass(this, LawNoteActivity.class);
                        startActivity(intent);
                    }
                }
            } else if (value instanceof RegulationCategoryParaItem) {
                RegulationCategoryParaItem paraItem = (RegulationCategoryParaItem) value;
                // Only entries named "条" open the article screen; other catalog entries do nothing
                // on tap.
                if (paraItem != null && "条".equals(paraItem.getName())) {
                    Intent intent = new Intent();
                    intent.putExtra("title", paraItem.getLevel());
                    intent.putExtra("comId", comId);
                    intent.putExtra("itemId", paraItem.getId());
                    intent.putExtra("reguId", reguId);
                    intent.putExtra("reguTitle", reguTitle);
                    // Passing every article id lets the article screen swipe to neighbouring
                    // articles.
                    intent.putExtra("sectionIds", sectionIds);
                    intent.setClass(this, LawDetailSectionActivity.class);
                    startActivity(intent);
                }
            }
        }
    }


    /**
     * Returns null for a null item, otherwise the leaf ids of its content in depth-first order.
     */
    List<String> getSectionIds(RegulationCategoryItem categoryItem) {
        if (categoryItem == null) return null;
        return collectIds(categoryItem.getContent());
    }

    // Recursively gathers the ids of leaf items, skipping the placeholder id "0"
    private List<String> collectIds(List<RegulationCategoryParaItem> categories) {
        List<String> ids = new ArrayList<>();
        if (categories != null) {
            for (RegulationCategoryParaItem item : categories) {
                // Only a null children list marks a leaf; an item with an empty children list adds
                // no ids.
                if (item.getChildren() == null) {
                    if (!"0".equals(item.getId())) {
                        ids.add(item.getId());
                    }
                } else {
                    // Example: A is a leaf with id 5, and B has children C (id 0) and D (id 7), so
                    // the result is [5, 7].
                    ids.addAll(collectIds(item.getChildren()));
                }
            }
        }
        return ids;
    }


    /**
     * Renders a fixed section name as plain text in the top-level catalog row layout; it is an
     * inner class so it can use the activity's inflater.
     */
    public class CatalogNameHolder extends TreeNode.BaseNodeViewHolder<String> {

        public CatalogNameHolder(Context context) {
            super(context);
        }

        @Override
        public View createNodeView(TreeNode node, String value) {
            View view = getLayoutInflater().inflate(R.layout.law_catalog_item, null);
            final TextView nameTextView = (TextView) view.findViewById(R.id.tv_cate_name);
            nameTextView.setText(value);
            return view;
        }
    }


    /**
     * Renders a catalog entry; a type of 1 chooses the top-level row layout and any other value
     * the sub-catalog row layout.
     */
    public class CatalogItemHolder extends TreeNode.BaseNodeViewHolder<RegulationCategoryParaItem> {
        private int type = 1;

        public CatalogItemHolder(Context context, int type) {
            super(context);

            this.type = type;
        }

        @Override
        public View createNodeView(TreeNode node, RegulationCategoryParaItem value) {
            View view = getLayoutInflater().inflate(type == 1
                    ? R.layout.law_catalog_item
                    : R.layout.law_subcatalog_item, null);
            view.setBackgroundResource(R.drawable.click_bg_selector2);
            final TextView nameTextView = (TextView) view.findViewById(R.id.tv_cate_name);
            // Example: level "第一条" and title "总则" display as "第一条 总则".
            nameTextView.setText(value.getLevel() + " " + value.getTitle());
            return view;
        }
    }


    /**
     * Ignores the intent's contents and simply finishes the catalog screen on any matching
     * broadcast.
     */
    private class CloseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            LawCatalogActivity.this.finish();
        }

    }
}
