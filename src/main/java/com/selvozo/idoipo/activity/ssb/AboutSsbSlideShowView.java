/*
 * Auto-advancing carousel of five image pages with a matching row of five dots. The constructor
 * inflates the layout, builds the pages and dots, and installs the adapter, the page listener and
 * a replacement scroller. It then starts a single-thread scheduler that, after one second and
 * every five seconds after that, advances currentPage and messages the handler. Detaching shuts
 * the scheduler down, and a later attach starts a new one. Each page selection resyncs currentPage
 * and the dot highlights.
 */
package com.selvozo.idoipo.activity.ssb;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvozo.idoipo.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class AboutSsbSlideShowView extends FrameLayout {

	Context context;

	ViewPager viewPager;

	/**
	 * Index of the page shown; written by the page listener on the UI side and by SlideAdvanceTask
	 * on the scheduler thread.
	 */
	int currentPage = 0;

	private List<ImageView> pageViews;

	private List<View> dotViews;

	private ScheduledExecutorService scheduler;

	/**
	 * Created while the view is constructed; it receives every message sent by SlideAdvanceTask.
	 */
	private Handler handler = new AboutSsbSlideShowHandler(this);
	
	private class PageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Set false by DRAGGING and true by SETTLING, so it records which of the two came last
		 * before IDLE.
		 */
		boolean isDragging = false;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case ViewPager.SCROLL_STATE_DRAGGING:
				isDragging = false;
				break;
			case ViewPager.SCROLL_STATE_SETTLING:

				isDragging = true;
				break;
			// When scrolling stops and the last change was not SETTLING, the ends wrap: resting on
			// the last page jumps to page 0, and resting on page 0 jumps to the last page.
			case ViewPager.SCROLL_STATE_IDLE:
				if (viewPager.getCurrentItem() == viewPager.getAdapter()
						.getCount() - 1 && !isDragging) {
					viewPager.setCurrentItem(0);
				} else if (viewPager.getCurrentItem() == 0 && !isDragging) {
					viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
				}
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Only the dot at the selected position gets the focus image and all others get blur,
			// which relies on dots and pages having the same count.
			currentPage = position;
			for (int i = 0; i < dotViews.size(); i++) {
				if (i == position) {
					dotViews.get(position)
							.setBackgroundResource(R.mipmap.focus);
				} else {
					dotViews.get(i)
							.setBackgroundResource(R.mipmap.blur);
				}
			}
		}
	}


	public AboutSsbSlideShowView(Context context) {

		this(context, null);

	}

	public AboutSsbSlideShowView(Context context, AttributeSet attrs) {

		this(context, attrs, 0);

	}

	public AboutSsbSlideShowView(Context context, AttributeSet attrs,
			int defStyle) {

		super(context, attrs, defStyle);

		this.context = context;
		initViews();
		startAutoScroll();

	}

	private void startAutoScroll() {
		// A new executor is created each time, because the shutdownNow in onDetachedFromWindow
		// leaves the old one unusable.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// 1秒后开始，每5秒钟切换一次图片显示
		scheduler.scheduleAtFixedRate(new SlideAdvanceTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// attached again after a detach: the pages move on again
		if (scheduler.isShutdown()) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Cancels further runs of SlideAdvanceTask while the view is off the window.
		scheduler.shutdownNow();
	}

	private void initViews() {

		pageViews = new ArrayList<>();
		dotViews = new ArrayList<>();

		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.about_ssb_slideshow, this, true);

		LinearLayout dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		
		ImageView firstPage = new ImageView(context);
		firstPage.setBackgroundResource(R.mipmap.l1_pager);
		firstPage.setScaleType(ImageView.ScaleType.FIT_XY);
		pageViews.add(firstPage);

		ImageView secondPage = new ImageView(context);
		secondPage.setBackgroundResource(R.mipmap.l1_pager);
		secondPage.setScaleType(ImageView.ScaleType.FIT_XY);
		pageViews.add(secondPage);

		ImageView thirdPage = new ImageView(context);
		thirdPage.setBackgroundResource(R.mipmap.l1_pager);
		thirdPage.setScaleType(ImageView.ScaleType.FIT_XY);
		pageViews.add(thirdPage);

		ImageView fourthPage = new ImageView(context);
		fourthPage.setBackgroundResource(R.mipmap.l1_pager);
		fourthPage.setScaleType(ImageView.ScaleType.FIT_XY);
		pageViews.add(fourthPage);

		ImageView fifthPage = new ImageView(context);
		fifthPage.setBackgroundResource(R.mipmap.l1_pager);
		fifthPage.setScaleType(ImageView.ScaleType.FIT_XY);
		pageViews.add(fifthPage);

		// Five dots for the five pages, with 5 pixel side margins; their images stay unset until
		// the first page selection.
		for (int i = 0; i < 5; i++) {
			ImageView view = new ImageView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = 5;
			params.rightMargin = 5;
			dotLayout.addView(view, params);
			dotViews.add(view);
		}

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setFocusable(true);

		SlideAdapter adapter = new SlideAdapter();
		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new PageChangeListener());
		// Swaps the ViewPager's private mScroller for a FixedDurationScroller by reflection; if
		// the field is missing or cannot be set, the exception is swallowed and the default
		// scroller stays.
		Field field = null;
		try {
			field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);

			FixedDurationScroller mScroller = new FixedDurationScroller(
					viewPager.getContext());

			field.set(viewPager, mScroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	private class SlideAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		/**
		 * The page view itself serves as the key, which isViewFromObject matches by identity.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	private class SlideAdvanceTask implements Runnable {
		
		@Override
		public void run() {
			synchronized (viewPager) {
				// Wraps after the last page: with five pages, page 4 advances to 0.
				currentPage = (currentPage + 1) % pageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}
	}
}
