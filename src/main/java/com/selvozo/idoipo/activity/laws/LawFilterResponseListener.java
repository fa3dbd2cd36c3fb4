/*
 * Parses the filter options reply and fills the activity's filterValues map under the keys yxx,
 * bbjg, flwj and flfl.
 */
package com.selvozo.idoipo.activity.laws;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.selvozo.idoipo.vo.LawFilterVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class LawFilterResponseListener implements Response.Listener
{
    final LawFilterActivity activity;

    LawFilterResponseListener(LawFilterActivity activity)
    {
        this.activity=activity;
    }

    public void onResponse(Object response)
    {
        // Volley delivers the body as an Object. The listener is used with string requests, so the
        // cast to String holds.
        parseFilterResponse((String)response);
    }

    public void parseFilterResponse(String response)
    {
        LawFilterVO filterVO = JSON.parseObject(response, LawFilterVO.class);
        if (filterVO != null)
        {
            if ("0".equals(filterVO.getRescode()))
            {
                // A content of integer 0 means no filter data. In that case filterValues is left
                // as it was.
                if (!Integer.valueOf(0).equals(filterVO.getContent()))
                {
                    // Content arrives as a generic object, so it is serialized and parsed again to
                    // get a JSONObject with typed getters.
                    JSONObject content = JSON.parseObject(JSON.toJSONString(filterVO.getContent()));
                    activity.filterValues.put("yxx", LawFilterActivity.normalizeValue(activity, content.getString("yxx")));
                    activity.filterValues.put("bbjg", LawFilterActivity.normalizeValue(activity, content.getString("bbjg")));
                    activity.filterValues.put("flwj", LawFilterActivity.normalizeValue(activity, content.getString("flwj")));
                    List<String> categories = new ArrayList<>();
                    // Each element of fffl is an object, and only its keys are kept, in order. For
                    // example, [{"a":1},{"b":2,"c":3}] yields ["a","b","c"], which is stored under
                    // flfl.
                    Iterator<Object> iterator = content.getJSONArray("fffl").iterator();
                    while (iterator.hasNext())
                    {
                        for (String key : JSON.parseObject(JSON.toJSONString(iterator.next())).keySet()) {
                            categories.add(key);
                        }
                    }
                    activity.filterValues.put("flfl", categories);
                }
            }
        }
    }
}
