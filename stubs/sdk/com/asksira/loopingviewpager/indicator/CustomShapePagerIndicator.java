// Stand-in for com.asksira:loopingviewpager (CustomShapePagerIndicator), which no registry serves
// here: only the members the app calls.
package com.asksira.loopingviewpager.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import kotlin.jvm.functions.Function1;

/** A row of dots, one an item, with a highlighted dot that slides with the pager. */
public class CustomShapePagerIndicator extends FrameLayout {

    private final LinearLayout dots;
    private final FrameLayout highlighter;
    private Function1<? super FrameLayout, ? extends View> highlighterViewDelegate;
    private Function1<? super LinearLayout, ? extends View> unselectedViewDelegate;

    public CustomShapePagerIndicator(Context context) {
        this(context, null);
    }

    public CustomShapePagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        dots = new LinearLayout(context);
        highlighter = new FrameLayout(context);
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(highlighter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public Function1<? super FrameLayout, ? extends View> getHighlighterViewDelegate() {
        return highlighterViewDelegate;
    }

    /** Makes the highlighted dot. */
    public void setHighlighterViewDelegate(Function1<? super FrameLayout, ? extends View> delegate) {
        highlighterViewDelegate = delegate;
        highlighter.removeAllViews();
        if (delegate != null) highlighter.addView(delegate.invoke(highlighter));
    }

    public Function1<? super LinearLayout, ? extends View> getUnselectedViewDelegate() {
        return unselectedViewDelegate;
    }

    /** Makes each plain dot. */
    public void setUnselectedViewDelegate(Function1<? super LinearLayout, ? extends View> delegate) {
        unselectedViewDelegate = delegate;
    }

    /** Shows [count] dots. */
    public void updateIndicatorCounts(int count) {
        dots.removeAllViews();
        if (unselectedViewDelegate == null) return;
        for (int i = 0; i < count; i++) dots.addView(unselectedViewDelegate.invoke(dots));
        onPageScrolled(0, 0f);
    }

    /** Slides the highlighted dot to [position], [progress] of the way to the next one. */
    public void onPageScrolled(int position, float progress) {
        if (dots.getChildCount() == 0) return;
        View dot = dots.getChildAt(Math.min(position, dots.getChildCount() - 1));
        View next = dots.getChildAt((position + 1) % dots.getChildCount());
        highlighter.setTranslationX(dot.getLeft() + (next.getLeft() - dot.getLeft()) * progress);
    }
}
