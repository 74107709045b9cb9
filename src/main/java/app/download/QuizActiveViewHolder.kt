/*
 * Binds a quiz row through ModuleRows, which sets its title, details, date and dimming, and opens
 * the module on a tap.
 */
package app.download

import androidx.databinding.DataBindingUtil
import com.dornerio.tbapp.R
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.dashboard.itemViewTypes.QuizItemViewType
import bindings.QuizActiveBinding

/** A quiz row that can be taken now. */
class QuizActiveViewHolder(private val binding: QuizActiveBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(listener: CourseDashboardListener, item: QuizItemViewType) {
        ModuleRows.bind(binding.root, binding.titleText, binding.metaDataText, binding.dateText, listener, item)
    }

    companion object {
        /**
         * The factory's first lambda argument is ignored, because this row needs only the inflater
         * and the parent.
         */
        val factory = RowFactory(R.layout.purchased_course_item_quiz_active) { _, inflater, parent ->
            QuizActiveViewHolder(DataBindingUtil.inflate(inflater, R.layout.purchased_course_item_quiz_active, parent, false))
        }
    }
}
