/*
 * Binds regulation comments to two row layouts chosen by each comment's level. Level 1 rows carry
 * a reply button, and level 2 rows show an "@name:" prefix before the text. Tapping a reply button
 * opens an InputDialog whose ReplyDialogCallback keeps the tapped row's position. When text is
 * submitted, the callback looks up that comment and hands the text and comment to the
 * CommentReplyListener set through setListener. If no listener has been set, the submitted text
 * goes nowhere. Avatars load through the shared Universal Image Loader instance with one set of
 * display options built in the constructor.
 */
package com.selvozo.idoipo.law.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.activity.common.InputDialog;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.model.regulation.RegulationCommentItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

public class RegulationCommentAdapter extends BaseAdapter implements OnClickListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Package-private so ReplyDialogCallback can look up the replied-to comment by index.
     */
    List<RegulationCommentItem> comments;
    /**
     * Read by ReplyDialogCallback when a reply is submitted, and may be null.
     */
    CommentReplyListener listener;
    /**
     * Built once and reused for every avatar. The head image stands in while loading, for an empty
     * URL and on failure. resetViewBeforeLoading clears a recycled row's previous avatar before
     * the new one arrives.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Which fields are filled depends on the row type: replyButton only for level 1 rows, replyTo
     * only for level 2 rows.
     */
    private static class CommentViewHolder {
        public ImageView headImage;
        public TextView userName;
        public TextView date;
        public TextView content;
        public TextView replyButton;
        public TextView replyTo;
    }
    public interface CommentReplyListener{
        public void onReply(String content,RegulationCommentItem item);
    }
    public void setListener(CommentReplyListener listener) {
        this.listener = listener;
    }
    public RegulationCommentAdapter(Context context, List<RegulationCommentItem> comments) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.comments = comments;
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.head)
                .showImageForEmptyUri(R.mipmap.head)
                .showImageOnFail(R.mipmap.head)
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
        // Android requires each view type to lie from 0 to this count minus one, so levels 1 and 2
        // fit under 3.
        return 3;  
    }
    @Override
    public int getItemViewType(int position) {
        // Using the level as the view type means a recycled convertView was always inflated for
        // the same level. That is why getView can trust the holder fields it fills for that level.
        return comments.get(position).getLevel();  
    }
    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }
    @Override
    public Object getItem(int position) {
        return (comments == null || comments.size() == 0) ? null : comments.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;  
        // Computed before inflation so both the layout choice and the later binding use the same
        // level.
        final  int  type = getItemViewType(position);
        if (convertView == null) {  
            holder = new CommentViewHolder();
            switch (type) {
                case 1:
                    convertView = inflater.inflate(R.layout.law_comment_first_level, null);
                    holder.headImage = (ImageView) convertView.findViewById(R.id.headImageView);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_userName);
                    holder.date = (TextView) convertView.findViewById(R.id.tv_date);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.replyButton = (Button) convertView.findViewById(R.id.btn_reply);
                    // Visibility follows the login state. It is set again on every bind below,
                    // because the user may log in or out while rows are recycled.
                    if (IdoipoApplication.getInstance().hasLogined())
                        holder.replyButton.setVisibility(TextView.VISIBLE);
                    else
                        holder.replyButton.setVisibility(TextView.INVISIBLE);
                    // The tag carries the row position that onClick reads. It is overwritten on
                    // every bind, because the view is reused for other positions.
                    holder.replyButton.setTag(position);
                    // The adapter itself handles clicks for every reply button and tells rows
                    // apart only by the tag.
                    holder.replyButton.setOnClickListener(this);
                    break;
                case 2:
                    convertView = inflater.inflate(R.layout.law_comment_second_level,null);
                    holder.headImage = (ImageView) convertView.findViewById(R.id.headImageView);
                    holder.userName = (TextView) convertView.findViewById(R.id.tv_userName);
                    holder.date = (TextView) convertView.findViewById(R.id.tv_date);
                    holder.content = (TextView) convertView.findViewById(R.id.tv_content);
                    holder.replyTo= (TextView) convertView.findViewById(R.id.tv_replyto);
                    break;
                default:
                    break;

            }
            convertView.setTag(holder);  
        } else {  
            holder = (CommentViewHolder) convertView.getTag();  
        }  
        if (position < comments.size()) {
            RegulationCommentItem item = comments.get(position);
            String url =  item.getImg();
            ImageLoader.getInstance().displayImage(url, holder.headImage,  imageOptions);
            holder.userName.setText(item.getUsername());
            holder.date.setText(item.getTime());
            holder.content.setText(item.getContent());
            // A recycled row must point its reply button at the current position
            if (1 == type) {
                holder.replyButton.setTag(position);
                holder.replyButton.setVisibility(IdoipoApplication.getInstance().hasLogined() ? View.VISIBLE : View.INVISIBLE);
            }
            if (2 == type)
                holder.replyTo.setText("@"+item.getReplyTo()+":");
        }
        return convertView;
    }
    @Override
    public void onClick(View view) {
        // Without a context no dialog can be built, so the click is ignored.
        if (context != null) {
            // The tag was stored as an int, so it comes back as an Integer that is unboxed here.
            int which = (Integer) view.getTag();
            // Only the index is captured. The comment itself is looked up from the list when the
            // text is submitted.
            InputDialog dialog = new InputDialog(context, new ReplyDialogCallback(this,which));
            dialog.show();
        }
    }
}
