/*
 * Builds the rows of the account-editing screen. Labelled setting rows are interleaved with blank
 * separator rows, and the label set depends on whether the current user's type is 0. loadItems
 * fills the row list and records the separator positions. getView does not read that list; it
 * works out each row's label and value arithmetically from the position and the lengths of the
 * label arrays. Values come from the application's current user, from the bind flags in
 * AppPrefrence and, for the expertise row, from the area list given to setAreaTypes. loadItems
 * must run before the list is shown and again whenever the user type changes, because getView
 * assumes the same layout.
 */
package com.selvozo.idoipo.menu;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.AppPrefrence;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.agent.AreaType;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

public class UserInfoEditAdapter extends BaseAdapter {
    /**
     * Holds one entry per row: an empty string for each separator and a label for each setting
     * row. Only its size and the separator positions are used when rendering.
     */
    private List<String> items = new ArrayList<String>();
    /**
     * Holds the indexes of the separator rows. getItemViewType looks positions up here to choose
     * view type 1.
     */
    private TreeSet separatorPositions = new TreeSet();

    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;

    /**
     * The order and length of these arrays fix the row positions that getView computes. Reordering
     * or resizing any array shifts every later row.
     */
    private String[] userInfoLabels = {"头像", "昵称", "性别", "姓名", "职位", "执业机构", "项目经历", "擅长业务", "从业年限"};
    private String[] companyInfoLabels = {"头像", "昵称", "性别", "职位", "所在公司", "公司业务", "公司行业"};
    private String[] passwordLabels = {"修改密码"};
    private String[] bindLabels = {"绑定微信", "绑定QQ"};
    private String[] logoutLabels = {"退出登录"};
    private List<AreaType> areaTypes = new ArrayList<AreaType>();


    private static class UserInfoEditHolder{
        public ImageView avatarView;
        public TextView titleView;
        public TextView contentView;
    }


