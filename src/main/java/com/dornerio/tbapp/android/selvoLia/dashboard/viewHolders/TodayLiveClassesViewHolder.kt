/*
 * Fills one dashboard card with a vertical inner list of today's classes. Only the moduleList
 * entries that are UnpurchasedModuleItemViewType are kept. Video lessons bind through
 * SelectVideoViewHolder and all other entries through SelectLiveClassViewHolder. The whole card is
 * hidden when no entry is left.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.CourseDashboardListener
import bindings.TodayLiveClassesBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.selvoLia.PurchasedTodayLiveClasses
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedModuleItemViewType
import com.dornerio.tbapp.models.viewType.unpurchasedModule.itemViewTypes.UnpurchasedVideoLessonItemViewType

/** The card of a course's live classes today: one card per class, a video in its own kind; a tap opens it through [CourseDashboardListener]. */
class TodayLiveClassesViewHolder(private val binding: TodayLiveClassesBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PurchasedTodayLiveClasses, listener: CourseDashboardListener) {
        val classes = item.moduleList.filterIsInstance<UnpurchasedModuleItemViewType>()
        binding.todayLiveClassesRv.layoutManager = LinearLayoutManager(itemView.context)
        // A new anonymous adapter is built on each bind and closes over this bind's filtered list
        // and listener, so a recycled card never shows an earlier item's classes.
        binding.todayLiveClassesRv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = classes.size

            // The view type is the matching holder's TODAY_LIVE_CLASSES constant.
            // onCreateViewHolder tests only for the video one, so any other type creates a
            // live-class holder.
            override fun getItemViewType(position: Int) =
                if (classes[position] is UnpurchasedVideoLessonItemViewType) SelectVideoViewHolder.TODAY_LIVE_CLASSES else SelectLiveClassViewHolder.TODAY_LIVE_CLASSES

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = LayoutInflater.from(parent.context).let {
                if (viewType == SelectVideoViewHolder.TODAY_LIVE_CLASSES) SelectVideoViewHolder.create(it, parent) else SelectLiveClassViewHolder.create(it, parent)
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                // The cast holds because every holder this adapter creates is one of those two
                // kinds.
                if (holder is SelectVideoViewHolder) holder.bind(classes[position], listener) else (holder as SelectLiveClassViewHolder).bind(classes[position], listener)
            }
        }
        binding.root.visibility = if (classes.isEmpty()) View.GONE else View.VISIBLE
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup) = TodayLiveClassesViewHolder(
            DataBindingUtil.inflate(inflater, R.layout.item_today_live_classes_rv, parent, false)
        )
    }
}
