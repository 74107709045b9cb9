/*
 * Tells ListAdapter how to compare untyped rows of the three instruction item kinds. Identity uses
 * full equality between items of the same kind, while content checks look only at the fields the
 * view holders display. DiffUtil asks about contents only for pairs that areItemsTheSame accepted.
 */
package app.testinstructions

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.tests.instructions.SyviVik
import com.dornerio.tbapp.models.tests.instructions.TestInstructionInfo
import com.dornerio.tbapp.models.tests.instructions.TestInstructionTitle

class TestInstructionDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is TestInstructionTitle && newItem is TestInstructionTitle -> {
                oldItem == newItem
            }
            oldItem is TestInstructionInfo && newItem is TestInstructionInfo -> {
                oldItem == newItem
            }
            oldItem is SyviVik && newItem is SyviVik -> {
                oldItem == newItem
            }

            else -> {
                false
            }
        }
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return when {
            oldItem is TestInstructionTitle && newItem is TestInstructionTitle -> {
                oldItem.testName == newItem.testName
            }
            oldItem is TestInstructionInfo && newItem is TestInstructionInfo -> {
                oldItem.instruction == newItem.instruction
            }
            oldItem is SyviVik && newItem is SyviVik -> {
                // Only the serial number, the selected title and the agree flag decide whether a
                // SyviVik row is rebound.
                oldItem.sectionSerialNumber == newItem.sectionSerialNumber && oldItem.selectedSyviVikTitle == newItem.selectedSyviVikTitle && oldItem.agreeAndContinueClicked == newItem.agreeAndContinueClicked
            }
            else -> {
                true
            }
        }
    }
}
