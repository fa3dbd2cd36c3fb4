/*
 * Fills the slideshow when the home image list reply arrives. The JSON reply is parsed, and for
 * each image a page view and an indicator dot are added to the lists and dot layout shared with
 * SSBFragmentSlideShowView. The pager adapter is then refreshed, and the ViewPager's scroller is
 * swapped by reflection for a FixedDurationScroller. Errors are ignored.
 */
package com.selvozo.idoipo.activity.ssb;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.selvozo.idoipo.R;
import com.selvozo.idoipo.global.IdoipoDataFetcher;
import com.selvozo.idoipo.model.home.HomeImageList;
import com.selvozo.idoipo.vo.HomeImageListVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.List;

class HomeImageCallback implements IdoipoDataFetcher.OnIdoipoReqCallBack {
    final SSBFragmentSlideShowView slideShow;

    HomeImageCallback(SSBFragmentSlideShowView slideShow) {
        this.slideShow = slideShow;
    }

    @Override
    public void onResponse(String response) {
        HomeImageListVO imagesVO = JSON.parseObject(response, HomeImageListVO.class);
        // A null parse result, a non-zero rescode or a null content list leaves the slideshow
        // unchanged.
        if (imagesVO != null && imagesVO.getRescode() == 0) {
            List<HomeImageList> imageList = imagesVO.getContent();

            if(imageList != null){
                ImageView imageView;
                for (HomeImageList image : imageList) {
                    imageView = new ImageView(slideShow.context);
                    imageView.setBackgroundResource(R.mipmap.l1_pager);
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    slideShow.imageViews.add(imageView);
                    // The URL is the item's aUrl joined directly to its image path, with no
                    // separator added.
                    ImageLoader.getInstance().displayImage(image.getaUrl() + image.getImage(), imageView, slideShow.displayOptions);
                    // 添加点布局
                    imageView = new ImageView(slideShow.context);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = 5;
                    layoutParams.rightMargin = 5;
                    slideShow.dotLayout.addView(imageView, layoutParams);
                    // dots and imageViews grow together, so dot i belongs to page i.
                    slideShow.dots.add(imageView);
                }
                // The adapter's count is read from imageViews, so the pager only picks up the new
                // pages after this call.
                slideShow.viewPager.getAdapter().notifyDataSetChanged();

                try {
                    Field mScroller;
                    // mScroller is private, so it is reached by reflection; if it is missing or
                    // cannot be set, the error is printed and the default scroller stays.
                    mScroller = ViewPager.class.getDeclaredField("mScroller");
                    mScroller.setAccessible(true);

                    FixedDurationScroller slideScroller = new FixedDurationScroller(slideShow.viewPager.getContext());
                    mScroller.set(slideShow.viewPager, slideScroller);
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * With no images, AutoSlideTask keeps skipping its turns.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {
    }
}
