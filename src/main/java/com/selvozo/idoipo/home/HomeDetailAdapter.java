/*
 * Renders an article's detail entries as a list in which each entry becomes a title row, a text
 * row or an image row. getItemViewType turns the entry's content type into 0, 1 or 2. getView uses
 * that number twice: first to pick the layout to inflate, then to decide how to bind the entry's
 * content string. The string is shown either as text or as an image address loaded through
 * Universal Image Loader with the options built in the constructor. The row count follows the
 * details list and is zero while that list is null.
 */
package com.selvozo.idoipo.home;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.home.HomeArticle;
import com.selvozo.idoipo.model.home.HomeDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class HomeDetailAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private DisplayImageOptions displayOptions;
    private List<HomeDetail> details;
    private HomeArticle article;
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getViewTypeCount() {
        // This is the number of row layouts the list view keeps apart when recycling. It must be
        // at least the number of distinct values getItemViewType returns.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Every content type other than title and content falls through to 2 and is drawn as an
        // image row.
        HomeDetail.ContentType type = this.details.get(position).getType();
        if (type == HomeDetail.ContentType.kTitle) {
            return 0;
        } else if (type == HomeDetail.ContentType.KContent) {
            return 1;
        } else {
            return 2;
        }
    }

    public HomeDetailAdapter(LayoutInflater inflater, HomeArticle article) {
        this.inflater = inflater;
        this.article = article;
        // The loading, empty-address and failed states all show the same drawable. Images are
        // cached in memory and on disk, decoded as RGB_565 and faded in over 100 ms.
        // resetViewBeforeLoading clears a recycled ImageView so it does not keep its old picture
        // while the new one loads.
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

    @Override
    public int getCount() {
        return details == null ? 0 : details.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The view type is computed once and used both to inflate and to bind. The list view only
        // hands back a convertView of the same type, so a reused holder has the field that this
        // case reads.
        int viewType = getItemViewType(position);
        HomeDetailViewHolder holder = null;
        if (convertView == null) {
            holder = new HomeDetailViewHolder();
            switch (viewType) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_home_title, null);
                    holder.text = (TextView) convertView.findViewById(R.id.tv_title);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_home_detail_content, null);
                    holder.text = (TextView) convertView.findViewById(R.id.tv_content);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.item_home_detail_image, null);
                    holder.image = (ImageView) convertView.findViewById(R.id.image_home_detail);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (HomeDetailViewHolder) convertView.getTag();
        }
        // The same content string is used for every type: text for types 0 and 1, and an image
        // address for type 2.
        HomeDetail detail = details.get(position);
        switch (viewType) {
            case 0:
                holder.text.setText(detail.getContent());
                break;
            case 1:
                holder.text.setText(detail.getContent());
                break;
            case 2:
                ImageLoader.getInstance().displayImage(detail.getContent(), holder.image, displayOptions);
                break;
        }
        return convertView;
    }


    private static class HomeDetailViewHolder {
        public TextView text;
        public ImageView image;
    }
}
