/*
 * Shows a supergroup's banners as a RecyclerView row with an auto-scrolling looping pager and a
 * dot indicator. createHolder inflates the row, stores the Lifecycle and registers the holder as
 * its observer. This must happen before bind, because bind passes that Lifecycle to the pager
 * adapter. Each bind call sets up the pager, adapter, scroll interval, touch pause and indicator
 * again. Lifecycle events then resume auto-scroll on ON_START and pause it on ON_DESTROY. Both
 * handlers are guarded, so events that arrive before the first bind do nothing.
 */
package com.dornerio.tbapp.select.testbookSelect.views.viewHolders

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import com.asksira.loopingviewpager.LoopingViewPager
import com.asksira.loopingviewpager.indicator.CustomShapePagerIndicator
import com.dornerio.tbapp.models.supergroup.bannerDetails.TargetSuperGroup
import com.dornerio.tbapp.select.R
import com.dornerio.tbapp.select.tbSelect.views.adapters.SuperGroupLoopingViewPagerAdapter
import databinding.SuperGroupLoopingBannerItemBinding

class SuperGroupLoopingViewHolder(val binding: SuperGroupLoopingBannerItemBinding): RecyclerView.ViewHolder(binding.root), LifecycleObserver {

    /**
     * viewPager, adapter and indicatorView are assigned only in bind, and lifeCycle only in
     * createHolder, so reading any of them earlier throws.
     */
    private lateinit var viewPager: LoopingViewPager
    private lateinit var adapter: SuperGroupLoopingViewPagerAdapter
    private lateinit var indicatorView: CustomShapePagerIndicator
    private lateinit var lifeCycle: Lifecycle

    companion object {
        val layoutId: Int = R.layout.super_group_looping_banner_item

        fun createHolder(inflater: LayoutInflater, viewGroup: ViewGroup,
                         lifeCycle: Lifecycle): SuperGroupLoopingViewHolder {
            val binding = DataBindingUtil
                    .inflate<SuperGroupLoopingBannerItemBinding>(inflater, getLayout(), viewGroup, false)
            val holder = SuperGroupLoopingViewHolder(binding)
            holder.lifeCycle = lifeCycle
            // Nothing in this class removes the observer, so the holder keeps getting events for
            // as long as that Lifecycle lasts.
            lifeCycle.addObserver(holder)
            return holder
        }

        fun getLayout(): Int = layoutId
    }

    private fun setupIndicators(count: Int) {
        // The highlighted dot is an 8 dp square at full opacity, with FrameLayout params.
        indicatorView.highlighterViewDelegate = { _ ->
            val dot = View(binding.root.context)
            val params = FrameLayout.LayoutParams(dpToPx(8), dpToPx(8))
            params.setMargins(0, 0, 0, 0)
            dot.layoutParams = params
            dot.setBackgroundResource(com.dornerio.tbapp.resource_module.R.drawable.bg_scroller_indicator)
            dot
        }
        // Unselected dots use the same drawable and size but are drawn at 20% opacity, so only the
        // highlighter stands out.
        indicatorView.unselectedViewDelegate = { _ ->
            val dot = View(binding.root.context)
            val params = LinearLayout.LayoutParams(dpToPx(8), dpToPx(8))
            params.setMargins(0, 0, 0, 0)
            dot.layoutParams = params
            dot.setBackgroundResource(com.dornerio.tbapp.resource_module.R.drawable.bg_scroller_indicator)
            dot.setAlpha(0.2f)
            dot
        }
        // Passes the pager's position and scroll fraction to the indicator, so the highlighter
        // moves during both swipes and auto-scroll.
        viewPager.onIndicatorProgress = { selectingPosition, progress -> indicatorView.onPageScrolled(selectingPosition, progress) }
        //Set the number of dots according to the pager's indicator count
        indicatorView.updateIndicatorCounts(viewPager.indicatorCount)
    }

    fun bind(targetSupergroup: TargetSuperGroup) {
        viewPager = binding.viewpager
        viewPager.setClipToPadding(false)
        // With clipToPadding off, the side padding lets neighbouring banners show at the edges.
        // These values are raw pixels, not dp.
        viewPager.setPadding(60, 0, 60, 0)
        viewPager.setPageMargin(20)
        // The offscreen limit equals the banner count, so every page stays alive once it has been
        // created.
        viewPager.setOffscreenPageLimit(targetSupergroup.banners.size)
        indicatorView = binding.indicator
        // The cast needs banners to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        adapter = SuperGroupLoopingViewPagerAdapter(binding.root.context, targetSupergroup.banners as ArrayList<com.dornerio.tbapp.models.supergroup.bannerDetails.SuperGroupBanner>,
            true, lifeCycle, targetSupergroup.currentTime)
        viewPager.setAdapter(adapter)

        //Set time interval of scrolling
        viewPager.setInterval(5000)

        viewPager.setOnTouchListener { v, event ->
            //If the user touches the banner, then stop autoscroll.
            viewPager.pauseAutoScroll()
            //Return false in order to propagate the event to the list item so that it can be swiped.
            false
        }

        //Set the indicator
        setupIndicators(targetSupergroup.banners.size)
    }

    /**
     * Uses the system display metrics. For example, 8 dp at density 2.0 gives 16 px, and any
     * fraction is dropped by toInt.
     */
    fun dpToPx(dp: Int): Int {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
                Resources.getSystem().getDisplayMetrics()).toInt()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start() {
        // The holder is registered at creation, so ON_START can arrive before bind has set
        // viewPager.
        if (this::viewPager.isInitialized)
            viewPager.resumeAutoScroll()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stop() {
        // This only pauses scrolling; the holder stays registered as an observer.
        if (this::viewPager.isInitialized)
            viewPager.pauseAutoScroll()
    }
}
