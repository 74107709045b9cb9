/*
 * One ListAdapter serves several row kinds, chosen by each item's class. submitList flattens any
 * TestAttemptNavigationData into its grid or list sections before diffing. getItemViewType maps
 * item classes to five view types, and onBindViewHolder binds a holder only when its item has the
 * matching class. Section rows build one text view per question by hand and, on tap, move the
 * shared view model to that section and question. The submit, question and option holders receive
 * the timer view model or the attempt view model for their own work.
 */
package questionnav

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.testattempt.TestAttemptSharedViewModel
import app.testsubmit.SubmitTestViewHolder
import com.dornerio.tbapp.models.tests.asm.customClasses.SubmitTestData
import com.dornerio.tbapp.models.tests.attempt.TestAttemptGridViewItem
import com.dornerio.tbapp.models.tests.attempt.TestAttemptListViewItem
import com.dornerio.tbapp.models.tests.attempt.TestAttemptNavigationData
import com.dornerio.tbapp.models.tests.attempt.TestAttemptNavigationSectionData
import com.dornerio.tbapp.test.CountDownTimerViewModel
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.models.tests.attempt.GenericOptionNonNumericalData
import com.dornerio.tbapp.models.tests.attempt.GenericOptionNumericalData
import com.dornerio.tbapp.models.tests.attempt.GenericQuestionData
import databinding.ItemNavFragSectionDetailsBinding
import viewholder.NumericalOptionViewHolder
import viewholder.OptionViewHolder
import viewholder.QuestionWebViewHolder

/**
 * The attempt's question navigator (sections with their questions, from
 * TestAttemptRepo.buildNavigationData) and the submit summary rows (SubmitTestData). Tapping a
 * question opens its section and then the question, through the view model's listener calls.
 * On a question page it shows the question's own data (QuestionDetails.questionData): the question,
 * then its options or numerical answer box, which report answers to the view model.
 */
class QuestionNavAdapter(
    private val viewModel: TestAttemptSharedViewModel,
    private val countDownTimerViewModel: CountDownTimerViewModel? = null
) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF) {

    /** The navigator's data comes as one TestAttemptNavigationData: its list or grid sections are the rows. */
    override fun submitList(list: List<Any>?) {
        // Only navigation data is expanded; every other item passes through as one row. For
        // example, [navData with 3 grid sections, a submit row] becomes 4 rows when isGridView is
        // true, and when it is false the list-view sections are used instead. A null list stays
        // null, which clears the adapter.
        super.submitList(list?.flatMap { if (it is TestAttemptNavigationData) (if (it.isGridView) it.gridView else it.listView) else listOf(it) })
    }

    /**
     * An item of any class not listed gets TYPE_SECTION. onBindViewHolder then binds it only if it
     * is a TestAttemptNavigationSectionData.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SubmitTestData -> TYPE_SUBMIT
        is GenericQuestionData -> TYPE_QUESTION
        is GenericOptionNonNumericalData -> TYPE_OPTIONS
        is GenericOptionNumericalData -> TYPE_NUMERICAL
        else -> TYPE_SECTION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_SUBMIT -> SubmitTestViewHolder.create(inflater, parent)
            TYPE_QUESTION -> QuestionWebViewHolder.create(inflater, parent)
            TYPE_OPTIONS -> OptionViewHolder.create(inflater, parent)
            TYPE_NUMERICAL -> NumericalOptionViewHolder.create(inflater, parent)
            else -> SectionViewHolder(DataBindingUtil.inflate(inflater, R.layout.item_nav_frag_section_details, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // A holder whose item is not of the paired class is left unbound and keeps what it showed
        // before.
        when {
            holder is SubmitTestViewHolder && item is SubmitTestData -> holder.bind(item, countDownTimerViewModel)
            holder is SectionViewHolder && item is TestAttemptNavigationSectionData -> holder.bind(item)
            holder is QuestionWebViewHolder && item is GenericQuestionData -> holder.bind(item, viewModel)
            holder is OptionViewHolder && item is GenericOptionNonNumericalData -> holder.bind(item, viewModel)
            holder is NumericalOptionViewHolder && item is GenericOptionNumericalData -> holder.bind(item, viewModel)
        }
    }

    /**
     * Inner, so its clicks can reach the adapter's viewModel.
     */
    inner class SectionViewHolder(private val binding: ItemNavFragSectionDetailsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(section: TestAttemptNavigationSectionData) {
            val context = itemView.context
            binding.sectionNameTv.text = section.name
            // The four counts fill nav_section_counts in this order: attempted, unattempted, not
            // visited, bookmarked.
            binding.sectionCountsTv.text = context.getString(
                com.dornerio.tbapp.R.string.nav_section_counts,
                section.attemptedCount, section.unattemptedCount, section.notVisitedCount, section.bookmarkedCount
            )
            // A recycled holder still holds the previous section's question rows, so they are
            // cleared before new ones are added.
            binding.questionsContainer.removeAllViews()
            section.data.forEach { question ->
                val row = LayoutInflater.from(context)
                    .inflate(R.layout.item_nav_question, binding.questionsContainer, false) as TextView
                // An item of any other type still gets a row, with no text and no click.
                when (question) {
                    is TestAttemptListViewItem -> {
                        // trimEnd drops the trailing ". " when the type string is empty. For
                        // example, number 5 with an empty type gives "5", and with "MCQ" gives "5.
                        // MCQ".
                        row.text = "${question.questionNumber}. ${question.questionTypeString}".trimEnd(' ', '.')
                        // isSelected drives the row's selected look: being attempted in list view,
                        // multiAnswer in grid view.
                        row.isSelected = question.isAttempted
                        row.setOnClickListener { open(section.currentSection, question.flatViewSectionNo) }
                    }
                    is TestAttemptGridViewItem -> {
                        row.text = question.questionNumberString
                        row.isSelected = question.multiAnswer
                        row.setOnClickListener { open(section.currentSection, question.flatViewSectionNo) }
                    }
                }
                binding.questionsContainer.addView(row)
            }
        }

        /** Sections are numbered from 1, the tabs from 0. */
        private fun open(sectionNumber: Int, questionIndex: Int) {
            // The section change is sent before the question index. For example, section 3 and
            // question 7 call onSectionIndexChanged(2), then onProgressChanged(7).
            viewModel.onSectionIndexChanged(sectionNumber - 1)
            viewModel.onProgressChanged(questionIndex)
        }
    }

    companion object {
        private const val TYPE_SECTION = 0
        private const val TYPE_SUBMIT = 1
        private const val TYPE_QUESTION = 2
        private const val TYPE_OPTIONS = 3
        private const val TYPE_NUMERICAL = 4

        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            // Sections match by section number and submit rows by item name. Any other items match
            // only when they are the same instance, so an equal but new object counts as a removal
            // plus an insertion.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = when {
                oldItem is TestAttemptNavigationSectionData && newItem is TestAttemptNavigationSectionData ->
                    oldItem.currentSection == newItem.currentSection
                oldItem is SubmitTestData && newItem is SubmitTestData -> oldItem.itemName == newItem.itemName
                else -> oldItem === newItem
            }

            // Contents compare with equals; for a class without its own equals, that is identity.
            @android.annotation.SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
        }
    }
}
