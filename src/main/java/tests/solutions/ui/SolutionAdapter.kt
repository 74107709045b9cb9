/*
 * Shows section headings and questions in one list, building each row in code. The layout id
 * serves as the view type: onCreateViewHolder appends one TextView for a section row or three for
 * any other, and onBindViewHolder writes the root's children by index. Tapping a question row has
 * the shared view model mark the question read, then select it.
 */
package tests.solutions.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.solutions.TestSolutionQuestionItem
import com.dornerio.tbapp.models.tests.solutions.TestSolutionSectionItem
import com.dornerio.tbapp.test.R

/**
 * The solutions list: section headings and question rows (question, the student's answer, the
 * right one). Tapping a question marks it read and asks for its re-attempt.
 */
class SolutionAdapter(private val testSolutionSharedViewModel: TestSolutionSharedViewModel) :
    ListAdapter<Any, RecyclerView.ViewHolder>(Diff()) {

    /** Public so SolutionItemDecoration can read the item at a position. */
    public override fun getItem(position: Int): Any = super.getItem(position)

    /**
     * Only section items get the section layout; every other item, questions included, gets the
     * question layout.
     */
    override fun getItemViewType(position: Int): Int =
        if (getItem(position) is TestSolutionSectionItem) R.layout.item_solution_section else R.layout.test_question_solution_item

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Both layouts must have a LinearLayout root, or this cast throws.
        val root = LayoutInflater.from(parent.context).inflate(viewType, parent, false) as LinearLayout
        repeat(if (viewType == R.layout.item_solution_section) 1 else 3) { root.addView(TextView(parent.context)) }
        // The holder keeps no view references; binding looks the children up by index each time.
        return object : RecyclerView.ViewHolder(root) {}
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val root = holder.itemView as LinearLayout
        // Throws ClassCastException if the child at index i is not a TextView.
        fun text(i: Int) = root.getChildAt(i) as TextView
        when (val item = getItem(position)) {
            is TestSolutionSectionItem -> text(0).text = "${item.sectionTitle} (${item.questionCount})"
            is TestSolutionQuestionItem -> {
                text(0).text = HtmlCompat.fromHtml("Q${item.quesNum}. ${item.questionText}", HtmlCompat.FROM_HTML_MODE_LEGACY)
                // An empty marked answer shows as "-", followed by the attempt state's enum name
                // in lower case inside parentheses.
                text(1).text = root.context.getString(com.dornerio.tbapp.resource_module.R.string.your_answer_colon) +
                    " " + item.markedAnswer.ifEmpty { "-" } + "  (" + item.attemptState.name.lowercase() + ")"
                text(2).text = root.context.getString(com.dornerio.tbapp.resource_module.R.string.correct_answer_colon) +
                    " " + item.correctAnswer
                // Set again on each bind, so a recycled row always acts on the question bound
                // last.
                root.setOnClickListener {
                    testSolutionSharedViewModel.markQuestionRead(item.quesId)
                    testSolutionSharedViewModel.selectQuestion(item.quesId)
                }
            }
        }
    }

    private class Diff : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
            // Rows of different types never count as the same item.
            oldItem is TestSolutionQuestionItem && newItem is TestSolutionQuestionItem -> oldItem.quesId == newItem.quesId
            oldItem is TestSolutionSectionItem && newItem is TestSolutionSectionItem -> oldItem.sectionTitle == newItem.sectionTitle
            else -> false
        }

        /**
         * Equality of the item classes decides whether a row is rebound.
         */
        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
    }
}
