/*
 * Shows app banners in an auto-scrolling looping pager inside a RecyclerView row, with a shape
 * indicator beneath it. create inflates the row and registers the holder as a lifecycle observer,
 * so auto-scroll resumes on start and pauses on destroy. bind must run before those callbacks have
 * any effect, because the pager and indicator are set only there. A progress callback moves the
 * indicator and reports each forward page step to the caller's listener.
 */
package com.dornerio.tbapp.android.carousel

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
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.misc.AppBannerData
import databinding.LoopingBannerItemBinding
import dimens.DimensionHelper

class LoopingBannerViewHolder(val binding: LoopingBannerItemBinding) :
    RecyclerView.ViewHolder(binding.root),LifecycleObserver {

    private var viewPager: LoopingViewPager? = null
    private lateinit var adapter: LoopingViewPagerAdapter
    private lateinit var indicatorView: CustomShapePagerIndicator
    /**
     * Counts the forward steps reported so far; it is passed to the listener as the second
     * argument and then increased.
     */
    var currentPosition: Int = 0
    /**
     * Starts at -1 so that the first page, 0, counts as a forward step (0 - (-1) = 1) and fires
     * the listener.
     */
    var lastPosition = -1
    private lateinit var lifeCycle: Lifecycle

    private fun setupIndicators(listener : (Int,Int)->Unit,size : Int) {

        indicatorView.setHighlighterViewDelegate {
            val v = View(binding.root.context)
            val width = DimensionHelper.dpToPx(8)
            val margin = 0
            val frame = FrameLayout.LayoutParams(width, width)
            frame.setMargins(margin, margin, margin, margin)
            v.layoutParams = frame
            v.setBackgroundResource(R.drawable.bg_scroller_indicator)
            v
        }

        indicatorView.setUnselectedViewDelegate {
            val v = View(binding.root.context)
            val width: Int = DimensionHelper.dpToPx(8)
            val margin = 0
            val frame = LinearLayout.LayoutParams(width, width)
            frame.setMargins(margin, margin, margin, margin)
            v.layoutParams = frame
            v.setBackgroundResource(R.drawable.bg_scroller_indicator)
            // Same 8 dp shape as the highlighter, dimmed to 20% opacity to mark unselected pages.
            v.alpha = 0.2f
            v
        }


        viewPager!!.setOnIndicatorProgress { selectingPosition, progress ->
            indicatorView.onPageScrolled(selectingPosition,progress)
            // Notify only when moving forward by one page, including the wrap from last to first
            if (selectingPosition != lastPosition) {
                // With size 3, the moves 0 to 1 and 1 to 2 differ by 1. The wrap from 2 to 0
                // differs by -2, which equals -(3-1), so it also counts. A backward move such as 2
                // to 1 is ignored and leaves lastPosition unchanged.
                if (selectingPosition-lastPosition == 1||selectingPosition-lastPosition == -(size-1)) {
                    listener(selectingPosition, currentPosition)
                    lastPosition = selectingPosition
                    currentPosition++
                }
            }
        }
        // Sized from the pager's own indicatorCount, which is available once bind has set the
        // adapter.
        indicatorView.updateIndicatorCounts(viewPager!!.indicatorCount)
    }



    companion object {
        private val LAYOUT_RES = R.layout.looping_banner_item

        fun getLayoutResId() = this.LAYOUT_RES
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup,lifeCycle: Lifecycle): LoopingBannerViewHolder {
            val binding = DataBindingUtil.inflate<LoopingBannerItemBinding>(inflater,getLayoutResId(),viewGroup,false)
            val holder=LoopingBannerViewHolder(binding).apply {
                // The lifecycle must be set before any bind call, because bind passes it to the
                // page adapter.
                this@apply.lifeCycle=lifeCycle
                lifeCycle.addObserver(this)
            }

            return holder
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun start(){
        viewPager?.resumeAutoScroll()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun stop(){
        viewPager?.pauseAutoScroll()
    }

    fun bind(appBannerData: AppBannerData,listener : (Int,Int)->Unit) {
        viewPager = binding.viewpager
        viewPager!!.setClipToPadding(false)
        viewPager!!.setPadding(60, 0,60, 0)
        viewPager!!.setPageMargin(20)

        // Keeping as many offscreen pages as there are banners holds every page in memory while
        // the pager loops.
        viewPager!!.setOffscreenPageLimit(appBannerData.data.size)
        indicatorView = binding.indicator
        adapter =
            LoopingViewPagerAdapter(
                binding.root.context,
                appBannerData.data,
                true,
                appBannerData,
                lifeCycle
            )
        viewPager!!.adapter = adapter
        // Auto-scroll interval in milliseconds: one page every five seconds.
        viewPager!!.setInterval(
            5000
        )

        // Returning false leaves the touch to the pager so swiping still works; auto-scroll stays
        // paused until the ON_START callback resumes it.
        viewPager!!.setOnTouchListener { _, _ ->
            viewPager!!.pauseAutoScroll()
            false
        }
        setupIndicators(listener,appBannerData.data.size)
    }

}
