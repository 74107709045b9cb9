/*
 * Shows a list of GridHeaderModel cells: each submitted item is cast to GridHeaderModel and bound
 * onto an inflated grid-header binding, and DiffUtil decides which cells to rebind after each
 * submitList.
 */
package app.examscreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bindings.ItemGridHeaderExamScreenBindingImpl
import com.dornerio.tbapp.models.exam.examScreen.GridHeaderModel

/** The exam header's grid of sections (info, strategy, papers, discussion): icon, title, new count. */
class SelvoLiaViewModel : ListAdapter<Any, SelvoLiaViewModel.Holder>(Diff()) {

    class Holder(val binding: ItemGridHeaderExamScreenBindingImpl) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemGridHeaderExamScreenBindingImpl.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        /**
         * Items are stored as Any, so anything other than a GridHeaderModel throws
         * ClassCastException here.
         */
        val item = getItem(position) as GridHeaderModel
        holder.binding.iconIv.setImageResource(item.icon)
        holder.binding.titleTv.text = item.title
        holder.binding.countTv.text = item.notificationCount.toString()
        /**
         * Counts of zero or below hide the badge; for example 0 gives GONE and 4 shows "4".
         */
        holder.binding.countTv.visibility = if (item.notificationCount > 0) View.VISIBLE else View.GONE
        holder.binding.countTv.setTextColor(ContextCompat.getColor(holder.itemView.context, item.color))
        holder.itemView.setOnClickListener(item.onClick)
    }

    private class Diff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
        /**
         * Always false, so every item that matches by identity is still rebound on each update.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = false
    }
}
