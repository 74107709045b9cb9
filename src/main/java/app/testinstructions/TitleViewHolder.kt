/*
 * Data-bound row that shows a TestInstructionTitle's name, duration and maximum marks unchanged.
 * Its layout resource id is both the layout that gets inflated and the adapter's view type for
 * title rows.
 */
package app.testinstructions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.TitleItemBinding
import com.dornerio.tbapp.models.tests.instructions.TestInstructionTitle
import com.dornerio.tbapp.test.R

class TitleViewHolder(private val binding: TitleItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        private val layoutId = R.layout.item_instructions_test_title_info

        fun getLayoutId() = this.layoutId

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): TitleViewHolder {
            // With attachToParent false, RecyclerView attaches the view itself; the parent is
            // passed only so the root gets its layout params.
            val binding: TitleItemBinding =
                DataBindingUtil.inflate(
                    inflater,
                    getLayoutId(),
                    viewGroup,
                    false
                )
            return TitleViewHolder(binding)
        }
    }

    fun bind(testInstructionTitle: TestInstructionTitle) {
        binding.testNameText.text = testInstructionTitle.testName
        binding.durationText.text = testInstructionTitle.duration
        binding.maxMarksText.text = testInstructionTitle.maxMarks
    }
}
