// Stand-in for com.asksira:loopingviewpager (LoopingViewPager), which no registry serves here:
// only the members the app calls.
package com.asksira.loopingviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** A ViewPager that wraps from the last page to the first and turns its pages by itself. */
public class LoopingViewPager extends ViewPager {

    private int interval = 5000;
    private boolean autoScrollPaused = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Function2<Integer, Float, Unit> onIndicatorProgress;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter == null || adapter.getCount() < 2 || autoScrollPaused) return;
            setCurrentItem(getCurrentItem() + 1 < adapter.getCount() ? getCurrentItem() + 1 : 0, true);
            handler.postDelayed(this, interval);
        }
    };

    public LoopingViewPager(Context context) {
        this(context, null);
    }

    public LoopingViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onIndicatorProgress == null || !(getAdapter() instanceof LoopingPagerAdapter)) return;
                LoopingPagerAdapter<?> adapter = (LoopingPagerAdapter<?>) getAdapter();
                int count = adapter.getListCount();
                if (count == 0) return;
                // The indicator follows the item a page shows; leaving the last item heads for the first.
                int item = adapter.getListPosition(position);
                onIndicatorProgress.invoke(item, positionOffset);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state != SCROLL_STATE_IDLE || !(getAdapter() instanceof LoopingPagerAdapter)) return;
                LoopingPagerAdapter<?> adapter = (LoopingPagerAdapter<?>) getAdapter();
                if (!adapter.wraps()) return;
                // On a wrap copy, jump without animation to the page it copies.
                if (getCurrentItem() == 0) setCurrentItem(adapter.getListCount(), false);
                else if (getCurrentItem() == adapter.getListCount() + 1) setCurrentItem(1, false);
            }
        });
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof LoopingPagerAdapter && ((LoopingPagerAdapter<?>) adapter).wraps()) setCurrentItem(1, false);
        resumeAutoScroll();
    }

    /** The number of dots an indicator shows: the items, without the wrap copies. */
    public int getIndicatorCount() {
        PagerAdapter adapter = getAdapter();
        return adapter instanceof LoopingPagerAdapter ? ((LoopingPagerAdapter<?>) adapter).getListCount()
                : adapter == null ? 0 : adapter.getCount();
    }

    public Function2<Integer, Float, Unit> getOnIndicatorProgress() {
        return onIndicatorProgress;
    }

    /** Called while pages move: the item being left and how far (0 to 1) towards the next. */
    public void setOnIndicatorProgress(Function2<Integer, Float, Unit> onIndicatorProgress) {
        this.onIndicatorProgress = onIndicatorProgress;
    }

    /** Milliseconds between automatic page turns. */
    public void setInterval(int interval) {
        this.interval = interval;
        resumeAutoScroll();
    }

    public void pauseAutoScroll() {
        autoScrollPaused = true;
        handler.removeCallbacks(turnPage);
    }

    public void resumeAutoScroll() {
        autoScrollPaused = false;
        handler.removeCallbacks(turnPage);
        handler.postDelayed(turnPage, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }
}
