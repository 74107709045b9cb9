/*
 * Binds one Category into a data-bound row: the name, a count label built from testCount and
 * quizCount, the selection checkbox, and an icon handed to ImageLoader along with a default
 * drawable. Tapping the checkbox writes its state back into the Category, and that is how the
 * selection reaches the filter request. Rows are created through the Factory companion, which
 * inflates the category filter layout without attaching it to the parent.
 */
package app.bravotix

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.Category
import databinding.ExamCategoryFilterItemBinding

class CategoryViewHolder(val binding: ExamCategoryFilterItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(category: Category) {
        binding.nameTv.text = category.name
        val context = itemView.context
        // Picks a string for each mix of counts and fills in its {test} and {quiz} placeholders.
        // For example, 3 tests and 2 quizzes use x_test_x_quiz filled with 3 and 2, and 1 test
        // with 4 quizzes uses test1_x_quiz filled with 4. Zero of both, or a negative count,
        // matches no branch and leaves the label empty.
        val texts = when {
            category.testCount > 1 && category.quizCount > 1 -> context.getString(R.string.x_test_x_quiz)
                .replace("{test}", category.testCount.toString())
                .replace("{quiz}", category.quizCount.toString())
            category.testCount > 1 && category.quizCount == 0 -> itemView.context.getString(R.string.x_tests)
                .replace("{test}", category.testCount.toString())
            category.testCount == 0 && category.quizCount > 1 -> itemView.context.getString(R.string.x_quizzes)
                .replace("{quiz}", category.quizCount.toString())
            category.testCount == 1 && category.quizCount == 1 -> itemView.context.getString(
                R.string.test1_1_quiz
            )
            category.testCount == 1 && category.quizCount == 0 -> itemView.context.getString(
                R.string.test1
            )
            category.testCount == 0 && category.quizCount == 1 -> itemView.context.getString(
                R.string.quiz1
            )
            category.testCount == 1 && category.quizCount > 1 -> itemView.context.getString(R.string.test1_x_quiz)
                .replace("{quiz}", category.quizCount.toString())
            category.testCount > 1 && category.quizCount == 1 -> itemView.context.getString(R.string.x_test_1_quiz)
                .replace("{test}", category.testCount.toString())
            else -> ""
        }
        binding.countTv.text = texts

        // The listener is a click listener, so setting isChecked here does not trigger it, and
        // each bind swaps in a listener for the current Category, so a recycled row never writes
        // to the previous one.
        binding.checkBox.isChecked = category.isSelected
        binding.checkBox.setOnClickListener { onCategoryClick(category, it) }

        ImageLoader.loadImage(
            context,
            binding.iconIv,
            category.icon,
            R.drawable.default_logo_exam
        )
    }

    private fun onCategoryClick(category: Category, it: View?) {
        // Changes the same Category object that the view model's categories list holds, so
        // BravoTixRepo reads this choice when the filter is applied.
        category.isSelected = binding.checkBox.isChecked
    }

    companion object Factory {
        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): CategoryViewHolder {
            return CategoryViewHolder(
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.exam_category_filter_item,
                    viewGroup,
                    false
                )
            )
        }
    }

}
