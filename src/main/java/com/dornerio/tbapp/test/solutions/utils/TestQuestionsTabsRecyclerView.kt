/*
 * Tabs mirror the pager: the item count comes from the pager's adapter, and each bind marks the
 * pager's current page as selected. A page change rebinds every tab and scrolls the strip to it,
 * while a tab click sets the pager's current item, which in turn fires that page change. The tabs
 * stay empty until both setViewPager and setCustomLayout have been called, in either order.
 */
package com.dornerio.tbapp.test.solutions.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/**
 * A horizontal strip of question tabs over a [ViewPager]: one tab per page, laid out by a
 * [ViewBinder]; tapping a tab turns the pager to it and the strip follows the pager.
 */
class TestQuestionsTabsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    interface ViewBinder {
        fun getLayoutRes(): Int
        fun bind(sliderView: View?, position: Int): Boolean
    }

    private var binder: ViewBinder? = null
    private var pager: ViewPager? = null
    /**
     * Registered on whichever pager setViewPager was last given.
     */
    private val listener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Rebinds every tab, so the selected state moves from the old page's tab to the new
            // one.
            adapter?.notifyDataSetChanged()
            smoothScrollToPosition(position)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setCustomLayout(viewBinder: ViewBinder) {
        binder = viewBinder
        adapter?.notifyDataSetChanged()
    }

    fun setViewPager(viewPager: ViewPager) {
        // Detaches from the previous pager so that it no longer moves this strip.
        pager?.removeOnPageChangeListener(listener)
        pager = viewPager
        viewPager.addOnPageChangeListener(listener)
        adapter = TabsAdapter()
    }

    private inner class TabsAdapter : Adapter<ViewHolder>() {
        /**
         * With no binder the count is 0, so no holders are created and the binder!! in
         * onCreateViewHolder is never reached while it is null.
         */
        override fun getItemCount(): Int = if (binder == null) 0 else pager?.adapter?.count ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(LayoutInflater.from(parent.context).inflate(binder!!.getLayoutRes(), parent, false)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            binder?.bind(holder.itemView, position)
            holder.itemView.isSelected = pager?.currentItem == position
            // The holder's position is read at click time rather than captured at bind time, so it
            // stays correct after rebinds.
            holder.itemView.setOnClickListener { pager?.currentItem = holder.bindingAdapterPosition }
        }
    }
}
