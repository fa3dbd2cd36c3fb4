/*
 * Shows a three-page introduction pager and leads to registration. onCreate inflates one page per
 * image, hands the list to ImagePagerAdapter, turns off cycling, hides the start button and
 * collects the indicator dots already in the layout. onPageSelected reveals the start button on
 * the last page and moves the dark dot to the selected page. The start button opens
 * RegisterActivity and closes this screen, while clicks on the skip view go to a
 * RegisterClickListener.
 */
package com.selvozo.idoipo.activity.user.register_login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.AppPrefrence;

import java.util.ArrayList;
import java.util.List;

/**
 * 第一次启动时显示的几张静态图片
 */
public class FirstLaunchActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private View startButton;
    private LinearLayout indicatorLayout;
    private ImagePagerAdapter pagerAdapter;

    /**
     * Prebuilt page views; the adapter shows these same instances, and their count decides which
     * page is last.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    private AutoScrollViewPager introPager;
    /**
     * Index of the page whose indicator dot was last set dark by onPageSelected; starts at 0.
     */
    private int currentPage;
    private List<ImageView> indicatorViews = new ArrayList<>();
    private View skipView;

    private cn.pedant.SweetAlert.SweetAlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.first_launch);

        introPager = (AutoScrollViewPager) findViewById(R.id.pager_introduction);
        int[] images = new int[] {R.mipmap.l1_pager, R.mipmap.l2_pager, R.mipmap.l3_pager};

        // 将每张图片填充成引导页加入到pageViews中
        for (int i = 0; i < images.length; i++) {
            View pageView = getLayoutInflater().inflate(R.layout.item_full_imageview, null);
            ImageView imageView = (ImageView) pageView.findViewById(R.id.imageview_pager);
            imageView.setImageResource(images[i]);
            pageViews.add(pageView);
        }

        skipView = findViewById(R.id.v_skip);
        skipView.setOnClickListener(new RegisterClickListener(FirstLaunchActivity.this));

        pagerAdapter = new ImagePagerAdapter(getLayoutInflater(), pageViews);
        introPager.addOnPageChangeListener(this);
        introPager.setAdapter(pagerAdapter);
        // Cycling is turned off in AutoScrollViewPager, so paging ends at the last image instead
        // of wrapping around.
        introPager.setCycle(false);

        startButton = findViewById(R.id.btn_start);
        startButton.setOnClickListener(this);
        // Stays hidden until onPageSelected reaches the last page.
        startButton.setVisibility(View.INVISIBLE);

        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicators);
        // 添加下方的小圆点作为指示器
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            indicatorViews.add((ImageView) indicatorLayout.getChildAt(i));
        }

        // This runs in onCreate, so the value is stored as soon as the screen opens, whether or
        // not the user pages to the end.
        AppPrefrence.setFirstTime(this, 1);
        loadingDialog = new cn.pedant.SweetAlert.SweetAlertDialog(this, cn.pedant.SweetAlert.SweetAlertDialog.PROGRESS_TYPE).setTitleText("正在登录...");
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // 若滑到最后一页，则显示“开始”按钮
        if (position == pageViews.size() - 1) {
            startButton.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.INVISIBLE);
        }
        // 每换一页对应的指示器也换一下
        if (currentPage != position) {
            indicatorViews.get(currentPage).setImageResource(R.drawable.disk);
            indicatorViews.get(position).setImageResource(R.drawable.disk_dark);
            currentPage = position;
        }
    }

    private void goToRegister() {
        Intent intent = new Intent(FirstLaunchActivity.this, RegisterActivity.class);
        intent.putExtra("isNewVersionApi", true);
        intent.putExtra("reg_type", 0);
        intent.putExtra("isFromPanel", true);
        startActivity(intent);
        // Finishing removes the introduction from the back stack, so pressing Back from
        // registration does not return here.
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start:
                goToRegister();
                break;
            default:
                break;
        }
    }

    /**
     * 将图片填充成viewpager需要滑动的效果
     */
    public class ImagePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;
        private List<View> views;

        public ImagePagerAdapter(LayoutInflater inflater, List<View> views){
            this.views = views;
            this.inflater = inflater;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed from the container but stays in the list, so instantiateItem can
            // add the same instance again later.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = views.get(position);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }
    }
}
