/*
 * Holds a numerical-answer row. bind shows the stored answer in the input field and wires the
 * submit control to send the typed text to the TestAttemptListener, along with the question id and
 * section number. create inflates the data-binding layout without attaching it and leaves
 * attaching to the RecyclerView.
 */
package viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.attempt.GenericOptionNumericalData
import com.dornerio.tbapp.network.NetworkUtils
import com.dornerio.tbapp.test.R
import common.setOnSafeClickListener
import databinding.ItemTestOptionTypeNumericalBinding
import listeners.TestAttemptListener

class NumericalOptionViewHolder(
    val binding: ItemTestOptionTypeNumericalBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(
        item: GenericOptionNumericalData,
        questionInterfaceClickListener: TestAttemptListener
    ) {

        // A blank answer, whitespace only included, resets the field to empty. This also clears
        // text left over when the holder is reused for another item.
        if (!item.userAnswer.isBlank()) {
            binding.answerEt.setText(item.userAnswer)
        } else {
            binding.answerEt.setText("")
        }
        binding.submitTv.setOnSafeClickListener {
            // The text is read when the click happens, not at bind time, and is sent as is even
            // when blank; the last argument is always false here.
            questionInterfaceClickListener.onOptionMarked(
                binding.answerEt.text.toString(),
                item.questionId,
                item.sectionNumber,
                false
            )
            binding.answerEt.clearFocus()
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): NumericalOptionViewHolder {
            val binding = DataBindingUtil.inflate<ItemTestOptionTypeNumericalBinding>(
                inflater,
                layoutId,
                viewGroup,
                false
            )

            return NumericalOptionViewHolder(binding)
        }

        val layoutId: Int
            get() = R.layout.item_test_option_type_numerical
    }
}
