/*
 * Builds and binds a section header row of the drawer: title, progress bar, per-result question
 * counts and an arrow showing whether the section is expanded. Tapping the row flips the section's
 * open state. It tells the reattempt view model to refresh the drawer content and the solution
 * view model to filter by that section, both with the same new state.
 */
package app.welnonex.navdrawer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.solutions.drawer.TestSolutionNavDrawerSectionItem
import com.dornerio.tbapp.test.R
import databinding.SectionItemNavDrawerBinding
import reattempt.question.ReAttemptQuestionsSharedViewModel
import tests.solutions.ui.TestSolutionSharedViewModel

class SectionViewHolder(private val binding: SectionItemNavDrawerBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object SectionViewHolderFactory {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): SectionViewHolder {
            val binding = DataBindingUtil.inflate<SectionItemNavDrawerBinding>(
                    inflater,
                    R.layout.item_nav_drawer_section,
                    viewGroup,
                    false
            )
            return SectionViewHolder(binding)
        }

        private fun onSectionClick(
            navDrawerSectionItem: TestSolutionNavDrawerSectionItem,
            viewModel: ReAttemptQuestionsSharedViewModel,
            testSolutionSharedViewModel: TestSolutionSharedViewModel,
            view: View
        ) {
            // Both models receive the opposite of the current isOpened value, the reattempt model
            // first; an open section sends false and a closed one sends true.
            if (navDrawerSectionItem.isOpened) {
                viewModel.refreshNavDrawerContent(navDrawerSectionItem, false)
                testSolutionSharedViewModel.filterByNavSection(navDrawerSectionItem, false)


            } else {
                viewModel.refreshNavDrawerContent(navDrawerSectionItem, true)
                testSolutionSharedViewModel.filterByNavSection(navDrawerSectionItem, true)

            }
        }
    }


    fun bind(navDrawerSectionItem: TestSolutionNavDrawerSectionItem, viewModel: ReAttemptQuestionsSharedViewModel, testSolutionSharedViewModel: TestSolutionSharedViewModel) {
        binding.secTitle.text = navDrawerSectionItem.sectionTitle
        binding.secProgress.progress = navDrawerSectionItem.totalSectionProgress

        // Handling Partial Correct Question's visibility
        val partialCorrectCount = navDrawerSectionItem.partialCorrectCount
        // The partial-correct block is shown only when the item has a partial count; a null count
        // hides the block instead of showing 0.
        if (partialCorrectCount == null) {
            binding.partialLayout.visibility = View.GONE
        } else {
            binding.partialLayout.visibility = View.VISIBLE
            binding.partialQn.text = (navDrawerSectionItem.partialCorrectCount ?: 0).toString()
        }

        binding.savedQn.text = navDrawerSectionItem.savedCount.toString()
        // Null counts are shown as 0, so a section whose correctCount is null reads "0".
        binding.correctQn.text = (navDrawerSectionItem.correctCount ?: 0).toString()
        binding.wrongQn.text = (navDrawerSectionItem.incorrectCount ?: 0).toString()
        binding.skippedQn.text = (navDrawerSectionItem.unattemptedCount ?: 0).toString()


        // The arrow turns 180 degrees for an open section and is reset to 0 otherwise, so a
        // recycled row doesn't keep the old angle.
        if (navDrawerSectionItem.isOpened) {
            binding.arrowIcon.rotation = 180f
        } else {
            binding.arrowIcon.rotation = 0f
        }
        binding.root.setOnClickListener {
            onSectionClick(navDrawerSectionItem, viewModel, testSolutionSharedViewModel, it)
        }
    }
}
