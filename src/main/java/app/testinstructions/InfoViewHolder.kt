/*
 * Inflates one data-bound row and shows a TestInstructionInfo's instruction text, rendered from
 * HTML into styled text. The adapter builds it only through the companion create, and the value
 * from getLayoutId is also the adapter's view type for this row.
 */
package app.testinstructions

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.InstructionsInfoItemBinding
import com.dornerio.tbapp.models.tests.instructions.TestInstructionInfo
import com.dornerio.tbapp.test.R

class InfoViewHolder(private val binding: InstructionsInfoItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        private val layoutId = R.layout.item_test_instructions_info

        fun getLayoutId() = layoutId

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): InfoViewHolder {
            val binding: InstructionsInfoItemBinding =
                DataBindingUtil.inflate(
                    inflater,
                    getLayoutId(),
                    viewGroup,
                    false
                )
            return InfoViewHolder(binding)
        }
    }

    /**
     * On API level 24 and above, compact mode puts a single line break between block elements;
     * older releases use the deprecated one-argument overload.
     */
    private fun parseHtml(data: String): Spanned {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(
                data,
                Html.FROM_HTML_MODE_COMPACT
            )
        } else {
            Html.fromHtml(data)
        }
    }

    fun bindInstruction(testInstructionInfo: TestInstructionInfo) {
        binding.instructionText.text = parseHtml(testInstructionInfo.instruction)
    }
}
