/*
 * Shows a category that is not chosen, with the same name and count text as the selected row but
 * no indicator. A tap on the row becomes a categoriesClicked call that carries the category id and
 * the row's current position.
 */
package app.livepanel.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.livepanel.LivePanelClickListener
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.Category
import databinding.UnselectedExamCategoryItemBinding

class UnselectedExamCategoryViewHolder(private val binding: UnselectedExamCategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * adapterPosition is read at tap time, not at bind time, so it reflects any moves since the
     * row was bound. A receiver such as HorizontalRvViewHolder.categoriesClicked uses it as an
     * index into its items.
     */
    private fun onItemClick(livePanelClickListeners: LivePanelClickListener, category: Category, holder: UnselectedExamCategoryViewHolder, view: View) {
        livePanelClickListeners.categoriesClicked(category._id, holder.adapterPosition)
    }

    fun bind(category: Category, livePanelClickListeners: LivePanelClickListener) {
        binding.categoryNameText.text = category.name

        // This is the same branch table as the selected row. For example, 1 test and 5 quizzes
        // takes test1_x_quiz, with "{quiz}" replaced by "5". Zero tests and zero quizzes, or any
        // negative count, yields an empty string. Wording changes must be made in both holders to
        // keep the two rows consistent.
        val result = when {
            category.testCount > 1 && category.quizCount > 1 -> {
                itemView.context.getString(R.string.test_quiz_count).replace("{test}", category.testCount.toString()).replace("{quiz}", category.quizCount.toString())
            }
            category.testCount > 1 && category.quizCount == 0 -> {
                itemView.context.getString(R.string.x_tests).replace("{test}", category.testCount.toString())
            }
            category.testCount == 0 && category.quizCount > 1 -> {
                itemView.context.getString(R.string.x_quizzes).replace("{quiz}", category.quizCount.toString())
            }
            category.testCount == 1 && category.quizCount == 1 -> {
                itemView.context.getString(R.string.test1_1_quiz)
            }
            category.testCount == 1 && category.quizCount == 0 -> {
                itemView.context.getString(R.string.test1)
            }
            category.testCount == 0 && category.quizCount == 1 -> {
                itemView.context.getString(R.string.quiz1)
            }
            category.testCount == 1 && category.quizCount > 1 -> {
                itemView.context.getString(R.string.test1_x_quiz).replace("{quiz}", category.quizCount.toString())
            }
            category.testCount > 1 && category.quizCount == 1 -> {
                itemView.context.getString(R.string.x_test_1_quiz).replace("{test}", category.testCount.toString())
            }
            else -> {
                ""
            }
        }
        binding.countText.text = result
        // The listener is set again on every bind, so a recycled holder reports the category it
        // now shows and not an earlier one.
        binding.itemContainer.setOnClickListener { view ->
            onItemClick(livePanelClickListeners, category, this, view)
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): UnselectedExamCategoryViewHolder {
            val view = DataBindingUtil
                    .inflate<UnselectedExamCategoryItemBinding>(inflater, R.layout.unselected_exam_category_item, viewGroup, false)
            return UnselectedExamCategoryViewHolder(view)
        }
    }
}
