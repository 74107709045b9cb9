/*
 * Shows the section titles as padded TextView tabs and keeps one selected index, drawn in bold and
 * with isSelected set. Clicks go to the listener with the tab's current adapter position. The bold
 * tab moves only when the host calls setSelectedSection.
 */
package com.dornerio.tbapp.test

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/** The test screen's row of section tabs: one tab per section title, the selected one in bold. */
class IxbeVexNotesViewModel(@JvmField val sectionTitles: List<CharSequence>) : RecyclerView.Adapter<IxbeVexNotesViewModel.Tab>() {

    fun interface OnSectionClickListener {
        fun onSectionClick(index: Int)
    }

    class Tab(val text: TextView) : RecyclerView.ViewHolder(text)

    private var selected = 0
    private var listener: OnSectionClickListener? = null

    fun setOnSectionClickListener(listener: OnSectionClickListener) {
        this.listener = listener
    }

    /**
     * Rebinds only the previously selected row and the new one instead of the whole list.
     */
    fun setSelectedSection(index: Int) {
        val old = selected
        selected = index
        notifyItemChanged(old)
        notifyItemChanged(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Tab {
        // 12dp converted to pixels, for example 36 px at density 3.0.
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        return Tab(TextView(parent.context).apply { setPadding(pad, pad, pad, pad) })
    }

    override fun onBindViewHolder(holder: Tab, position: Int) {
        holder.text.text = sectionTitles[position]
        holder.text.setTypeface(null, if (position == selected) Typeface.BOLD else Typeface.NORMAL)
        holder.text.isSelected = position == selected
        // The position is read at click time, so a moved holder reports its current row.
        // RecyclerView gives NO_POSITION (-1) while the holder is being removed.
        holder.text.setOnClickListener { listener?.onSectionClick(holder.bindingAdapterPosition) }
    }

    override fun getItemCount(): Int = sectionTitles.size
}
