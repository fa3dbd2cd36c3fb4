/*
 * Volley hands the raw reply string to onResponse. rescode "0" is the only success; any other code
 * shows the reply's msg and stops there. The whole tree is built under the activity's rootNode
 * before an AndroidTreeView is made from it and added to the container, with the activity as the
 * click listener of every node.
 */
package com.selvozo.idoipo.activity.laws;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.selvozo.idoipo.model.regulation.RegulationCategoryItem;
import com.selvozo.idoipo.model.regulation.RegulationCategoryParaItem;
import com.unnamed.b.atv.model.TreeNode;
import com.unnamed.b.atv.view.AndroidTreeView;

import java.util.List;

/**
 * Parses the catalog reply ({rescode, msg, content: RegulationCategoryItem}), keeps the item and
 * its section ids on the activity, and shows the tree: label nodes for the parts the regulation
 * has, then its chapters and articles.
 */
class CatalogResponseListener implements Response.Listener
{
    final LawCatalogActivity activity;

    CatalogResponseListener(LawCatalogActivity activity)
    {
        this.activity=activity;
    }

    public void onResponse(Object response)
    {
        JSONObject result = JSON.parseObject((String)response);
        // The reply is dropped before any state changes if it does not parse to an object or there
        // is no container to show it in.
        if (result == null || activity.container == null) return;
        if (!"0".equals(result.getString("rescode")))
        {
            Toast.makeText(activity, result.getString("msg"), Toast.LENGTH_SHORT).show();
            return;
        }
        RegulationCategoryItem item = result.getObject("content", RegulationCategoryItem.class);
        if (item == null) return;
        activity.categoryItem = item;
        // The section ids are taken once here from getSectionIds and kept beside the item they
        // came from.
        activity.sectionIds = activity.getSectionIds(item).toArray(new String[0]);

        // Each label is added only when its part is present, always in this fixed order, and all
        // of them come before the chapters.
        if (item.getInfo() != null) addLabel("基本信息");
        if (!TextUtils.isEmpty(item.getXiugai())) addLabel("修改");
        if (!TextUtils.isEmpty(item.getJiedu())) addLabel("解读");
        if (item.getNotice() != null) addLabel("通知");
        if (item.getXiuding() != null) addLabel("修订");
        // Content entries become direct children of the root, next to the labels.
        addItems(activity.rootNode, item.getContent(), 1);

        AndroidTreeView treeView = new AndroidTreeView(activity, activity.rootNode);
        treeView.setDefaultNodeClickListener(activity);
        activity.container.addView(treeView.getView());
    }

    private void addLabel(String name)
    {
        TreeNode node = new TreeNode(name);
        // The holders are inner classes of the activity, so each is created on that activity
        // instance.
        node.setViewHolder(activity.new CatalogNameHolder(activity));
        activity.rootNode.addChild(node);
    }

    // Top-level entries use the catalog row layout (type 1), deeper ones the subcatalog row.
    private void addItems(TreeNode parent, List<RegulationCategoryParaItem> items, int type)
    {
        // A null child list ends the recursion for that branch.
        if (items == null) return;
        for (RegulationCategoryParaItem paraItem : items)
        {
            TreeNode node = new TreeNode(paraItem);
            node.setViewHolder(activity.new CatalogItemHolder(activity, type));
            // Children are built before their parent is attached, and every level below the first
            // uses type 2: chapter, article and paragraph get types 1, 2 and 2.
            addItems(node, paraItem.getChildren(), 2);
            parent.addChild(node);
        }
    }
}
