/*
 * Shows investors in a RecyclerView followed by one extra footer row that holds a load-more
 * message. Each investor row stores its position as a view tag and uses this adapter as its click
 * listener. onClick sends follow-button taps to toggleFollow and other taps to the optional item
 * listener. toggleFollow either posts a follow or unfollow request, with a FollowCallback that
 * updates the investor and redraws the row, or opens the login screen when no user is logged in.
 */
package com.selvozo.idoipo.invest.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.OnItemViewListener;
import com.selvozo.idoipo.activity.user.register_login.LoginGenenalActivity;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.finance.Investor;
import com.selvozo.idoipo.view.SingleLineLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestorAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * This starts as an empty list and the constructor replaces it only with a non-null list, so
     * within this class it is not null.
     */
    private List<Investor> investors = new ArrayList<>();
    /**
     * This is the footer's text. setLoadMoreText replaces it, and the change is shown the next
     * time the footer is bound.
     */
    private String loadMoreText = "加载更多...";
    private OnItemViewListener listener;
    private Context context;
    private DisplayImageOptions displayOptions;

    public void setListener(OnItemViewListener listener) {
        this.listener = listener;
    }

    // the position after the last investor is the load-more footer (type 1), the rest are investors (type 2)
    @Override
    public int getItemViewType(int position) {
        return investors != null ? (position == investors.size() ? 1 : 2) : super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInvestorViewHolder(parent, viewType);
    }

    public static class InvestorViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public ImageView avatar;
        public TextView name, position, corp, followButton, teamTag;
        public ImageView videoTag;
        public SingleLineLayout interests;
        public TextView tips;

        /**
         * View type 2 looks up the investor row's child views, and any other type looks up only
         * the tips text. On a footer holder the investor fields stay null, and on an investor
         * holder tips stays null.
         */
        public InvestorViewHolder(View itemView, int viewType) {
            super(itemView);
            this.root = itemView;
            if (viewType == 2) {
                followButton = (TextView) itemView.findViewById(R.id.v_toggle_follow);
                corp = (TextView) itemView.findViewById(R.id.tv_investor_corp);
                name = (TextView) itemView.findViewById(R.id.tv_investor_name);
                position = (TextView) itemView.findViewById(R.id.tv_investor_position);
                avatar = (ImageView) itemView.findViewById(R.id.img_investor);
                interests = (SingleLineLayout) itemView.findViewById(R.id.fl_interests);
                teamTag = (TextView) itemView.findViewById(R.id.tv_investor_team_tag);
                videoTag = (ImageView) itemView.findViewById(R.id.image_video_tag);
            } else {
                tips = (TextView) itemView.findViewById(R.id.tv_tips);
            }
        }
    }

    public InvestorViewHolder createInvestorViewHolder(ViewGroup parent, int viewType) {
        InvestorViewHolder holder = null;
        if (viewType == 1) {
            // Type 1 gets the footer layout, and every other type gets the investor layout.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more_footer, null);
            holder = new InvestorViewHolder(itemView, viewType);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.investor_item, null);
            holder = new InvestorViewHolder(itemView, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindInvestorViewHolder((InvestorViewHolder) holder, position);
    }

    public void bindInvestorViewHolder(InvestorViewHolder holder, int position) {
        // Positions below the list size are investors. The single extra position counted by
        // getItemCount is the footer.
        if (position < investors.size()) {
            // Both the root and the follow button carry the position, which onClick reads back to
            // find the investor.
            holder.root.setTag(position);
            holder.root.setOnClickListener(this);
            holder.followButton.setTag(position);
            holder.followButton.setOnClickListener(this);

            Investor investor = investors.get(position);

            // Cancels any pending load on a recycled avatar view before starting the new one, so a
            // slow earlier image does not land on this row.
            ImageLoader.getInstance().cancelDisplayTask(holder.avatar);
            ImageLoader.getInstance().displayImage(investor.getHeadimg(), holder.avatar, displayOptions);

            holder.position.setText(investor.getPos());
            holder.corp.setText(investor.getInst());
            holder.name.setText(investor.getTruename());
            // Only the string "0" counts as not followed. Any other value, including null, shows
            // the followed label.
            holder.followButton.setText("0".equals(investor.getFollow()) ? "+关注" : "已关注");
            holder.teamTag.setVisibility(investor.getType() == 1 ? View.VISIBLE : View.GONE);
            // An empty video string hides the video tag, and any other string shows it.
            holder.videoTag.setVisibility(investor.getVideo().length() == 0 ? View.GONE : View.VISIBLE);

            // Clears the tags from this holder's previous binding before adding this investor's
            // tags.
            holder.interests.removeAllViews();
            List<String> tags = investor.createTags();
            LayoutInflater inflater = LayoutInflater.from(context);
            for (String tag : tags) {
                // A tag equal to "0万以上" is shown as "金额不限" instead. All other tags are shown
                // unchanged.
                if ("0万以上".equals(tag)) {
                    tag = "金额不限";
                }
                LinearLayout tagView = (LinearLayout) inflater.inflate(R.layout.investor_tag_item, null);
                TextView tv = (TextView) tagView.findViewById(R.id.tv_tag);
                tv.setText(tag);
                // Clearing the ellipsize setting shows each tag's text in full instead of cutting
                // it short.
                tv.setEllipsize(null);
                holder.interests.addView(tagView);
            }
            // Adds a hidden "..." text view as the last child of the interests layout, matching
            // the layout's height with 4 px of left padding.
            TextView rightMoreLayout = new TextView(context);
            rightMoreLayout.setText("...");
            rightMoreLayout.setGravity(Gravity.BOTTOM);
            rightMoreLayout.setVisibility(View.GONE);
            rightMoreLayout.setSingleLine();
            rightMoreLayout.setPadding(4, 0, 0, 0);
            holder.interests.addView(rightMoreLayout, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            holder.tips.setText(loadMoreText);
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the footer, so an empty investor list still shows one row.
        return investors.size() + 1;
    }

    public InvestorAdapter(Context context, List<Investor> items) {
        if (items != null) {
            investors = items;
        }
        this.context = context;
        // Uses the same avatar display options as the detail adapter: one fallback drawable,
        // memory and disk caching, and a 100 ms fade-in.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.avator_agent_male)
                .showImageForEmptyUri(R.mipmap.avator_agent_male)
                .showImageOnFail(R.mipmap.avator_agent_male)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new FadeInBitmapDisplayer(100))
                .build();

    }

    public void setLoadMoreText(String text) {
        loadMoreText = text;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_toggle_follow:
                // The follow button's tag is the Integer position set while binding.
                toggleFollow(v.getContext(), ((Integer) v.getTag()).intValue());
                break;
            default:
                // The only other view given this listener is the row root, whose tag is also its
                // position.
                if (listener != null) {
                    listener.onItemAction(v, (Integer) v.getTag());
                }
                break;
        }
    }

    private void toggleFollow(Context context, int position) {
        Investor investor = investors.get(position);
        IdoipoApplication app = IdoipoApplication.getInstance();
        // When no user is logged in, the login screen is opened and no request is sent.
        if (app.hasLogined()) {
            IdoipoDataFetcher fetcher = new IdoipoDataFetcher(context);
            Map<String, String> params = new HashMap<>();
            // following is true when the investor is not yet followed, so the request follows and a
            // successful callback sets "1".
            boolean following = "0".equals(investor.getFollow());
            if (following) {
                params.put("action", "investor_follow");
            } else {
                params.put("action", "investor_cancel_follow");
            }
            // iuserid identifies the investor and cuserid identifies the current user.
            params.put("iuserid", investor.getUserid());
            params.put("cuserid", app.getCurrentUserIdStr());
            // The row on screen changes only once the callback reports success with code 0.
            fetcher.idoipo_postRequest("http://api.order-service.example/api/order", params,
                    new FollowCallback(this, following, investor, position));
        } else {
            context.startActivity(new Intent(context, LoginGenenalActivity.class));
        }
    }
}
