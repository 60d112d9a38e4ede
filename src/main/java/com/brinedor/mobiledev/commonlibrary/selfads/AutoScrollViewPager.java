/*
 * A self-reposting Runnable on a Handler drives the timed page changes, and startAutoScroll arms
 * it. The setters change fields that the next tick or touch reads. dispatchTouchEvent decides on
 * each event whether the parent may take the gesture.
 */
package com.brinedor.mobiledev.commonlibrary.selfads;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that, after startAutoScroll, moves on one page every interval milliseconds, from the last
 * page back to the first (animated only with setBorderAnimation(true)). With slide border mode 2 a swipe
 * past the first or last page is left to the parent.
 */
public class AutoScrollViewPager extends ViewPager {
    private long interval = 1500;
    private boolean borderAnimation = true;
    private int slideBorderMode;
    private float downX;
    private final Handler handler = new Handler();
    /**
     * Each tick reposts itself even when there are fewer than two pages, so a pager whose adapter
     * fills later starts moving with no new start call.
     */
    private final Runnable scrollOnce = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                if (next < count) {
                    setCurrentItem(next, true);
                } else {
                    setCurrentItem(0, borderAnimation);
                }
            }
            // The delay is read on each tick, so a new setInterval value applies from the next
            // repost.
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from queuing two loops, which would page twice as
        // fast.
        handler.removeCallbacks(scrollOnce);
        handler.postDelayed(scrollOnce, interval);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (slideBorderMode == 2 && getParent() != null) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                // downX is set only on ACTION_DOWN; every later event of the gesture compares
                // against it.
                downX = ev.getX();
            }
            // With no adapter, last is 0, the same as the first page.
            int last = getAdapter() == null ? 0 : getAdapter().getCount() - 1;
            // A rightward or zero move on page 0, or a leftward or zero move on the last page,
            // lets the parent intercept; any other move keeps the gesture in the pager.
            boolean pastBorder = (getCurrentItem() == 0 && downX <= ev.getX()) || (getCurrentItem() == last && downX >= ev.getX());
            getParent().requestDisallowInterceptTouchEvent(!pastBorder);
        }
        return super.dispatchTouchEvent(ev);
    }
}
