/*
 * Backs a settings list whose rows are plain strings; empty strings mark separator rows, whose
 * indices are also kept in separatorPositions. loadItems rebuilds both from the sign-in state, and
 * getItemViewType reads the index set. getView inflates either a separator or an icon-and-label
 * row, and it picks the icon and text by fixed position ranges rather than from items. Those
 * ranges and the icon arrays must therefore match the layouts that loadItems builds.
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
import com.selvozo.idoipo.global.IdoipoApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class UserMenuAdapter extends BaseAdapter {
	private List<String> items = new ArrayList<String>();
	/**
	 * Indices in items that hold separators. addSeparator keeps them in step with items, and
	 * loadItems clears both together.
	 */
	private TreeSet separatorPositions = new TreeSet();
	private DisplayImageOptions displayOptions;
	private LayoutInflater inflater;
	private String[] recordTitles = new String[] { "咨询记录", "我的消息", "我的代金券" };
	private String[] collectTitles = new String[] {"我的收藏","我的笔记" };
	private String[] serviceTitles = new String[] { "在线客服", "服务协议", "帮助"};
	private String[] logoutTitles = new String[] {"退出登录"};
	
	private int[] guestIcons;
	private int[] userIcons;
	

	public UserMenuAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		
		guestIcons=new int[]{
				0,
				R.mipmap.feedback_h,
				R.mipmap.service,
				R.mipmap.help_explain,
				R.mipmap.rating,
				R.mipmap.cache,
				0,
				R.mipmap.check_new_version,
				0
		};
		// Indexed by position in the signed-in layout: the zeros at 0, 3, 7 and 11 fall on
		// separators, and the zero at 12 falls on the logout row.
		userIcons=new int[]{
				0, 
				R.mipmap.act_collects,
				R.mipmap.my_notes,
				0,
				R.mipmap.act_orders,
				R.mipmap.act_messages,
				R.mipmap.act_coupons,
				0,
				R.mipmap.act_online_chat,
                R.mipmap.act_service_contract,
				R.mipmap.help_explain,
				0,
				0
		};
		items = new ArrayList<String>();
		
		// Avatar loading options: the head image is shown while loading, for an empty URI and on
		// failure. Images are cached in memory and on disk, decoded as RGB_565 and faded in over
		// 100 ms.
		displayOptions=new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.head)
				.showImageForEmptyUri(R.mipmap.head).showImageOnFail(R.mipmap.head)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
		
	}

	/**
	 * Guest layout: separator at 0 and service titles at 1-3, 4 rows in all. Signed-in layout:
	 * separator at 0, collect titles at 1-2, separator at 3, record titles at 4-6, separator at 7,
	 * service titles at 8-10, separator at 11 and logout at 12, 13 rows in all.
	 */
	public void loadItems() {
		// Both collections are cleared so that a call after a sign-in change starts from an empty
		// list.
		items.clear();
		separatorPositions.clear();
		
		// An id of -1 is taken as no signed-in user, here and in getView's choice of icons.
		if (IdoipoApplication.getInstance().getCurrentUserId() == -1) {
			addSeparator("");
			for (String string : serviceTitles) {
				items.add(string);
			}
		} else {
			
			addSeparator("");
			//添加收藏列表
			
			for (String string : collectTitles) {
				items.add(string);
			}
			
			//添加咨询记录列表
			addSeparator("");
			for (String string : recordTitles) {
				items.add(string);
			}
			
			addSeparator("");
			//在线客服
			for (String string : serviceTitles) {
				items.add(string);
			}
			
			addSeparator("");
			items.add(logoutTitles[0]);
		}
	}

	public void addSeparator(String item) {
		items.add(item);
		// Records the index just filled; for example, it records 3 when three rows already exist.
		separatorPositions.add(items.size() - 1);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// Separators are type 1 and every other row is type 0, so ListView recycles each kind only
		// into rows of its own kind.
		return separatorPositions.contains(position) ? 1 : 0;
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
		// A fresh holder with null fields is tagged on separator rows too, so those rows later
		// skip both the icon and the label.
		ViewHolder holder = new ViewHolder();
		int type = getItemViewType(position);
		if (convertView == null) {
			if (type == 1) {
				convertView = inflater.inflate(R.layout.item_separator, null);
			} else {
				convertView = inflater.inflate(R.layout.item_user_info, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.img_icon);
				holder.label = (TextView) convertView.findViewById(R.id.tv_user_item);
				convertView.setTag(holder);
			}
			convertView.setTag(holder);
		} else {
			// convertView comes from a row of the same view type, so its tag holds that type's
			// holder.
			holder = (ViewHolder) convertView.getTag();
		}
		
		IdoipoApplication application = IdoipoApplication.getInstance();
		// The icon table is chosen by the -1 id check, while the labels below depend on
		// hasLogined.
		if(holder.icon!=null){
			if (application.getCurrentUserId() == -1) {
				holder.icon.setImageResource(guestIcons[position]);
			} else {
				
				holder.icon.setImageResource(userIcons[position]);
			}
		
		}
		if(holder.label!=null){
			if (!application.hasLogined()) {
				if (position > 0 && position <= 3) {
					// Example: position 2 gives serviceTitles[1]; position 1 alone is drawn in the
					// highlight colour.
					holder.label.setText(serviceTitles[position - 1]);

					if(position==1){
						holder.label.setTextColor(IdoipoApplication.getInstance().getResources().getColor(R.color.system_text_h));
					}else{
						holder.label.setTextColor(IdoipoApplication.getInstance().getResources().getColor(R.color.system_text));
					}
				
				} 
				else{
					holder.label.setText(logoutTitles[0]);
				}

			} else {
				if (position >= 1 && position <= 2) {
					holder.label.setText(collectTitles[position - 1]);
				}
				// Example: positions 4 to 6 map to record titles 0 to 2. Rows 1 and 2 were set by
				// the check above and match no branch here.
				if (position > 3 && position <= 6) {
					holder.label.setText(recordTitles[position - 4]);
				}else if (position >= 8 && position <= 10) {
					holder.label.setText(serviceTitles[position - 8]);
					
					if(position==8){
						holder.label.setTextColor(IdoipoApplication.getInstance().getResources().getColor(R.color.system_text_h));
					}else{
						holder.label.setTextColor(IdoipoApplication.getInstance().getResources().getColor(R.color.system_text));
					}
				} else if (position == 12) {
					holder.label.setText(logoutTitles[0]);
				}
			}
		}

		return convertView;
	}


	private static class ViewHolder {
		public ImageView icon;
		public TextView label;

	}
}
