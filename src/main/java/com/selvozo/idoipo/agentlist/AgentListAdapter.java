/*
 * Backs a RecyclerView of agent cards followed by one load-more footer, so the count is the item
 * count plus one. onCreateViewHolder and onBindViewHolder pass the work to createItemViewHolder
 * and bindItemViewHolder, which pick the footer or the card by view type and position. The adapter
 * is its own click listener. Each card stores its position as a tag; a tap on the projects area
 * toggles that position in expandedPositions and rebinds the list, and any other tap goes to the
 * registered OnItemClickListener.
 */
package com.selvozo.idoipo.agentlist;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.ImageUtils;
import com.selvozo.idoipo.model.agent.AgentItem;
import com.selvozo.idoipo.model.agent.AgentItemViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AgentListAdapter extends RecyclerView.Adapter implements View.OnClickListener{

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	
    private List<AgentItem> items;
    /**
     * Positions whose experience list is expanded, each either absent or mapped to true. Keys are
     * list indexes, not agents, so they do not follow an item if the list changes.
     */
    private Map<Integer, Boolean> expandedPositions = new HashMap<Integer, Boolean>();
    private OnItemClickListener itemClickListener;
    /**
     * Footer text. setLoadMoreText does not refresh the footer; the new text appears the next time
     * the footer is bound.
     */
    private String loadMoreText = "加载更多...";
    
    public AgentListAdapter(List<AgentItem> items) {
       this.items = items;
    }
    
    public void setLoadMoreText(String text) {
        loadMoreText = text;
    }
    
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
    
    // view type 1 is the "load more" footer placed after the last item
    @Override
    public int getItemViewType(int position) {
        // The position equal to items.size() is the footer; with a null list the call falls back
        // to the default type.
        return items != null ? (position == items.size() ? AgentItemViewHolder.TYPE_FOOTER : AgentItemViewHolder.TYPE_ITEM) : super.getItemViewType(position);
    }
    
    public AgentItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        AgentItemViewHolder holder = null;
		if (viewType == AgentItemViewHolder.TYPE_FOOTER) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_more_footer, parent, false);
			holder = new AgentItemViewHolder(view, viewType);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agent_item, parent, false);
			holder = new AgentItemViewHolder(view, viewType);
		}
        return holder;
    }
    
    public void bindItemViewHolder(AgentItemViewHolder holder, int position) {
        
       // Positions past the last item belong to the footer, which only shows loadMoreText.
       if (position < items.size()) {
	       
       	    final AgentItem item = items.get(position);
	        // Position tags are rewritten on every bind so a recycled holder reports its current
	        // position to onClick.
	        holder.itemContainer.setTag(position);
	        holder.rl_projects.setTag(position);
	        holder.itemContainer.setOnClickListener(this);
	        holder.rl_projects.setOnClickListener(this);
	        
	        String gender = item.getGender();
	
	        holder.genderView.setImageResource(R.mipmap.v);
	
	        if (IdoipoApplication.getInstance().getCurrentUserId() == -1) {
	
	            if ("2".equals(gender)) {
	                holder.headimgView.setImageResource(R.mipmap.avator_agent_female);
	            } else {
	                holder.headimgView.setImageResource(R.mipmap.avator_agent_male);
	            }
	            holder.nameView.setText(item.getNickname());
	        } else {
	            // mstatus is compared as a number here, and the null check comes first so null is
	            // never unboxed. Any value other than 0 shows the true name and loads the head
	            // image.
	            if (item.getMstatus() == null || item.getMstatus() != 0) {
	                holder.nameView.setText(item.getTruename());
	
	                // Cancelling the pending load first keeps a recycled view from receiving an
	                // image requested for its previous item.
	                ImageLoader.getInstance().cancelDisplayTask(holder.headimgView);
	                ImageLoader.getInstance().displayImage(item.getHeadimg(), holder.headimgView, ImageUtils.avatorOptions);
	            } else {
	                holder.nameView.setText(item.getNickname());
	                if ("2".equals(gender)) {
	                    holder.headimgView.setImageResource(R.mipmap.avator_agent_female);
	                } else {
	                    holder.headimgView.setImageResource(R.mipmap.avator_agent_male);
	                }
	            }
	        }
	        
	        // Only an isBusy of "1" shows the badge; otherwise GONE removes its space.
	        if (item.getIsBusy() != null && "1".equals(item.getIsBusy())) {
	            holder.busyView.setVisibility(View.VISIBLE);
	        } else {
	            holder.busyView.setVisibility(View.GONE);
	        }
	
	        holder.agencyTypeView.setText(item.getAgency_type());
	        holder.jobYearAndProjectCountView.setText("从业年限" + item.getWork_year() + "年 项目经验" + item.getExperience() + "个");
	        String star = item.getStar();
	        if (star != null) {
	            holder.starView.setProgress(Integer.valueOf(star));
	        } else {
	            holder.starView.setProgress(0);
	        }
	        holder.moneyView.setText("" + item.getCharge_fee());
	        holder.serviceCountView.setText("已服务次数: " + item.getAdvice() + "次");
	        String experiencelist = item.getExperiencelist();
            if (experiencelist == null || experiencelist.trim().equals("")) {
                holder.experienceView.setText("");
                holder.img_arrow.setImageResource(R.mipmap.expand);
            } else {
                // Collapsed cards show the first two entries. For example, "a,b,c" shows "a" and
                // "b" with the more label visible, while "a,b" shows both and hides the label with
                // INVISIBLE. Expanded cards show every entry with the collapse label and the up
                // arrow.
                String[] array = experiencelist.split(",");
                Boolean expanded = expandedPositions.get(position);
                if (expanded == null || !expanded) {
                    holder.tvMore.setText("更多...");
                    if (array.length <= 2) {
                        holder.tvMore.setVisibility(View.INVISIBLE);
                        holder.experienceView.setText(experiencelist.replace(",", "\n"));
                    } else {
                        holder.tvMore.setVisibility(View.VISIBLE);
                        holder.experienceView.setText(array[0] + "\n" +array[1]);
                    }
                    holder.img_arrow.setImageResource(R.mipmap.expand);
                } else {
                    holder.experienceView.setText(experiencelist.replace(",", "\n"));
                    holder.img_arrow.setImageResource(R.mipmap.up);
                    holder.tvMore.setText("收起");
                    holder.tvMore.setVisibility(array.length <= 2 ? View.INVISIBLE : View.VISIBLE);
                }
            }
        } else {
        	holder.tv_tips.setText(loadMoreText);
        }
    }
    
    @Override
    public int getItemCount() {
        return items.size() + 1;
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_projects:
                // An absent position is added as true and a present one is removed. The whole list
                // then rebinds so the card picks up its new state.
                if (expandedPositions.get(view.getTag()) == null) {
                    expandedPositions.put((Integer) view.getTag(), true);
                } else {
                    expandedPositions.remove(view.getTag());
                }
                notifyDataSetChanged();
                break;
            default:
                // Taps are dropped when no listener is set; the tag is the card position set in
                // bindItemViewHolder.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, (Integer) view.getTag());
                }
                break;
        }
    }

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		return createItemViewHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemViewHolder((AgentItemViewHolder) holder, position);
	}

}
