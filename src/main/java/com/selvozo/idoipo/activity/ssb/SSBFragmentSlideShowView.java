/*
 * Home slideshow view that inflates a pager with a row of dots, asks the server for images, and
 * moves to the next page every five seconds. HomeImageCallback fills imageViews and dots, the
 * shared lists that the adapter, AutoSlideTask and PageChangeListener all read. A background
 * scheduler advances currentIndex and posts to SlideShowHandler, which moves the pager on the main
 * thread; PageChangeListener writes currentIndex back when the user swipes. The scheduler stops on
 * detach and is recreated on the next attach.
 */
package com.selvozo.idoipo.activity.ssb;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.selvozo.idoipo.global.IdoipoApplication;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SSBFragmentSlideShowView extends FrameLayout {

    /**
     * Single background thread that runs AutoSlideTask; startAutoSlide replaces it once it has
     * been shut down.
     */
    private ScheduledExecutorService scheduler;
    Context context;
    DisplayImageOptions displayOptions;
    ViewPager viewPager;
    List<View> dots;
    List<ImageView> imageViews;
    LinearLayout dotLayout;
    /**
     * Page shown or about to be shown; both the scheduler thread and the main thread write it.
     */
    int currentIndex = 0;
    private IdoipoDataFetcher dataFetcher = null;

    public SSBFragmentSlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSBFragmentSlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initViews();
        // The first tick comes one second later and may find no images yet, in which case it
        // skips.
        startAutoSlide();
    }

    /**
     * 开始轮播图切换
     */
    private void startAutoSlide() {
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // 每隔5秒钟切换一张图片
        scheduler.scheduleAtFixedRate(new AutoSlideTask(), 1, 5, TimeUnit.SECONDS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached again after a detach: the slides move on again
        if (scheduler.isShutdown()) {
            startAutoSlide();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // shutdownNow cancels the repeating task, so no page changes are queued while the view is
        // detached.
        scheduler.shutdownNow();
    }

    /**
     * This field initializer runs before the constructor body, so the handler exists before the
     * first tick; it binds to the looper of the thread that builds the view.
     */
    private Handler handler = new SlideShowHandler(this);

    private void initViews() {
        imageViews = new ArrayList<ImageView>();
        dots = new ArrayList<View>();
        LayoutInflater.from(context).inflate(R.layout.fragment_ssb_slideshow, this, true);

        // 点容器
        dotLayout = (LinearLayout) findViewById(R.id.dotLayout);
        dotLayout.removeAllViews();
        dataFetcher = new IdoipoDataFetcher(context);

        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.avator_agent_male) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.avator_agent_male) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.avator_agent_male) // 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
                .considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型//
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
                .displayer(new RoundedBitmapDisplayer(20))// 是否设置为圆角，弧度为多少
                .displayer(new FadeInBitmapDisplayer(100))// 是否图片加载好后渐入的动画时间
                .build();

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        viewPager.setAdapter(new SlideShowPagerAdapter());
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The request starts at once; until the reply arrives the adapter count is 0.
        loadImages();
    }

    private void loadImages() {
        Map<String, String> params = new HashMap<String, String>();
        IdoipoApplication idoipoApplication = IdoipoApplication.getInstance();
        // -1 means no user is signed in, and then the uid parameter is left out.
        if (idoipoApplication.getCurrentUserId() != -1) {
            params.put("uid", "" + idoipoApplication.getCurrentUserId());
        }
        dataFetcher.postRequest("/jp/ajax/main_imglist/", params, new HomeImageCallback(this));
    }

    /**
     * 轮播切换任务
     */
    private class AutoSlideTask implements Runnable {

        @Override
        public void run() {
            // Locks viewPager while it reads imageViews and advances currentIndex; onPageSelected
            // and SlideShowHandler do not take this lock.
            synchronized (viewPager) {
                // 图片尚未加载时跳过，避免除零异常终止定时任务
                if (imageViews.isEmpty()) {
                    return;
                }
                // With 3 images, index 2 becomes 0, so the show wraps back to the first page.
                currentIndex = (currentIndex + 1) % imageViews.size();
                // The pager must be moved on the main thread, so only a message is posted from
                // here.
                handler.obtainMessage().sendToTarget();
            }
        }

    }

    /**
     * 轮播图片状态监听器
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        boolean dragging = false;

        @Override
        public void onPageSelected(int position) {
            // Keeps the auto-slide in step with swipes, so the next tick moves on from the page
            // the user chose.
            currentIndex = position;
            // The selected dot gets disk and all others get circle_gray; this relies on dots and
            // pages sharing indexes.
            for (int i = 0; i < dots.size(); i++) {
                if (i == position) {
                    dots.get(position).setBackgroundResource(R.drawable.disk);
                } else {
                    dots.get(i).setBackgroundResource(R.drawable.circle_gray);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE:
                    // dragging is true after the settling state and false after a drag starts; at
                    // idle, when it is false, the last page jumps to page 0 and page 0 jumps to
                    // the last page.
                    if (viewPager.getCurrentItem() == viewPager.getAdapter()
                            .getCount() - 1 && !dragging) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !dragging) {
                        viewPager.setCurrentItem(viewPager.getAdapter()
                                .getCount() - 1);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    dragging = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    dragging = true;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    private class SlideShowPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The count follows imageViews, so notifyDataSetChanged is needed after that list
            // grows.
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is enough to match them.
            return view == object;
        }


        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position));
        }

        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(imageViews.get(position));

            return imageViews.get(position);
        }

    }
}
