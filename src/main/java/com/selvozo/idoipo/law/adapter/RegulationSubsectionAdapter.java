/*
 * Shows a mixed list whose row types come from position alone. The first item binds as article
 * text from a RegulationZhengwenItem in law_subsection. The second binds as a comparison from a
 * RegulationContentCompare in law_subsection_compare. An item whose class does not match its
 * position is skipped. In that case a recycled row keeps whatever text it had.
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
import com.selvozo.idoipo.model.regulation.RegulationContentCompare;
import com.selvozo.idoipo.model.regulation.RegulationZhengwenItem;

import java.util.List;

public class RegulationSubsectionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Object> items;

    private static class SubsectionViewHolder {
        public TextView titleView;
        public TextView contentView;
    }
    public RegulationSubsectionAdapter(LayoutInflater inflater, List<Object> items) {
        this.inflater = inflater;
        this.items = items;
    }

    @Override
    public int getViewTypeCount() {  
        // Types 1 and 2 both lie under this count, as Android requires of getItemViewType.
        return 3;
    }
    @Override
    public int getItemViewType(int position) {
        // Position 0 gives type 1 and position 1 gives type 2.
        return position + 1;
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
        SubsectionViewHolder holder;
        final int type = getItemViewType(position);
        if (convertView == null) {  
            holder = new SubsectionViewHolder();
            switch (type) {
                case 1:
                    convertView = inflater.inflate(R.layout.law_subsection, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_title);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_item_content);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.law_subsection_compare, null);
                    // In the compare layout, titleView holds the previous version and contentView
                    // holds the modification text.
                    holder.titleView = (TextView) convertView.findViewById(R.id.tv_last_version);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_modify_content);
                default:
                    break;
            }

            convertView.setTag(holder);  
        } else {
            holder = (SubsectionViewHolder) convertView.getTag();  
        }  

        if (position < items.size()) {
            Object item = items.get(position);
            switch (type) {
                case 1:
                    // The instanceof test guards the cast, and a mismatched item leaves the views
                    // unchanged.
                    if (item instanceof RegulationZhengwenItem) {
                        RegulationZhengwenItem zhengwenItem = (RegulationZhengwenItem) item;
                        holder.titleView.setText(zhengwenItem.getLevel());
                        holder.contentView.setText(Html.fromHtml(zhengwenItem.getContent()).toString());
                    }
                    break;
                case 2:
                    if (item instanceof RegulationContentCompare) {
                        RegulationContentCompare contentCompare = (RegulationContentCompare) item;
                        if (contentCompare!=null)
                        {
                            // The comparison's content fills the previous-version view and its
                            // title fills the modification view. A null or empty value in either
                            // becomes "" before Html.fromHtml, which removes its tags.
                            String lastVersion = contentCompare.getContent();

                            lastVersion=TextUtils.isEmpty(contentCompare.getContent())  ? "":lastVersion;
                            holder.titleView.setText(Html.fromHtml(lastVersion).toString());

                            String modification = contentCompare.getTitle();
                            modification=TextUtils.isEmpty(modification)  ? "":modification;
                            holder.contentView.setText(Html.fromHtml(modification).toString());
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        return convertView;
    }
}
