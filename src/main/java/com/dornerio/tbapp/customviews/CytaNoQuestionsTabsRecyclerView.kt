/*
 * Keeps a numbered tab strip in step with a ViewPager. setViewPager installs the adapter and a
 * page listener; each page change rebinds every tab to move the selection and scrolls the strip to
 * the new tab. A tap on a tab sets the pager's page. The hook from setCustomLayout receives only
 * the bound position, and its result is ignored.
 */
package com.dornerio.tbapp.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.dornerio.tbapp.R

/**
 * The strip of numbered question tabs over the practice pager: one tab per page, the current one
 * selected; tapping a tab turns the pager to it. [setCustomLayout] gives a hook run as each tab binds.
 */
class CytaNoQuestionsTabsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    interface OnTabBoundListener {
        fun getLayoutId(): Int
        fun onTabBound(item: View, position: Int): Boolean
    }

    private var onBind: ((Int) -> Any?)? = null
    private var pager: ViewPager? = null
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Rebinding all tabs is how the old tab loses the selected state and the new tab gains
            // it.
            adapter?.notifyDataSetChanged()
            smoothScrollToPosition(position)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setCustomLayout(onTabBound: (Int) -> Any?) {
        onBind = onTabBound
        adapter?.notifyDataSetChanged()
    }

    fun setViewPager(viewPager: ViewPager) {
        // The listener is removed from any earlier pager, so only the current pager drives the
        // strip.
        pager?.removeOnPageChangeListener(pageListener)
        pager = viewPager
        viewPager.addOnPageChangeListener(pageListener)
        adapter = TabsAdapter()
    }

    private inner class TabsAdapter : Adapter<ViewHolder>() {
        /**
         * The tab count is read from the pager's adapter each time; with no pager or no adapter,
         * the strip is empty.
         */
        override fun getItemCount(): Int = pager?.adapter?.count ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.tabs_custom_layout, parent, false)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Tabs are numbered from 1: position 0 shows "1".
            holder.itemView.findViewById<TextView>(R.id.textTabs)?.text = (position + 1).toString()
            holder.itemView.isSelected = pager?.currentItem == position
            // The position is read at tap time because a recycled holder may be bound to another
            // tab by then.
            holder.itemView.setOnClickListener { pager?.currentItem = holder.bindingAdapterPosition }
            onBind?.invoke(position)
        }
    }
}
