package app.diff

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoQuestion
import com.dornerio.tbapp.models.practice.models.FilterData

/**
 * Diff of the practice drawer rows: a question is the same row by its id, a filter by the question
 * state it selects.
 */
class CytaNoDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
        oldItem is CytaNoQuestion && newItem is CytaNoQuestion -> oldItem.id == newItem.id
        oldItem is FilterData && newItem is FilterData -> oldItem.questionState == newItem.questionState
        else -> false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
