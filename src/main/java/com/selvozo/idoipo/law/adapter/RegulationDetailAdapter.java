/*
 * Flattens a tree of regulation nodes, up to three levels deep, into a flat row list and tags each
 * node with a display level from 1 to 4. That level is the view type. Title rows use their own
 * layout, and the other three kinds share one content layout. Title rows show level and title.
 * Content and item rows show their level over HTML-stripped content indented by eight spaces.
 * Appendix rows keep the HTML styling. flattenItems can be called again to replace the rows, but
 * it does not notify the list itself.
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
import com.selvozo.idoipo.model.regulation.RegulationDetailItem;

import java.util.ArrayList;
import java.util.List;

public class RegulationDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The adapter's own list of the flattened nodes. flattenItems also writes each node's
     * realLevel, so the caller's objects are changed.
     */
    private List<RegulationDetailItem> items;

    private static class DetailViewHolder {
        public TextView titleView;
        public TextView contentView;
    }

    public RegulationDetailAdapter(LayoutInflater inflater, List<RegulationDetailItem> items) {
        this.inflater = inflater;
        this.items = new ArrayList<RegulationDetailItem>();
        flattenItems(items);
    }

    // Flattens the regulation tree into list rows, tagging each row with its display level.
    public void flattenItems(List<RegulationDetailItem> list) {
        // Cleared first, so a second call replaces the rows instead of appending to them.
        items.clear();
        if (list != null) {
            for (RegulationDetailItem node : list) {
                // Checked in order: a node named exactly "条" is an item, a name containing "附件" is
                // an appendix, and anything else is a title. Non-"条" names must not be null. Rows
                // are added in pre-order. For example, top node X with child Y and grandchild Z
                // yields X=1, Y=2, Z=3.
                if ("条".equals(node.getName())) {
                    node.setRealLevel(TYPE_ITEM);
                    items.add(node);
                } else if (node.getName().contains("附件")) {
                    node.setRealLevel(TYPE_APPENDIX);
                    items.add(node);
                } else {
                    node.setRealLevel(TYPE_TITLE);
                    items.add(node);
                }
                // Every child of an appendix node is also an appendix row. Children of any other
                // node, including one named "条", become content rows.
                if (node.getChildren() != null) {
                    for (RegulationDetailItem child : node.getChildren()) {
                        if (node.getName().contains("附件")) {
                            child.setRealLevel(TYPE_APPENDIX);
                            items.add(child);
                        } else {
                            child.setRealLevel(TYPE_CONTENT);
                            items.add(child);
                        }
                        // Grandchildren are read only under children not named "条", and nothing
                        // deeper than grandchildren is ever shown.
                        if (!"条".equals(child.getName()) && child.getChildren() != null) {
                            for (RegulationDetailItem grandchild : child.getChildren()) {
                                if (node.getName().contains("附件")) {
                                    grandchild.setRealLevel(TYPE_APPENDIX);
                                    items.add(grandchild);
                                } else {
                                    grandchild.setRealLevel(TYPE_ITEM);
                                    items.add(grandchild);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Used directly as view types 1 to 4, so the getViewTypeCount value of 5 keeps the largest
     * type, 4, under the limit.
     */
    static final int TYPE_TITLE = 1;
    static final int TYPE_CONTENT = 2;
    static final int TYPE_ITEM = 3;
    static final int TYPE_APPENDIX = 4;
    static final int TYPE_RERESERVED = 5;
    @Override
    public int getViewTypeCount() {
        return TYPE_RERESERVED;
    }
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getRealLevel();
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
        final int type = getItemViewType(position);
        DetailViewHolder holder;
        if (convertView == null) {
            holder = new DetailViewHolder();
            // Content, item and appendix rows inflate the same layout. Keeping them as separate
            // types still means a recycled view only returns to rows of its own kind.
            switch (type) {
                case TYPE_TITLE:
                    convertView = inflater.inflate(R.layout.law_detail_section_title, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tv_regu_detail_title);
                    break;
                case TYPE_CONTENT:
                    convertView = inflater.inflate(R.layout.law_detail_section_content, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tv_regu_detail_title);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_regu_detail_content);
                    break;
                case TYPE_ITEM:
                    convertView = inflater.inflate(R.layout.law_detail_section_content, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tv_regu_detail_title);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_regu_detail_content);
                    break;
                case TYPE_APPENDIX:
                    convertView = inflater.inflate(R.layout.law_detail_section_content, null);
                    holder.titleView = (TextView) convertView.findViewById(R.id.tv_regu_detail_title);
                    holder.contentView = (TextView) convertView.findViewById(R.id.tv_regu_detail_content);
                    break;
                default:
                    break;
            }

            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }

        if (position < items.size()) {
            RegulationDetailItem item = items.get(position);
            switch (type) {
                case TYPE_TITLE:
                    // Title rows have no content view, so the level and title share one line,
                    // separated by a space.
                    holder.titleView.setText(item.getLevel() + " " +item.getTitle());
                    break;
                case TYPE_CONTENT: {
                    holder.titleView.setText(item.getLevel());
                    // Null or empty content becomes "", so Html.fromHtml always receives a string.
                    String content = !TextUtils.isEmpty(item.getContent()) ?  item.getContent(): "";
                    // toString drops the HTML styling and keeps plain text. The eight leading
                    // spaces indent the paragraph.
                    holder.contentView.setText("        " + Html.fromHtml(content).toString());
                    break;
                }
                case TYPE_ITEM: {
                    holder.titleView.setText(item.getLevel());
                    String content = !TextUtils.isEmpty(item.getContent()) ?  item.getContent(): "";
                    holder.contentView.setText("        " + Html.fromHtml(content).toString());
                    break;
                }
                case TYPE_APPENDIX: {
                    holder.titleView.setText(item.getLevel());
                    String content = !TextUtils.isEmpty(item.getContent()) ?  item.getContent(): "";
                    // Appendix text keeps the styled Spanned from Html.fromHtml and gets no
                    // indent.
                    holder.contentView.setText(Html.fromHtml(content));
                    break;
                }
                default:
                    break;
            }
        }
        return convertView;
    }
}
