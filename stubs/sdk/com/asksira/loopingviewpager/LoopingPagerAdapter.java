// Stand-in for com.asksira:loopingviewpager (LoopingPagerAdapter), which no registry serves here:
// only the members the app calls.
package com.asksira.loopingviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of a {@link LoopingViewPager}. When infinite and holding more than one item, a copy of the
 * last item stands before the first and a copy of the first after the last, so the pager can wrap.
 */
public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    protected List<T> itemList;
    protected boolean isInfinite;

    public LoopingPagerAdapter(List<T> itemList, boolean isInfinite) {
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    protected abstract View inflateView(int viewType, @NonNull ViewGroup container, int listPosition);

    protected abstract void bindView(@NonNull View convertView, int listPosition, int viewType);

    protected int getItemViewType(int listPosition) {
        return 0;
    }

    public List<T> getItemList() {
        return itemList;
    }

    /** The number of items, without the two wrap copies. */
    public int getListCount() {
        return itemList == null ? 0 : itemList.size();
    }

    boolean wraps() {
        return isInfinite && getListCount() > 1;
    }

    /** The item a page shows. */
    public int getListPosition(int position) {
        if (!wraps()) return position;
        if (position == 0) return getListCount() - 1;
        if (position == getListCount() + 1) return 0;
        return position - 1;
    }

    @Override
    public int getCount() {
        return wraps() ? getListCount() + 2 : getListCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        int listPosition = getListPosition(position);
        int viewType = getItemViewType(listPosition);
        View view = inflateView(viewType, container, listPosition);
        bindView(view, listPosition, viewType);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
