/*
 * Feeds a ListView with article comment rows showing avatar, user name, time and content. The
 * comment list is held by reference and can be swapped through setComments, which asks the
 * ListView to redraw. getView inflates a row only when none is offered for recycling, caches its
 * child views in an ArticleCommentHolder set as the view tag, and rebinds them from the current
 * comment on every call.
 */
package com.selvozo.idoipo.article.adapter;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.article.ArticleComment;
import com.selvozo.idoipo.model.article.ArticleCommentHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class ArticleCommentAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<ArticleComment> comments;
    private DisplayImageOptions imageOptions;

    public ArticleCommentAdapter(LayoutInflater inflater, List<ArticleComment> comments) {
        this.inflater = inflater;
        this.comments = comments;
        // Avatar options shared by all rows: one placeholder mipmap for loading, empty URI and
        // failure, memory and disk caching, and RGB_565 at 2 bytes per pixel.
        // resetViewBeforeLoading clears a recycled row first so it does not show the previous
        // comment's avatar while the new one loads.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.avator_agent_male)
                .showImageForEmptyUri(R.mipmap.avator_agent_male)
                .showImageOnFail(R.mipmap.avator_agent_male)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100))
                .build();
    }

    /**
     * Swaps the backing list by reference, and notifyDataSetChanged makes the ListView query
     * getCount and getView again.
     */
    public void setComments(List<ArticleComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments == null || comments.isEmpty() ? null : comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        ArticleComment comment = comments.get(position);

        ArticleCommentHolder holder = null;

        if (convertView == null) {
            view = inflater.inflate(R.layout.article_comment_item, null);
            holder = new ArticleCommentHolder();
            holder.imageView = (RoundedImageView) view.findViewById(R.id.headimgId);
            holder.nameView = (TextView) view.findViewById(R.id.nameId);
            holder.timeView = (TextView) view.findViewById(R.id.timeid);
            holder.contentView = (TextView) view.findViewById(R.id.contentId);
            holder.huifuView = (TextView) view.findViewById(R.id.huifuid);
            view.setTag(holder);
        } else {
            holder = (ArticleCommentHolder) convertView.getTag();
            view = convertView;
        }

        // Runs for new and recycled rows alike, so every view is reset from this comment.
        ImageLoader.getInstance().displayImage(comment.getImg(), holder.imageView, imageOptions);

        holder.nameView.setText(comment.getUser_name());
        holder.timeView.setText(comment.getTime());
        // Level 1 shows the reply marker view and plain content. Any other level hides it and
        // parses the content with Html.fromHtml, so its markup is rendered rather than shown
        // literally.
        if(comment.getLevel()==1){
            holder.huifuView.setVisibility(View.VISIBLE);
            holder.contentView.setText(comment.getContent());
        }else {
            holder.huifuView.setVisibility(View.GONE);
            //回复那个人  回复内容
            holder.contentView.setText(Html.fromHtml(comment.getContent()));
        }

        return view;
    }
}
