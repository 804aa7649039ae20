// Stand-in for com.github.zhpanvip:bannerviewpager's com.zhpan.bannerview.BannerViewPager (not served by
// any registry): a banner that pages through its adapter's pages.
package com.zhpan.bannerview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

/**
 * Shows the adapter's pages in a ViewPager2 and turns to the next page every few seconds while it is
 * on screen (and, given a lifecycle, while that is resumed); the last page is followed by the first.
 */
public class BannerViewPager<T> extends RelativeLayout {
    private static final long INTERVAL_MS = 3000;

    /** Told which page was clicked. */
    public interface OnPageClickListener {
        void onPageClick(View clickedView, int position);
    }

    private final ViewPager2 mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private BaseBannerAdapter<T> mAdapter;
    private OnPageClickListener mPageClickListener;
    private Lifecycle mLifecycle;
    private boolean mLooping;

    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            mLooping = false;
            if (!canLoop()) {
                return;
            }
            int count = mAdapter.getItemCount();
            // After the last page this scrolls back to the first, whereas the library's default
            // loop keeps moving forward.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            startLoop();
        }
    };

    private final LifecycleEventObserver mLifecycleObserver = new LifecycleEventObserver() {
        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event == Lifecycle.Event.ON_RESUME) {
                startLoop();
            } else if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_DESTROY) {
                stopLoop();
            }
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager2(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Turns pages only while this lifecycle is resumed. */
    public BannerViewPager<T> setLifecycleRegistry(Lifecycle lifecycle) {
        if (mLifecycle != null) {
            mLifecycle.removeObserver(mLifecycleObserver);
        }
        mLifecycle = lifecycle;
        lifecycle.addObserver(mLifecycleObserver);
        return this;
    }

    /** The adapter that makes the pages (shown from create on). */
    public BannerViewPager<T> setAdapter(BaseBannerAdapter<T> adapter) {
        mAdapter = adapter;
        adapter.setPageClickListener(mPageClickListener);
        return this;
    }

    /** Told the position of a page that is clicked. */
    public BannerViewPager<T> setOnPageClickListener(OnPageClickListener listener) {
        mPageClickListener = listener;
        if (mAdapter != null) {
            mAdapter.setPageClickListener(listener);
        }
        return this;
    }

    /** Shows these items as pages, from the first, through the adapter set before. */
    public void create(List<T> data) {
        if (mAdapter == null) {
            throw new IllegalStateException("setAdapter must be called before create");
        }
        stopLoop();
        mAdapter.setData(data);
        if (mViewPager.getAdapter() != mAdapter) {
            mViewPager.setAdapter(mAdapter);
        }
        mViewPager.setCurrentItem(0, false);
        startLoop();
    }

    private boolean canLoop() {
        return mAdapter != null && mAdapter.getItemCount() > 1 && isAttachedToWindow()
                && (mLifecycle == null || mLifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
    }

    private void startLoop() {
        if (!mLooping && canLoop()) {
            mLooping = true;
            mHandler.postDelayed(mNextPage, INTERVAL_MS);
        }
    }

    private void stopLoop() {
        mLooping = false;
        mHandler.removeCallbacks(mNextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startLoop();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopLoop();
        super.onDetachedFromWindow();
    }
}
