package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.download.CourseDashboardListener
import bindings.TodayLiveClassesBinding
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.selvoLia.PurchasedTodayLiveClasses
import com.dornerio.tbapp.models.viewType.ModuleItemViewType

/** The card of a course's live classes today: one row per class; a tap opens it through [CourseDashboardListener]. */
class TodayLiveClassesViewHolder(private val binding: TodayLiveClassesBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: PurchasedTodayLiveClasses, listener: CourseDashboardListener) {
        val classes = item.moduleList.filterIsInstance<ModuleItemViewType>()
        binding.todayLiveClassesRv.layoutManager = LinearLayoutManager(itemView.context)
        binding.todayLiveClassesRv.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = classes.size

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_single_line_card, parent, false)
            ) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val module = classes[position]
                holder.itemView.findViewById<TextView>(R.id.titleTv).text = module.getTitle(holder.itemView.context)
                holder.itemView.setOnClickListener { module.selvoLiaModuleBundle?.let { listener.onModuleClicked(it) } }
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
