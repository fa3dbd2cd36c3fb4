/*
 * Parses the catalog response into the activity's categories and sectionIds, then refreshes its
 * adapter. Only the children of each top-level entry become rows; the top-level entries themselves
 * are skipped.
 */
package com.selvozo.idoipo.activity.cases;

import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.selvozo.idoipo.model.caseitem.CaseCategoryContent;
import com.selvozo.idoipo.model.caseitem.CaseCategoryItem;
import com.selvozo.idoipo.vo.CaseCategoryVO;

import java.util.ArrayList;
import java.util.List;

class CategoryResponseListener implements Response.Listener{
    final CaseCatalogActivity activity;

    CategoryResponseListener(CaseCatalogActivity activity) {
        this.activity = activity;
    }

    public void onResponse(Object response) {
        parseCategories((String) response);
    }

    /**
     * Example: parents with children [a, b] and [c], plus one parent with none, give rows a, b, c
     * and sectionIds ["a","b","c"].
     */
    public void parseCategories(String categories) {
        CaseCategoryVO vo = JSON.parseObject(categories, CaseCategoryVO.class);
        if (vo != null) {
            // rescode "0" means success; any other code shows the server's msg as a toast, and a
            // null parse result does nothing.
            if (vo.getRescode().equals("0")) {
                if (vo.getContent() != null) {

                    CaseCategoryContent content = vo.getContent();
                    if (content != null) {
                        List<String> ids = new ArrayList<String>();
                        for (CaseCategoryItem category : content.getContent()) {
                            if (category.getChildren() != null) {
                                for (CaseCategoryItem subItem : category.getChildren()) {
                                    activity.categories.add(subItem);
                                    ids.add(subItem.getId());
                                }
                            }
                        }
                        // toArray reuses the passed array only if it is large enough; the empty
                        // starting array is never large enough, so a new array of ids.size() is
                        // made.
                        activity.sectionIds = ids.toArray(activity.sectionIds);
                    }
                    activity.adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(activity, vo.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
