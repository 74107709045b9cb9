/*
 * Drives a navigation drawer list that mixes section header rows and question rows in one
 * RecyclerView. Each item's class picks a layout id, which serves as the view type;
 * onCreateViewHolder maps that id back to SectionViewHolder or QuestionViewHolder, and
 * onBindViewHolder casts the item to match the holder. Both shared view models are passed to every
 * bind so that row taps can report back to them. List updates go through ListAdapter using
 * NavDrawerDiffCallback.
 */
package app.welnonex.navdrawer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.solutions.drawer.TestSolutionNavDrawerQuestionItem
import com.dornerio.tbapp.models.tests.solutions.drawer.TestSolutionNavDrawerSectionItem
import com.dornerio.tbapp.test.R
import reattempt.question.ReAttemptQuestionsSharedViewModel
import tests.solutions.ui.TestSolutionSharedViewModel

class NavDrawerAdapter(private val viewModel: ReAttemptQuestionsSharedViewModel, private val testSolutionSharedViewModel: TestSolutionSharedViewModel) : ListAdapter<Any, RecyclerView.ViewHolder>(NavDrawerDiffCallback()) {

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can switch on the
     * same constants it returns.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position)

        when (item) {
            is TestSolutionNavDrawerSectionItem -> {
                return R.layout.item_nav_drawer_section
            }
            is TestSolutionNavDrawerQuestionItem -> {
                return R.layout.item_nav_drawer_question
            }
        }

        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // The holder's class follows from the same item-class view type, which keeps each cast
        // below paired with the holder that expects it.
        when (holder) {
            is SectionViewHolder -> {
                holder.bind(item as TestSolutionNavDrawerSectionItem, viewModel, testSolutionSharedViewModel)
            }
            is QuestionViewHolder -> {
                holder.bind(item as TestSolutionNavDrawerQuestionItem, viewModel, testSolutionSharedViewModel)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.item_nav_drawer_section -> {
                SectionViewHolder.create(layoutInflater, parent)
            }
            R.layout.item_nav_drawer_question -> {
                QuestionViewHolder.create(layoutInflater, parent)
            }
            else -> {
                null!!
            }
        }
    }
}