    public UserInfoEditAdapter(LayoutInflater inflater) {
        this.inflater = inflater;
        this.items = new ArrayList<String>();

        // A placeholder avatar shows while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk and fade in over 100 ms. RGB_565 uses 2 bytes per pixel.
        // resetViewBeforeLoading clears an image left in a recycled view.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.avator_agent_male) // resource or drawable
                .showImageForEmptyUri(R.mipmap.avator_agent_male) // resource or drawable
                .showImageOnFail(R.mipmap.avator_agent_male) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    /**
     * Rebuilds from scratch each time. For user type 0 the layout is separator 0, rows 1–7,
     * separator 8, password 9, separator 10, binds 11–12, separator 13, logout 14 and separator
     * 15, for 16 rows. For any other type, rows 1–9 shift everything by two, giving 18 rows.
     */
    public void loadItems() {
        items.clear();
        separatorPositions.clear();

        if (IdoipoApplication.getInstance().getCurrentUser().getType() == 0) {
            addSeparator("");
            for (String str : companyInfoLabels) {
                items.add(str);
            }
        } else {
            addSeparator("");
            for (String str : userInfoLabels) {
                items.add(str);
            }
        }

        addSeparator("");
        for (String str : passwordLabels) {
            items.add(str);
        }

        addSeparator("");
        for (String str : bindLabels) {
            items.add(str);
        }

        addSeparator("");
        for (String str : logoutLabels) {
            items.add(str);
        }
        // A trailing separator closes the list after the logout row.
        addSeparator("");
    }

    /**
     * The areas of expertise, whose names the 擅长业务 row shows for the user's area ids.
     */
    public void setAreaTypes(List<AreaType> areaTypes) {
        this.areaTypes = areaTypes;
    }

    /**
     * Collects the names of the areas whose id appears in the comma-separated id string, in the
     * order of areaTypes. For example, ids "3,7" against areas 3, 5 and 7 named A, B and C gives
     * [A, C], joined with ",". A null id string matches nothing.
     */
    private String areaNames(String areaids) {
        List<String> names = new ArrayList<String>();
        for (AreaType area : areaTypes) {
            // Matches ids as exact strings after splitting on commas, so in "3, 7" the piece " 7"
            // does not match area 7.
            if (areaids != null && Arrays.asList(areaids.split(",")).contains(String.valueOf(area.getId()))) {
                names.add(area.getName());
            }
        }
        return CommonUtils.joinList(names, ",");
    }

    /**
     * Records the index the separator just took. The first call on an empty list records 0.
     */
    public void addSeparator(String item) {
        items.add(item);
        separatorPositions.add(items.size() - 1);
    }

    @Override
    public int getCount()   {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // separators use view type 1, normal rows view type 0
    @Override
    public int getItemViewType(int position) {
        return separatorPositions.contains(position)?1:0;
    }

    @Override
    public Object getItem(int position)   {
        // Returns null for every row; callers work from the position instead.
        return null;
    }

    @Override
    public long getItemId(int position)   {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on every call, but it is used only for setting rows. For recycled
        // rows it is replaced by the one in the tag.
        UserInfoEditHolder holder = new UserInfoEditHolder();
        int type = getItemViewType(position);

        if (type == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_separator, null);
            }

        } else {
            if (convertView == null)   {
                convertView = this.inflater.inflate(R.layout.item_edit_user_info, null);

                holder.avatarView = (RoundedImageView)convertView.findViewById(R.id.img_head);
                holder.contentView = (TextView)convertView.findViewById(R.id.tv_item_content);
                holder.titleView = (TextView)convertView.findViewById(R.id.tv_item_title);
                convertView.setTag(holder);
            } else {
                holder = (UserInfoEditHolder)convertView.getTag();
            }

            IdoipoApplication app = IdoipoApplication.getInstance();

            // Position 1 is the avatar row in both layouts. Both visibilities are set on every
            // call because a recycled view may previously have shown the other kind of row.
            if (position == 1) {
                holder.avatarView.setVisibility(View.VISIBLE);
                holder.contentView.setVisibility(View.INVISIBLE);

                ImageLoader.getInstance().displayImage(app.getCurrentUser().getHeadimg(), holder.avatarView, displayOptions);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.avatarView.setVisibility(View.GONE);
            }

            // Maps a position to its label. For user type 0, positions 1–7 use the profile labels,
            // 9 is the password row, 11–12 are the bind rows, and any other setting position falls
            // to logout, whose value text is hidden.
            if (app.getCurrentUser().getType() == 0) {
                if(position >= 1 && position <= companyInfoLabels.length ) {
                    holder.titleView.setText(companyInfoLabels[position - 1]);
                } else if(position == (companyInfoLabels.length + 2)) {
                    holder.titleView.setText(passwordLabels[0]);
                } else if(position >= (companyInfoLabels.length + 4) && position < (companyInfoLabels.length + 6)) {
                    // For example, position 12 gives 12 − 7 − 4 = 1, which is 绑定QQ.
                    holder.titleView.setText(bindLabels[position - companyInfoLabels.length - 4]);
                } else {
                    holder.titleView.setText(logoutLabels[0]);
                    holder.contentView.setVisibility(View.GONE);
                }
            } else {
                // Same mapping for the nine-label layout: 11 is the password row, 13–14 are the
                // bind rows and 16 is logout.
                if(position >= 1 && position <= userInfoLabels.length ) {
                    holder.titleView.setText(userInfoLabels[position - 1]);
                } else if(position == (userInfoLabels.length + 2)) {
                    holder.titleView.setText(passwordLabels[0]);
                } else if(position >= (userInfoLabels.length + 4) && position < (userInfoLabels.length + 6)) {
                    holder.titleView.setText(bindLabels[position - userInfoLabels.length - 4]);
                } else {
                    holder.titleView.setText(logoutLabels[0]);
                    holder.contentView.setVisibility(View.GONE);
                }
            }

            // Fills the value text. This second pass uses the same position ranges as the label
            // pass above.
            if (app.getCurrentUser().getType() == 0) {
                if(position >= 1 && position <= companyInfoLabels.length ) {
                    switch(position) {
                        case 1:
                            // 头像
                            break;
                        case 2:
                            holder.contentView.setText(app.getCurrentUser().getNickname());
                            break;
                        case 3:
                            holder.contentView.setText("保密");
                            // "1" gives 男, "2" gives 女, and anything else, null included, keeps
                            // 保密.
                            if("1".equals(app.getCurrentUser().getGender())) {
                                holder.contentView.setText("男");
                            } else if("2".equals(app.getCurrentUser().getGender())) {
                                holder.contentView.setText("女");
                            }
                            break;
                        case 4:
                            holder.contentView.setText(app.getCurrentUser().getPos());
                            break;
                        case 5:
                            holder.contentView.setText(app.getCurrentUser().getCompany());
                            break;
                        case 6:
                            holder.contentView.setText(app.getCurrentUser().getBusiness());
                            break;
                        case 7:
                            holder.contentView.setText(app.getCurrentUser().getTrade());
                            break;
                        default:
                            break;
                    }
                } else if(position == (companyInfoLabels.length + 2)) {
                    holder.contentView.setText("");
                } else if(position >= (companyInfoLabels.length + 4)) {
                    if(position == (companyInfoLabels.length + 4)) {
                        holder.contentView.setText((AppPrefrence.isWXBinded(inflater.getContext()))?"已绑定":"未绑定");
                    } else {
                        holder.contentView.setText((AppPrefrence.isQQBinded(inflater.getContext()))?"已绑定":"未绑定");
                    }
                }
            } else {
                if(position >= 1 && position <= userInfoLabels.length ) {
                    switch(position) {
                        case 1:
                            // 头像
                            break;
                        case 2:
                            holder.contentView.setText(app.getCurrentUser().getNickname());
                            break;
                        case 3:
                            holder.contentView.setText("保密");
                            if("1".equals(app.getCurrentUser().getGender())) {
                                holder.contentView.setText("男");
                            } else if("2".equals(app.getCurrentUser().getGender())) {
                                holder.contentView.setText("女");
                            }
                            break;
                        case 4:
                            holder.contentView.setText(app.getCurrentUser().getTruename());
                            break;
                        case 5:
                            holder.contentView.setText(app.getCurrentUser().getPos());
                            break;
                        case 6:
                            holder.contentView.setText(app.getCurrentUser().getCompany());
                            break;
                        case 7:
                            holder.contentView.setText(app.getCurrentUser().getProjNames());
                            break;
                        case 8:
                            // Shows area names rather than raw ids; it depends on setAreaTypes
                            // having supplied the list, or the result is built from no names.
                            holder.contentView.setText(areaNames(app.getCurrentUser().getAreaids()));
                            break;
                        case 9:
                            // For example, a work year of 5 is shown as "5年".
                            holder.contentView.setText(app.getCurrentUser().getWork_year() + "年");
                            break;
                        default:
                            break;
                    }
                } else if(position == (userInfoLabels.length + 2)) {
                    holder.contentView.setText("");
                } else if(position >= (userInfoLabels.length + 4)) {
                    if(position == (userInfoLabels.length + 4)) {
                        holder.contentView.setText((AppPrefrence.isWXBinded(inflater.getContext()))?"已绑定":"未绑定");
                    } else {
                        holder.contentView.setText((AppPrefrence.isQQBinded(inflater.getContext()))?"已绑定":"未绑定");
                    }
                }
            }
        }

        return convertView;
    }
}
