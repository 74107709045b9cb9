/*
 * Shows a horizontally scrolling, snapping carousel of announcements with a row of dot indicators
 * below it, one dot per announcement. bind rebuilds the dots and the scroll listener only when
 * there is more than one item, creates the adapter and layout manager once per holder, and then
 * submits the list. When a scroll comes to rest, the listener compares the last visible position
 * with the one it stored before, dims the old dot and lights the new one. The listener reads the
 * layout manager field, which bind sets before any scroll can happen.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.LinearSnapHelperAttacher
import app.databinding.CourseAnnouncementsBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.dashboard.AnnouncementsAdapter
import com.dornerio.tbapp.android.selvoLia.dashboard.AnnouncementsItemDecorator
import com.dornerio.tbapp.android.selvoLia.dashboard.SelvoLiaDashboardViewModel
import com.dornerio.tbapp.base.SmoothScrollLayoutManager
import com.dornerio.tbapp.models.selvoLia.announcements.AnnouncementsList
import kotlin.jvm.internal.Ref

class AnnouncementsViewHolder(val binding: CourseAnnouncementsBinding, val viewModel: SelvoLiaDashboardViewModel) :
    RecyclerView.ViewHolder(binding.root) {

    lateinit var announcementsAdapter: AnnouncementsAdapter
    var announcementsItemDecorator = AnnouncementsItemDecorator()
    var smoothScrollLayoutManager: SmoothScrollLayoutManager? = null
    lateinit var circlePageIndicators: Array<View?>
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * A null size does nothing. Otherwise the dot row is rebuilt from scratch, so a rebind with a
     * different count leaves no stale dots. Only the first dot is set to full alpha here; the
     * others keep the alpha they get from the inflated layout.
     */
    private fun addCircleIndicators(size: Int?) {
        size?.let {
            val layout = binding.circleIndicatorLl
            val inflater: LayoutInflater =
                itemView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            circlePageIndicators = arrayOfNulls(size)
            // clear the linear layout
            layout.removeAllViews()
            for (i in 0 until size) {
                circlePageIndicators[i] = inflater.inflate(R.layout.circle_indicator, null)
                layout.addView(circlePageIndicators[i], i)
            }
            if (circlePageIndicators.isNotEmpty()) circlePageIndicators[0]!!.alpha = 1.0f
        }
    }

    private fun addScrollListener(totalListSize: Int) {
        // Holds the last position that was shown across callbacks. It starts at 0 to match the
        // first dot lit by addCircleIndicators, and each call makes a fresh one, so a rebind
        // resets tracking to the first item.
        val oldPosition = Ref.IntRef()
        // Removing the previous listener keeps rebinds from stacking listeners that would each
        // move the dots.
        scrollListener?.let { binding.announcementsRv.removeOnScrollListener(it) }
        scrollListener = object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                    }
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        val lastVisible = this@AnnouncementsViewHolder.smoothScrollLayoutManager!!.findLastVisibleItemPosition()
                        // Example: the stored position is 0 and a swipe leaves item 1 as the last
                        // visible item. Dot 0 drops to 0.2 alpha, dot 1 rises to 1, and 1 is
                        // stored.
                        if (lastVisible != oldPosition.element) {
                            showPosition(oldPosition.element, lastVisible)
                            oldPosition.element = lastVisible
                        } else if (lastVisible == oldPosition.element && lastVisible == totalListSize - 2) {
                            // the last item can't become the last visible one, so move the indicator past it
                            val position = smoothScrollLayoutManager!!.findLastVisibleItemPosition()
                            // Example with 5 items: if the resting last visible position stays at
                            // 3, the stored value becomes 4, so dot 3 dims and dot 4 lights. A
                            // later rest at 3 then differs from 4 and moves the highlight back.
                            oldPosition.element = position + 1
                            showPosition(position, oldPosition.element)
                        }
                    }
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        }
        binding.announcementsRv.addOnScrollListener(scrollListener!!)
    }

    /**
     * If either index is at or past the number of dots, neither dot is changed.
     */
    private fun showPosition(oldPosition: Int, newPosition: Int) {
        if (circlePageIndicators.size > oldPosition && circlePageIndicators.size > newPosition) {
            circlePageIndicators[oldPosition]!!.alpha = 0.2f
            circlePageIndicators[newPosition]!!.alpha = 1f
        }
    }

    fun bind(announcementsList: AnnouncementsList) {
        val dataList = announcementsList.announcements
        val maxLimit = announcementsList.maxLength

        // A single announcement or an empty list needs no indicators, so the row is emptied and
        // hidden.
        if (dataList.size > 1) {
            binding.circleIndicatorLl.visibility = View.VISIBLE
            addCircleIndicators(dataList.size)
            addScrollListener(dataList.size)
        } else {
            binding.circleIndicatorLl.removeAllViews()
            binding.circleIndicatorLl.visibility = View.GONE
        }
        // The layout manager, item decoration and snap helper are set up only on the first bind of
        // this holder, because adding the decoration again on each bind would stack it.
        if (!this::announcementsAdapter.isInitialized) {
            val adapter = binding.announcementsRv.adapter
            announcementsAdapter = AnnouncementsAdapter(itemView.context, maxLimit, viewModel)
            smoothScrollLayoutManager =
                SmoothScrollLayoutManager(binding.announcementsRv.context, LinearLayoutManager.HORIZONTAL, false)
            // A value of 0 turns off nested prefetch for this horizontal list.
            smoothScrollLayoutManager!!.initialPrefetchItemCount = 0
            binding.announcementsRv.layoutManager = smoothScrollLayoutManager
            binding.announcementsRv.setAdapter(adapter)
            binding.announcementsRv.addItemDecoration(announcementsItemDecorator)
            LinearSnapHelperAttacher().attach(binding.announcementsRv)
            binding.announcementsRv.setAdapter(announcementsAdapter)
        }

        // Runs on every bind, including the first, after the adapter exists.
        announcementsAdapter.submitList(dataList)
    }
}
