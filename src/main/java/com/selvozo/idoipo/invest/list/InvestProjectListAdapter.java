/*
 * Backs a list screen that shows an investor profile. Position 0 is a header with the investor's
 * details and an optional inline video. Next come the invested projects, or a single no-data row
 * when there are none, followed by an optional Q&A title row and one row per Q&A entry. getCount
 * and getItemViewType both derive this layout from the sizes of projects and qaList. getView
 * inflates one layout per view type, caches its views in a ViewHolder, then binds by position.
 * Playback is delegated to a VideoPlayerController created in the constructor, and the public
 * setters push the investor, full-screen state and playback position into it.
 */
package com.selvozo.idoipo.invest.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.CommonUtils;
import com.selvozo.idoipo.global.DeviceInfoManager;
import com.selvozo.idoipo.global.ImageUtils;
import com.selvozo.idoipo.model.finance.Investor;
import com.selvozo.idoipo.model.finance.InvestorQA;
import com.selvozo.idoipo.model.finance.Project;
import com.selvozo.idoipo.service.VideoPlayerController;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvestProjectListAdapter extends BaseAdapter  implements
		View.OnClickListener {

	/**
	 * Shared by every adapter instance. Loading, empty-URI and failure all fall back to the
	 * default project image, and RGB_565 stores no alpha channel to save bitmap memory. A
	 * zero-duration fade means images appear without a visible animation.
	 */
	public static DisplayImageOptions projectImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.project_default)
			.showImageForEmptyUri(R.mipmap.project_default).showImageOnFail(R.mipmap.project_default).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
			.bitmapConfig(android.graphics.Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
			.displayer(new FadeInBitmapDisplayer(0)).build();
	
	private String logTag = "InvestProjectListAdapter";

	/**
	 * Keys are adapter positions, so project N sits under key N+1 because the header takes
	 * position 0. Only the presence of a key matters and the Boolean value is never read.
	 * Expansion is tied to the position, not to the project object.
	 */
	private Map<Integer, Boolean> expandedPositions = new HashMap<Integer, Boolean>();
	/**
	 * Read only when binding position 1 while there are no projects; it decides whether the
	 * no-data message is visible.
	 */
	private boolean showNoData = false;

	public void setShowNoData(boolean showNoData) {
		this.showNoData = showNoData;
		notifyDataSetChanged();
	}

	/**
	 * The position is also stored so that a later setInvestor call can seek back to it after the
	 * URL changes.
	 */
	public void setCurrentPosition(long currentPosition) {
		this.currentPosition = currentPosition;
		if (videoController != null) {
			videoController.seekTo(currentPosition);
		}
		Log.d(logTag, "resume mCurrentPostion = " + currentPosition);
	}

	private volatile int loadState = 0;

	public void setQaList(List<InvestorQA> qaList) {
		this.qaList = qaList;
	}

	/**
	 * The investor must not be null, because its video URL is read whenever the controller exists,
	 * and the constructor always creates one. Passing fullScreen to setStopped keeps the inline
	 * player stopped while full-screen playback is active.
	 */
	public void setInvestor(Investor investor) {
		this.investor = investor;

		if (videoController != null) {
			videoController.setUrl(this.investor.getVideo());
			videoController.setStopped(fullScreen);
			videoController.seekTo(currentPosition);
		}
	}

	private long currentPosition = 0;
	private List<Project> projects = new ArrayList<Project>();
	private List<InvestorQA> qaList;
	private Investor investor;
	private boolean introExpanded = false;

	/**
	 * Guards attachSurfaceListener so it runs only once, even though the header is rebound on
	 * every notifyDataSetChanged.
	 */
	private boolean videoInitialized = false;

	private volatile boolean fullScreen = false;

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		if (videoController != null) {
			videoController.setStopped(this.fullScreen);
		}
	}

	/**
	 * Every value returned by getItemViewType must be below this count for convertView recycling
	 * to work.
	 */
	@Override
	public int getViewTypeCount() {
		return 6;
	}

	/**
	 * A null list leaves the empty default in place, which makes the adapter show the no-data row.
	 * A non-null list is kept by reference, so the caller's later changes show up after
	 * notifyDataSetChanged.
	 */
	public InvestProjectListAdapter(Context context, List<Project> datas) {
		if (datas != null) {
			this.projects = datas;
		}
		this.context = context;
		this.videoController = new VideoPlayerController(context);
	}

	@Override
	public int getCount() {
		// With no projects, one no-data row stands in for them. Example: 3 projects and 2 Q&A
		// entries give 3 + 1 title + 2 + 1 header = 7 rows; 0 projects and 2 Q&A entries give 1 +
		// 1 + 2 + 1 = 5.
		int count = 0;
		if (projects == null || projects.size() == 0) {
			count += 1;
		} else {
			count += projects.size();
		}

		if (qaList != null && qaList.size() != 0) {
			count += 1;
			count += qaList.size();
		}

		// plus investor info header;
		count += 1;
		return count;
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

		final ViewHolder holder;
		int viewType = getItemViewType(position);
		// Each branch inflates the layout for one view type and fills in only that type's
		// ViewHolder fields; the rest stay null. Binding relies on those nulls to skip views the
		// row does not have.
		if (convertView == null) {
			holder = new ViewHolder();
			View view = null;
			if (viewType == 0) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.investor_info_header, null);
				holder.corpView = (TextView) view.findViewById(R.id.tv_investor_corp);
				holder.investorNameView = (TextView) view.findViewById(R.id.tv_investor_name);
				holder.teamTagView = (TextView) view.findViewById(R.id.tv_investor_team_tag);

				holder.positionView = (TextView) view.findViewById(R.id.tv_investor_position);
				holder.avatarView = (ImageView) view.findViewById(R.id.img_investor);
				holder.levelView = (TextView) view.findViewById(R.id.tv_level);
				holder.moneyRangeView = (TextView) view.findViewById(R.id.tv_money_range);
				holder.domainView = (TextView) view.findViewById(R.id.tv_domain);
				holder.cityView = (TextView) view.findViewById(R.id.tv_corp_city);
				holder.introView = (TextView) view.findViewById(R.id.tv_introduction);
				holder.textureView = (TextureView) view.findViewById(R.id.textureview);

				holder.videoLayout = (RelativeLayout) view.findViewById(R.id.rl_videoLayout);
				holder.videoLayout.setOnClickListener(this);
				holder.mediaControllerView = (RelativeLayout) view.findViewById(R.id.mediacontroller);
				// Keeps the most recently inflated header's controller bar so onClick can toggle
				// it without a holder.
				mediaControllerLayout = holder.mediaControllerView;
				holder.playPauseButton = (ImageButton) view.findViewById(R.id.mediacontroller_play_pause);
				holder.fullScreenButton = (Button) view.findViewById(R.id.btn_fullscreen);
				holder.seekBar = (SeekBar) view.findViewById(R.id.mediacontroller_seekbar);

				// layout params of video layout.
				int screenWidth = DeviceInfoManager.getScreenDisplay(context).widthPixels;
				ViewGroup.LayoutParams layoutParam = holder.videoLayout.getLayoutParams();
				// Integer arithmetic gives a fixed aspect ratio; for example, a 1080-pixel-wide
				// screen gives 1080 * 43 / 75 = 619 pixels of height.
				layoutParam.height = screenWidth * 43 / 75;
				holder.videoLayout.setLayoutParams(layoutParam);

			} else if (viewType == 2) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data, null);
				// The message starts hidden and the retry button stays hidden. Binding then shows
				// or hides noDataLayout from showNoData.
				view.findViewById(R.id.layout_no_data).setVisibility(View.GONE);
				view.findViewById(R.id.layout_no_data).setBackgroundColor(Color.WHITE);
				view.findViewById(R.id.again).setVisibility(View.GONE);
				view.setBackgroundColor(Color.WHITE);
				holder.introView = (TextView) view.findViewById(R.id.no_data_tip);
				holder.introView.setText("暂无已投项目");
				holder.retryButton = (Button) view.findViewById(R.id.again);
				holder.retryButton.setVisibility(View.GONE);
				holder.noDataLayout = view.findViewById(R.id.layout_no_data);

			} else if (viewType == 1) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invest_project_item, null);
				holder.titleView = (TextView) view.findViewById(R.id.tv_project_name);
				holder.descriptionView = (TextView) view.findViewById(R.id.tv_project_descr);
				holder.logoView = (ImageView) view.findViewById(R.id.img_project_logo);
				holder.viaSsbView = view.findViewById(R.id.v_via_ssb);
			} else if (viewType == 4) {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.investor_item_qa_title, null);

			} else {
				view = LayoutInflater.from(parent.getContext()).inflate(R.layout.investor_item_qa, null);
				holder.titleView = (TextView) view.findViewById(R.id.txt_q);
				holder.descriptionView = (TextView) view.findViewById(R.id.txt_a);
			}
			view.setTag(holder);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// bind view;
		if (position == 0) {
			bindInvestorInfo(holder);
		} else {
			if (projects == null || projects.size() == 0) {
				if (position == 1) {
					holder.noDataLayout.setVisibility(showNoData ? View.VISIBLE : View.GONE);
				} else {
					// The empty-project layout shifts Q&A rows by 3 (header, no-data row, title).
					// Example: with 2 entries, position 3 maps to index 0 and position 4 to index
					// 1. The title row at position 2 gives -1, and the range check below skips it.
					int qaIndex = position - 3 - projects.size();
					if (qaIndex >= 0 && qaIndex < qaList.size()) {
						InvestorQA qa = qaList.get(qaIndex);
						if (holder.titleView != null) {
							holder.titleView.setText("Q: "+qa.getQ());
						}

						if (holder.descriptionView != null) {
							holder.descriptionView.setText("A: "+qa.getA());
						}
					}
				}
			} else {

				if (position > 0 && position <= projects.size()) {
					Project project = projects.get(position - 1);
					if (holder.logoView != null) {
						// The listener sets the default logo when loading starts, so a recycled
						// row does not briefly show the previous project's logo.
						ImageLoader.getInstance().displayImage(project.getLogo(), holder.logoView,
								projectImageOptions, new SimpleImageLoadingListener() {

									@Override
									public void onLoadingStarted(String imageUri, View view) {
										holder.logoView.setImageResource(R.mipmap.project_default);
									}

									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
										holder.logoView.setImageResource(R.mipmap.project_default);
									}

									@Override
									public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
										holder.logoView.setImageBitmap(loadedImage);
									}
								});
					}

					if (holder.titleView != null) {
						holder.titleView.setText(project.getName());
					}

					if (holder.descriptionView != null) {
						holder.descriptionView.setText(project.getDes());
						// A collapsed description is capped at 5 lines with a trailing ellipsis;
						// expanded, it has no line limit.
						if (expandedPositions.get(position) != null) {
							holder.descriptionView.setMaxLines(Integer.MAX_VALUE);
						} else {
							holder.descriptionView.setMaxLines(5);
							holder.descriptionView.setEllipsize(TruncateAt.END);
						}
						// The tag carries the adapter position so onClick can toggle the right
						// entry in expandedPositions.
						holder.descriptionView.setTag(position);
						holder.descriptionView.setOnClickListener(this);
					}

					if (holder.viaSsbView != null) {
						if (project.isViaSSB()) {
							holder.viaSsbView.setVisibility(View.VISIBLE);
						} else {
							holder.viaSsbView.setVisibility(View.GONE);
						}
					}
				} else {
					// Position projects.size() + 1 is the Q&A title row and has nothing to bind.
					// Other rows subtract 2 (header and title): with 3 projects, position 5 maps
					// to index 0.
					if (position != projects.size() + 1) {
						int qaIndex = position - 2 - projects.size();
						if (qaIndex >= 0 && qaIndex < qaList.size()) {
							InvestorQA qa = qaList.get(qaIndex);
							if (holder.titleView != null) {
								holder.titleView.setText(qa.getQ());
							}

							if (holder.descriptionView != null) {
								holder.descriptionView.setText(qa.getA());
							}
						}

					}
				}
			}
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Types: 0 is the header, 1 a project, 2 the no-data row, 4 the Q&A title and 5 a Q&A
		// entry. Without projects, the title moves to position 2 because the no-data row takes
		// position 1.
		if (position == 0) {
			return 0;
		} else if (projects == null || projects.size() == 0) {
			if (position == 1) {
				return 2;
			} else if (position == projects.size() + 2) {
				return 4;
			} else {
				return 5;
			}
		} else if (position > 0 && position <= projects.size()) {
			return 1;
		} else if (position == projects.size() + 1) {
			return 4;
		} else {
			return 5;
		}
	}

	/**
	 * Runs for the header on every rebind and does nothing until an investor has been set.
	 */
	private void bindInvestorInfo(final ViewHolder holder) {
		if (investor != null) {
			if (holder.investorNameView != null) {
				holder.investorNameView.setText(investor.getTruename());
			}

			if (holder.corpView != null) {
				holder.corpView.setText(investor.getInst());
			}

			if (holder.positionView != null) {
				holder.positionView.setText(investor.getPos());
			}

			if (holder.introView != null) {
				holder.introView.setText(investor.getIntro());
				if (introExpanded) {
					holder.introView.setMaxLines(Integer.MAX_VALUE);
				} else {
					// A collapsed intro is capped at 3 lines; tapping it flips introExpanded and
					// refreshes the list.
					holder.introView.setMaxLines(3);
					holder.introView.setEllipsize(TruncateAt.END);
				}
				holder.introView.setOnClickListener(this);
			}

			if (holder.levelView != null) {
				// The pipe is escaped because String.split takes a regular expression, where a
				// bare | means alternation. The parts are then joined with " | ".
				List<String> levels = Arrays.asList(investor.getLevel().split("\\|"));
				holder.levelView.setText(CommonUtils.joinList(levels, " | "));
			}

			if (holder.domainView != null) {
				List<String> domains = Arrays.asList(investor.getArea().split("\\|"));
				holder.domainView.setText(CommonUtils.joinList(domains, " | "));
			}

			if (holder.moneyRangeView != null) {
				String moneyRange = investor.getMoneyRange("万");
				// A lower bound of zero with no upper limit is shown as the no-limit label
				// instead.
				if ("0万以上".equals(moneyRange)) {
					moneyRange = "金额不限";
				}
				holder.moneyRangeView.setText(moneyRange);
			}

			if (holder.avatarView != null) {
				ImageLoader.getInstance().displayImage(investor.getHeadimg(), holder.avatarView,
						ImageUtils.avatorOptions);
			}

			if (holder.cityView != null) {
				holder.cityView.setText(investor.getCity());
			}

			if (holder.teamTagView != null) {
				if (investor.getType() == 1) {
					holder.teamTagView.setVisibility(View.VISIBLE);
				} else {
					holder.teamTagView.setVisibility(View.GONE);
				}
			}
			// The video area is hidden first and shown again below only when the investor has a
			// non-empty video URL.
			if (holder.videoLayout != null) {
				holder.videoLayout.setVisibility(View.GONE);
			}

			// Views are rebound on each call because the header row may have been inflated again
			// since the last bind.
			if (videoController != null) {
				videoController.bindViews(holder.seekBar, holder.playPauseButton, holder.textureView,
						holder.fullScreenButton);
			}

			if (holder.textureView != null) {
				if (TextUtils.isEmpty(investor.getVideo())) {
					holder.videoLayout.setVisibility(View.GONE);
				} else {
					holder.videoLayout.setVisibility(View.VISIBLE);
					if (!videoInitialized) {
						videoInitialized = true;
						if (videoController != null) {
							videoController.attachSurfaceListener();
						}
					}

				}
			}

		}
	}

	private RelativeLayout mediaControllerLayout;

	/**
	 * A single listener serves three views and tells them apart by view id. The first two cases
	 * change expansion state and redraw the list.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_introduction:
			introExpanded = !introExpanded;
			notifyDataSetChanged();
			break;
		case R.id.tv_project_descr:
			// The tag is the Integer set while binding the description. A second tap removes the
			// key, which collapses the text again.
			int position = (Integer) v.getTag();
			if (expandedPositions.get(position) == null) {
				expandedPositions.put(position, true);
			} else {
				expandedPositions.remove(position);
			}
			notifyDataSetChanged();
			break;
		case R.id.rl_videoLayout:
			// This toggles only the controller bar of the most recently inflated header.
			if (mediaControllerLayout != null) {
				if (mediaControllerLayout.getVisibility() == View.VISIBLE) {
					mediaControllerLayout.setVisibility(View.GONE);
				} else {
					mediaControllerLayout.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	private Context context;

	private VideoPlayerController videoController;

	/**
	 * One holder type serves all rows. Only the fields for the inflated view type are set, which
	 * is why binding checks each field for null.
	 */
	public class ViewHolder {
		public TextView titleView;
		public TextView descriptionView;
		public ImageView logoView;

		public TextView corpView;
		public TextView investorNameView;
		public TextView teamTagView;

		public TextView positionView;
		public ImageView avatarView;
		public TextView levelView;
		public TextView moneyRangeView;
		public TextView domainView;
		public TextView cityView;
		public TextView introView;

		public View viaSsbView;

		private TextureView textureView;
		private RelativeLayout videoLayout;

		private RelativeLayout mediaControllerView;
		private ImageButton playPauseButton;
		private Button fullScreenButton;
		private SeekBar seekBar;
		public Button retryButton;
		public View noDataLayout;

	}
}
