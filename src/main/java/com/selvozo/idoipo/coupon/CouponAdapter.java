/*
 * Shows a list of coupons with one row per coupon and tracks which rows the user has marked. The
 * marks are kept in a map keyed by row position, and an entry is stored only while its value is
 * true. toggleSelected and clearSelected change the map, and getView reads it to show or hide each
 * row's tick image. The adapter does not refresh the list itself after a toggle.
 */
package com.selvozo.idoipo.coupon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.coupon.Coupon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Coupon> coupons;
    /**
     * The keys are row positions, not coupon identities, so a mark stays on its row index even if
     * the coupon list changes under it.
     */
    private Map<Integer, Boolean> selected = new HashMap<Integer, Boolean>();

    public CouponAdapter(LayoutInflater inflater, List<Coupon> coupons) {
        this.inflater = inflater;
        this.coupons = coupons;
    }

    /**
     * Returns the live map itself, so any change a caller makes is used by the next getView.
     */
    public Map<Integer, Boolean> getSelected() {
        return selected;
    }

    public void clearSelected() {
        selected.clear();
    }

    /**
     * An entry holding true is removed, and anything else stores true. Toggling position 3 twice
     * leaves the map as it started, because no false entry is ever written.
     */
    public void toggleSelected(int position) {
        if (selected.get(position) != null && selected.get(position)) {
            selected.remove(position);
        } else {
            selected.put(position, true);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if (coupons == null) {
            return 0;
        }
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        // Both a null list and an empty list give null. A position past the end of a non-empty
        // list still reaches List.get.
        if (coupons == null || coupons.size() == 0) {
            return null;
        }
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder = null;
        // The row layout is inflated only when no recycled view is offered. Its child views are
        // looked up once and kept in the holder stored as the view's tag.
        if (convertView == null) {
            holder = new CouponViewHolder();
            convertView = inflater.inflate(R.layout.item_coupon, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.imgSelectedTag = (ImageView) convertView.findViewById(R.id.img_selected_tag);
            convertView.setTag(holder);
        } else {
            holder = (CouponViewHolder) convertView.getTag();
        }

        if (position < coupons.size()) {
            Coupon coupon = coupons.get(position);
            // The type picks the label and the amount text. Type 1 shows the number as it is, and
            // type 2 shows fixed text instead of an amount. Type 3 multiplies by 10.0, so a num of
            // 8 shows "80.0%". Any other type leaves the name and amount a recycled view already
            // had.
            if (coupon.getType() == 1) {
                holder.tvName.setText("代金券");
                holder.tvMoney.setText("" + coupon.getNum());
            } else if (coupon.getType() == 2) {
                holder.tvName.setText("首单免减");
                holder.tvMoney.setText("免费");
            } else if (coupon.getType() == 3) {
                holder.tvName.setText("折扣券");
                holder.tvMoney.setText(coupon.getNum() * 10.0 + "%");
            }
            holder.tvDesc.setText(coupon.getTitle());
            holder.tvDate.setText(coupon.getStart_date() + "至" + coupon.getEnd_date());
            // Both branches set visibility because a recycled view may come from a row that was
            // marked.
            if (selected.get(position) != null && selected.get(position)) {
                holder.imgSelectedTag.setVisibility(View.VISIBLE);
            } else {
                holder.imgSelectedTag.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private static class CouponViewHolder {
        public TextView tvName, tvMoney, tvDesc, tvDate;
        public ImageView imgSelectedTag;
    }
}
