/*
 * Feeds a RecyclerView of exam categories: every position reports the exam_category_item layout as
 * its view type, onCreateViewHolder turns that type into an ExamCategoryViewHolder, and
 * onBindViewHolder hands the item, cast to SuperGroup, to that holder. Lists arrive through
 * submitList and are diffed by ExamCategoryDiffCallback.
 */
package syritor

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.common.SuperGroup
import com.dornerio.tbapp.onboarding.R
import viewholders.ExamCategoryViewHolder

class ExamCategoryAdapter (private val context: Context) :
    ListAdapter<Any, RecyclerView.ViewHolder>(ExamCategoryDiffCallback()) {
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // The item itself is not inspected, so every row gets the same type.
        return getItem(position).run { R.layout.exam_category_item }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is ExamCategoryViewHolder -> (item as SuperGroup).let { holder.bind(it) }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return when (viewType) {
            R.layout.exam_category_item -> ExamCategoryViewHolder.create(context, inflater, viewGroup)
            else -> null
        }!!
    }
}
