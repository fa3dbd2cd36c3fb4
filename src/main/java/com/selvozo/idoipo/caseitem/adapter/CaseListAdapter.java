/*
 * Shows CaseItem summaries in a ListView through case_list_item rows holding title, category path,
 * tags, view count and comment count. Rows are inflated once and their views cached in a
 * ViewHolder tag. Each getView call rebinds all five views from the item at the position, using
 * CommonUtils.joinList to build the category and tag lines.
 */
package com.selvozo.idoipo.caseitem.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.model.caseitem.CaseItem;

import java.util.ArrayList;
import java.util.List;

public class CaseListAdapter extends BaseAdapter {

    private static class ViewHolder {
        public TextView titleView;
        public TextView categoryView;
        public TextView tagsView;
        public TextView viewCountView;
        public TextView commentCountView;
    }

    private LayoutInflater inflater;
    private List<CaseItem> items;

    public CaseListAdapter(LayoutInflater inflater, List<CaseItem> items) {
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null || items.size() == 0 ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.case_list_item, null);

            holder.titleView = (TextView) view.findViewById(R.id.tv_case_title);
            holder.categoryView = (TextView) view.findViewById(R.id.tv_case_fenlei_wenti);
            holder.tagsView = (TextView) view.findViewById(R.id.tv_case_biaoqian);
            holder.commentCountView = (TextView) view.findViewById(R.id.tv_comment_count);
            holder.viewCountView = (TextView) view.findViewById(R.id.tv_view_count);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

            view = convertView;
        }

        if (position < items.size()) {
            CaseItem item = items.get(position);

            holder.titleView.setText(item.getTitle());

            // Collects the five classification getters in a fixed order and passes them to
            // joinList with " | " as separator, so the order of these adds is the order shown.
            List<String> list = new ArrayList<>();
            list.add(item.getFenlei());
            list.add(item.getZifenlei());
            list.add(item.getYijiwenti());
            list.add(item.getErjiwenti());
            list.add(item.getSanjiwenti());
            holder.categoryView.setText(CommonUtils.joinList(list, " | "));

            holder.tagsView.setText(CommonUtils.joinList(item.getTagsArray(), " | "));

            // A count of zero hides its view with INVISIBLE rather than GONE, so the row keeps its
            // layout space. Visibility is set in both branches because a recycled row may carry
            // the previous item's state.
            if (item.getComments() > 0) {
                holder.commentCountView.setVisibility(View.VISIBLE);
            } else {
                holder.commentCountView.setVisibility(View.INVISIBLE);
            }

            if (item.getViews() > 0) {
                holder.viewCountView.setVisibility(View.VISIBLE);
            } else {
                holder.viewCountView.setVisibility(View.INVISIBLE);
            }

            // Text is set even when the view is hidden; for example, 0 views puts "0" on an
            // invisible view.
            holder.viewCountView.setText(String.valueOf(item.getViews()));
            holder.commentCountView.setText(String.valueOf(item.getComments()));
        }

        return view;
    }
}
