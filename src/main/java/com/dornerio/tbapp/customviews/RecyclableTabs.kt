/*
 * Tab strip wired to a ViewPager, with each tab's layout and content supplied by a
 * TabConfigurator. setViewPager attaches the adapter and the page listener, and setCustomLayout
 * sets the configurator and rebinds. Each page change rebinds all tabs and scrolls to the selected
 * one, and a tap on a tab turns the pager to it.
 */
package com.dornerio.tbapp.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

/**
 * A horizontal strip of tabs, one per page of a [ViewPager], built from recycled views: the
 * [TabConfigurator] gives each tab's layout and binds it; the current page's tab is selected and
 * tapping a tab turns the pager to it.
 */
class RecyclableTabs @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    interface TabConfigurator {
        fun getLayoutId(): Int
        fun bindTab(customLayout: View, position: Int): Boolean
    }

    private var configurator: TabConfigurator? = null
    private var pager: ViewPager? = null
    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            adapter?.notifyDataSetChanged()
            smoothScrollToPosition(position)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun setCustomLayout(configurator: TabConfigurator) {
        this.configurator = configurator
        adapter?.notifyDataSetChanged()
    }

    fun setViewPager(viewPager: ViewPager) {
        pager?.removeOnPageChangeListener(pageListener)
        pager = viewPager
        viewPager.addOnPageChangeListener(pageListener)
        // A new adapter for each pager makes the strip rebuild for the new page count.
        adapter = TabsAdapter()
    }

    private inner class TabsAdapter : Adapter<ViewHolder>() {
        /**
         * No tabs exist until a configurator is set, which keeps the non-null assertion in
         * onCreateViewHolder from failing.
         */
        override fun getItemCount(): Int = if (configurator == null) 0 else pager?.adapter?.count ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            object : ViewHolder(LayoutInflater.from(parent.context).inflate(configurator!!.getLayoutId(), parent, false)) {}

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.itemView.isSelected = pager?.currentItem == position
            // Uses the holder's position at tap time rather than the bound position, since holders
            // are recycled.
            holder.itemView.setOnClickListener { pager?.currentItem = holder.bindingAdapterPosition }
            // The Boolean result of bindTab is ignored.
            configurator?.bindTab(holder.itemView, position)
        }
    }
}
