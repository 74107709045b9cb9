/*
 * Shows a category that is currently chosen: its name, a localized count of its tests and quizzes,
 * and a visible selection indicator. The count text is chosen from eight string resources by
 * whether each count is 0, 1 or more. The "{test}" and "{quiz}" placeholders are then filled with
 * String.replace.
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
import databinding.SelectedExamCategoryItemBinding

class SelectedExamCategoryViewHolder(private val binding: SelectedExamCategoryItemBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(category: Category, livePanelClickListeners: LivePanelClickListener) {
        binding.categoryNameText.text = category.name

        // Each count falls into 0, 1 or more than 1, giving nine pairs. Eight pairs have a branch;
        // the pair 0 and 0, like any negative count, ends in the empty string. For example, 3
        // tests and 1 quiz takes the x_test_1_quiz branch, whose "{test}" becomes "3".
        val result = when {
            // The placeholders are replaced as plain text, so the resources carry literal "{test}"
            // and "{quiz}" markers rather than format arguments. A resource without a marker is
            // shown unchanged.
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
        // The indicator is set visible on every bind, and this holder never hides it.
        binding.selectedIndicator.visibility = View.VISIBLE
    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): SelectedExamCategoryViewHolder {
            val view = DataBindingUtil
                    .inflate<SelectedExamCategoryItemBinding>(inflater, R.layout.selected_exam_category_item, viewGroup, false)
            return SelectedExamCategoryViewHolder(view)
        }
    }
}
