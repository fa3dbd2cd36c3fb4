/*
 * Renders a case detail page as one ListView over a mixed Object list: a header, base info rows
 * and parsed HTML pieces. getItemViewType maps each element's class, and for HTML items its tag
 * type, to a numbered layout. getView uses that number both to inflate a row and cache the
 * matching child views in a ViewHolder, and to bind the element's fields. The ListView only
 * recycles a row into a position of the same view type, so the holder fields filled at inflation
 * are the ones used when binding.
 */
package com.selvozo.idoipo.caseitem.adapter;

import android.graphics.Bitmap;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.model.caseitem.CaseBaseInfo;
import com.selvozo.idoipo.model.caseitem.CaseDetailTitle;
import com.selvozo.idoipo.model.caseitem.CaseHtmlContentItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class CaseDetailAdapter extends BaseAdapter {

    private static class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        /**
         * Only filled for image rows (type 5); text rows fill titleView and, except type 3,
         * contentView.
         */
        private ImageView imageView;//图片
    }

    private LayoutInflater inflater;
    /**
     * Each element's runtime class decides its row type, so an element added here must be one of
     * the classes handled in getItemViewType.
     */
    private List<Object> items;

    //ImageLoader相关
    private DisplayImageOptions imageOptions;

    public CaseDetailAdapter(LayoutInflater inflater, List<Object> items) {
        this.inflater = inflater;
        this.items = items;

        // Image options for picture rows: the same mipmap for loading, empty URI and failure,
        // caching in memory and on disk. The view is cleared before loading so a recycled image
        // row does not keep showing the earlier picture.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.my_back)
                .showImageForEmptyUri(R.mipmap.my_back)
                .showImageOnFail(R.mipmap.my_back)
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
    public int getViewTypeCount() {
        // ListView requires every value from getItemViewType to lie between 0 and count minus 1;
        // types run from 0 (past the end) through 6, hence 7.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // Starts as 1, so an element of an unrecognised class is only logged and gets the header
        // row type.
        int type = 1;

        if (position < items.size()) {
            final Object object = items.get(position);
            if (object instanceof CaseBaseInfo) {
                type = 2;
            } else if (object instanceof CaseDetailTitle) {
                type = 1;
            } else if (object instanceof CaseHtmlContentItem) {
                final CaseHtmlContentItem caseHtmlContentItem = (CaseHtmlContentItem) object;
                // HTML items split by tag: Title gives 3, Content 4, Image 5, any other tag 6. For
                // example, an Image item yields 5 and gets the image layout.
                type = caseHtmlContentItem.getType() == CaseHtmlContentItem.TagType.Title ? 3
                        : caseHtmlContentItem.getType() == CaseHtmlContentItem.TagType.Content ? 4
                        : caseHtmlContentItem.getType() == CaseHtmlContentItem.TagType.Image ? 5
                        : 6;
            } else {
                Log.d("IPOCaseDetailAdapter", "-----" + object);
            }
        } else {
            type = 0;
        }

        return type;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers read elements from their own reference to the list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        int type = getItemViewType(position);

        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            // Types 4 and 6 inflate the same content layout and cache the same two views; type 3
            // caches only a title view and type 5 only an image view.
            switch (type) {
                case 1: {
                    view = inflater.inflate(R.layout.case_detail_title_item, null);
                    holder.titleView = (TextView) view.findViewById(R.id.tv_title);
                    holder.contentView = (TextView) view.findViewById(R.id.tv_case_date);
                    break;
                }

                case 2: {
                    view = inflater.inflate(R.layout.case_detail_base_item, null);
                    holder.titleView = (TextView) view.findViewById(R.id.tv_base_title);
                    holder.contentView = (TextView) view.findViewById(R.id.tv_base_content);
                    break;
                }

                case 3: {
                    view = inflater.inflate(R.layout.case_detail_bold_title_item, null);
                    holder.titleView = (TextView) view.findViewById(R.id.tv_case_bold_title);
                    break;
                }

                case 4: {
                    view = inflater.inflate(R.layout.case_detail_content_item, null);
                    holder.titleView = (TextView) view.findViewById(R.id.tv_regu_detail_title);
                    holder.contentView = (TextView) view.findViewById(R.id.tv_regu_detail_content);
                    break;
                }
                case 5: {
                    view = inflater.inflate(R.layout.item_home_detail_image, null);
                    holder.imageView = (ImageView) view.findViewById(R.id.image_home_detail);
                    break;
                }
                case 6: {
                    view = inflater.inflate(R.layout.case_detail_content_item, null);
                    holder.titleView = (TextView) view.findViewById(R.id.tv_regu_detail_title);
                    holder.contentView = (TextView) view.findViewById(R.id.tv_regu_detail_content);
                    break;
                }
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();

            view = convertView;
        }

        // Each case casts the element to the class its type number was derived from in
        // getItemViewType.
        switch (type) {
            case 1: {
                CaseDetailTitle item = (CaseDetailTitle) items.get(position);
                holder.titleView.setText(item.getTitle());
                holder.contentView.setText(item.getLururiqi());
                break;
            }

            case 2: {
                CaseBaseInfo item = (CaseBaseInfo) items.get(position);
                holder.titleView.setText(item.getTitle());
                holder.contentView.setText(item.getContent());
                break;
            }

            case 3: {
                CaseHtmlContentItem item = (CaseHtmlContentItem) items.get(position);
                holder.titleView.setText(item.getTitle());
                break;
            }

            case 4: {
                CaseHtmlContentItem item = (CaseHtmlContentItem) items.get(position);
                holder.titleView.setText(item.getTitle());
                holder.contentView.setText(item.getContent());
                break;
            }
            case 5: {//显示的是图片
                CaseHtmlContentItem item = (CaseHtmlContentItem) items.get(position);
                ImageLoader.getInstance().displayImage(
                        item.getImgUrl(), holder.imageView, imageOptions);
                break;
            }
            // Puts the item's image URL string into the content view, with Linkify.ALL as
            // auto-link mask and LinkMovementMethod for taps on links; the title view is left as
            // it was.
            case 6: {
                CaseHtmlContentItem item = (CaseHtmlContentItem) items.get(position);
                holder.contentView.setText(item.getImgUrl());
                holder.contentView.setAutoLinkMask(Linkify.ALL);
                holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }

        return view;
    }
}
