/*
 * Draws a three-way filter row for all, tests and quizzes, and reports each choice to a
 * LivePanelClickListener. bind first highlights an option from the item's type, may then override
 * it, and wires the tap handlers. Each show method leaves exactly one selected view and the two
 * other unselected views visible.
 */
package app.livepanel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.livepanel.LivePanelClickListener
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.AllTestQuiz
import databinding.AllTestQuizItemBinding

class AllTestQuizViewHolder(private val binding: AllTestQuizItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The type must equal "tests" or "quizzes" exactly; any other value, including a different
     * case, shows all. When selectedCategoryEmpty is true, quizzes overrides that choice, and the
     * listener is told "quizzes" on every such bind, not only on taps.
     */
    fun bind(livePanelClickListeners: LivePanelClickListener, allTestQuiz: AllTestQuiz, selectedCategoryEmpty: Boolean) {
        when {
            allTestQuiz.type == "tests" -> showTests()
            allTestQuiz.type == "quizzes" -> showQuizzes()
            else -> showAll()
        }
        if (selectedCategoryEmpty) {
            showQuizzes()
            livePanelClickListeners.onCategorySelected("quizzes")
        }
        // Only the unselected views take taps. The tapped view is replaced by its selected twin,
        // so the current choice cannot be tapped again. The all option reports an empty string
        // rather than a type name.
        binding.unselectedAll.setOnClickListener {
            showAll()
            livePanelClickListeners.onCategorySelected("")
        }
        binding.unselectedTests.setOnClickListener {
            showTests()
            livePanelClickListeners.onCategorySelected("tests")
        }
        binding.unselectedQuizzes.setOnClickListener {
            showQuizzes()
            livePanelClickListeners.onCategorySelected("quizzes")
        }
    }

    /**
     * Each show method sets all six views, so a recycled holder ends up in a consistent state
     * whatever it showed before.
     */
    private fun showAll() {
        binding.selectedAll.visibility = View.VISIBLE
        binding.selectedQuizzes.visibility = View.GONE
        binding.selectedTests.visibility = View.GONE

        binding.unselectedAll.visibility = View.GONE
        binding.unselectedQuizzes.visibility = View.VISIBLE
        binding.unselectedTests.visibility = View.VISIBLE
    }

    private fun showTests() {
        binding.selectedAll.visibility = View.GONE
        binding.selectedQuizzes.visibility = View.GONE
        binding.selectedTests.visibility = View.VISIBLE

        binding.unselectedAll.visibility = View.VISIBLE
        binding.unselectedQuizzes.visibility = View.VISIBLE
        binding.unselectedTests.visibility = View.GONE
    }

    private fun showQuizzes() {
        binding.selectedAll.visibility = View.GONE
        binding.selectedQuizzes.visibility = View.VISIBLE
        binding.selectedTests.visibility = View.GONE

        binding.unselectedAll.visibility = View.VISIBLE
        binding.unselectedQuizzes.visibility = View.GONE
        binding.unselectedTests.visibility = View.VISIBLE
    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): AllTestQuizViewHolder {
            val view = DataBindingUtil
                    .inflate<AllTestQuizItemBinding>(inflater, R.layout.all_test_quizzes_item, viewGroup, false)
            return AllTestQuizViewHolder(view)
        }
    }
}
