/*
 * Renders one question-type filter chip in a recycler list. create inflates the row layout and
 * appends a plain TextView. bind fills that TextView with the filter's name and selected state,
 * and sends a tap anywhere on the row to the shared solutions view model.
 */
package viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.solutions.QuestionTypeFiltersItem
import com.dornerio.tbapp.test.R
import tests.solutions.ui.TestSolutionSharedViewModel

/** One question-type chip (All, Correct, Incorrect ...) above the solutions list; tapping selects it. */
class QuestionFilterViewHolder(private val root: LinearLayout) : RecyclerView.ViewHolder(root) {

    fun bind(item: QuestionTypeFiltersItem, viewModel: TestSolutionSharedViewModel) {
        // The TextView that create added is read back from index 0 of the row, so bind must follow
        // create.
        val chip = root.getChildAt(0) as TextView
        chip.text = item.filterName
        chip.isSelected = item.isSelected
        root.setOnClickListener { viewModel.selectQuestionTypeFilter(item) }
    }

    companion object {
        fun viewType(): Int = R.layout.question_type_filter_item

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): QuestionFilterViewHolder {
            val root = inflater.inflate(R.layout.question_type_filter_item, parent, false) as LinearLayout
            root.addView(TextView(context))
            return QuestionFilterViewHolder(root)
        }
    }
}
