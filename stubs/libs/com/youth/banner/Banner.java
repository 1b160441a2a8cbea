// Stand-in for youth banner 1.4 (com.youth.banner): written from the app's calls, not the library's source.
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {
    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<Object> mImageUrls = new ArrayList<>();
    private List<View> mImageViews = new ArrayList<>();
    private ImageLoaderInterface mImageLoader;
    private OnBannerListener mListener;
    private int mDelayTime = 2000;
    private boolean mAutoPlaying;
    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            int count = mImageViews.size();
            if (count > 1) {
                // The library pads its pages for a seamless loop, but this stub jumps from the
                // last page back to the first without animation.
                int next = (mViewPager.getCurrentItem() + 1) % count;
                mViewPager.setCurrentItem(next, next != 0);
            }
            mHandler.postDelayed(this, mDelayTime);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        mImageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        mImageUrls.clear();
        if (imageUrls != null) mImageUrls.addAll(imageUrls);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        mDelayTime = delayTime;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        mViewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        mViewPager.setPageTransformer(reverseDrawingOrder, transformer);
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Unlike the library's banner, no indicator or title strip is built here; only the image pages
     * are added.
     */
    @SuppressWarnings("unchecked")
    public Banner start() {
        final List<View> views = new ArrayList<>();
        Context context = getContext();
        for (int i = 0; i < mImageUrls.size(); i++) {
            View view = mImageLoader == null ? null : mImageLoader.createImageView(context);
            if (view == null) view = new ImageView(context);
            if (view instanceof ImageView) ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mImageLoader != null) mImageLoader.displayImage(context, mImageUrls.get(i), view);
            final int position = i;
            view.setOnClickListener(v -> {
                if (mListener != null) mListener.OnBannerClick(position);
            });
            views.add(view);
        }
        mImageViews = views;
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = views.get(position);
                if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        startAutoPlay();
        return this;
    }

    public Banner startAutoPlay() {
        mAutoPlaying = true;
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, mDelayTime);
        return this;
    }

    public Banner stopAutoPlay() {
        mAutoPlaying = false;
        mHandler.removeCallbacks(mTask);
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mAutoPlaying) {
            int action = ev.getActionMasked();
            mHandler.removeCallbacks(mTask);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) mHandler.postDelayed(mTask, mDelayTime);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoPlaying) startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mTask);
    }
}
