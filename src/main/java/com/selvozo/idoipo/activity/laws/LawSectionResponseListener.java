/*
 * Turns a section detail reply into list rows on LawDetailSectionActivity. It adds the main text,
 * then at most one comparison, stores the note and sets currentPage from jiedu before refreshing
 * the adapter.
 */
package com.selvozo.idoipo.activity.laws;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.selvozo.idoipo.model.regulation.RegulationContentCompare;
import com.selvozo.idoipo.model.regulation.RegulationItemDetail;
import com.selvozo.idoipo.model.regulation.RegulationZhengwenItem;
import com.selvozo.idoipo.vo.RegulationItemDetailVO;

import java.util.ArrayList;
import java.util.List;

class LawSectionResponseListener implements Response.Listener
{
    final LawDetailSectionActivity activity;

    LawSectionResponseListener(LawDetailSectionActivity activity)
    {
        this.activity = activity;
    }

    public void onResponse(Object response)
    {
        parseSectionResponse((String)response);
    }

    public void parseSectionResponse(String response)
    {
        RegulationItemDetailVO detailVO = JSON.parseObject(response, RegulationItemDetailVO.class);
        if (detailVO != null) {
            if (detailVO.getRescode().equals("0"))
            {
                RegulationItemDetail zhengwen = detailVO.getZhengwen();
                // The reply's level and content are copied into a new RegulationZhengwenItem, the
                // row type the adapter displays. The level also becomes the toolbar title.
                RegulationZhengwenItem zhengwenItem = new RegulationZhengwenItem();
                zhengwenItem.setLevel(zhengwen.getLevel());
                zhengwenItem.setContent(zhengwen.getContent());
                activity.setToolbarTitle(zhengwenItem.getLevel());
                activity.items.add(zhengwenItem);
                List<RegulationContentCompare> duibi = zhengwen.getDuibi();
                // Only the first comparison is shown, and only when the list is a non-empty
                // ArrayList.
                if ((duibi != null) && ((duibi instanceof ArrayList)) && (duibi.size() > 0))
                {
                    RegulationContentCompare compare = duibi.get(0);
                    this.activity.items.add(compare);
                }
                // A null or empty note becomes "", so noteContent is never null after a successful
                // reply.
                activity.noteContent = (!TextUtils.isEmpty(zhengwen.getNote()) ? zhengwen.getNote() : "");
                String jiedu = zhengwen.getJiedu();
                if (!TextUtils.isEmpty(jiedu))
                {
                    try
                    {
                        // A numeric jiedu such as "12" sets currentPage to 12. A non-numeric value
                        // leaves currentPage unchanged.
                        activity.currentPage = Integer.parseInt(jiedu);
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                }
                else {
                    // With no jiedu, currentPage is reset to 0.
                    activity.currentPage = 0;
                }
                activity.adapter.notifyDataSetChanged();
            }
            else
            {
                // Any rescode other than "0" only shows the server's msg, and no rows are added.
                Toast.makeText(activity, detailVO.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
