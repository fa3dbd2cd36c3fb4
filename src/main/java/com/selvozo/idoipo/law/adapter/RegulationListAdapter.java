/*
 * Binds regulation summaries to law_list_item rows and holds the caller's list by reference. Each
 * row shows the title with HTML tags stripped, the validity text, and the promulgation date as
 * yyyy-MM-dd followed by "颁布". A comment count appears only when the summary's info reports at
 * least one comment. For example, a count of 3 reads "3个评论".
 */
package com.selvozo.idoipo.law.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.regulation.RegulationListItem;

import java.util.List;

public class RegulationListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<RegulationListItem> items;

    public RegulationListAdapter(LayoutInflater inflater, List<RegulationListItem> items) {
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return (items == null || items.size() == 0) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListViewHolder holder;
        if (convertView == null) {
            holder = new ListViewHolder();
            convertView = inflater.inflate(R.layout.law_list_item, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_regulation_title);
            holder.validView = (TextView) convertView.findViewById(R.id.tv_valid);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_bbsj);
            holder.commentCountView = (TextView) convertView.findViewById(R.id.tv_comment_count);
            convertView.setTag(holder);
        } else {
            holder = (ListViewHolder) convertView.getTag();
        }
        if (position < items.size()) {
            RegulationListItem listItem = items.get(position);
            // An empty title sets "" so a recycled row does not keep the previous title.
            if (!TextUtils.isEmpty(listItem.getBiaoti())) {
                holder.titleView.setText(Html.fromHtml(listItem.getBiaoti()).toString());
            } else {
                holder.titleView.setText("");
            }
            holder.validView.setText(listItem.getYouxiaoxing());
            holder.dateView.setText(formatDate(listItem.getBanbushijian()) + "颁布");
            // A missing info object or a count below 1 hides the count. INVISIBLE keeps its space
            // in the layout.
            if(listItem.getInfo() != null && listItem.getInfo().getCom() >= 1){
                holder.commentCountView.setVisibility(TextView.VISIBLE);
                holder.commentCountView.setText(String.valueOf(listItem.getInfo().getCom()) + "个评论");
            }else{
                holder.commentCountView.setVisibility(TextView.INVISIBLE);

            }
        }
        return convertView;
    }

    // Turns a yyyyMMdd string into yyyy-MM-dd
    private String formatDate(String date) {
        // The date must be non-null and at least six characters long, or substring throws.
        // Everything from index 6 on becomes the day part. For example, "20150301" gives
        // "2015-03-01".
        return String.format("%s-%s-%s", date.substring(0, 4), date.substring(4, 6), date.substring(6));
    }

    /**
     * One holder per inflated row, stored as its tag so rebinding skips findViewById.
     */
    private static class ListViewHolder {
        public TextView titleView;
        public TextView validView;
        public TextView dateView;
        public TextView commentCountView;
    }
}
