/*
 * Keeps its own set of selected English values, seeded from the constructor. Each bind reads that
 * set to draw the tick. A tap toggles the value in the set, reports it through callback.onSkip and
 * rebinds that row, so the tick follows the set. The diff uses equals for both identity and
 * contents.
 */
package app.reportoptions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.asm.customClasses.ReportQuestionData
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.TestActionCallback

/**
 * The reasons a student can give when reporting a question, each with a tick the student toggles;
 * a toggle is passed (by the reason's English value) to the callback, which keeps the selection.
 */
class ReportOptionsAdapter(private val callback: TestActionCallback, selected: List<String>?) :
    ListAdapter<Any, ReportOptionsAdapter.OptionHolder>(object : DiffUtil.ItemCallback<Any>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }) {

    // This is a fresh mutable copy, so toggles never touch the caller's list. A null list means
    // nothing starts selected, and duplicate values collapse into one.
    private val selected = selected.orEmpty().toMutableSet()

    class OptionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tick: ImageView = view.findViewById(R.id.optionIv)
        val text: TextView = view.findViewById(R.id.optionTv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_report_question, parent, false))

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        // Every submitted item must be a ReportQuestionData, or this cast throws.
        val option = getItem(position) as ReportQuestionData
        holder.text.setText(option.optionName)
        holder.tick.isSelected = option.englishValue in selected
        // The checkbox drawable follows the isSelected state set just above.
        holder.tick.setImageResource(if (holder.tick.isSelected) android.R.drawable.checkbox_on_background else android.R.drawable.checkbox_off_background)
        holder.itemView.setOnClickListener {
            // remove returns false when the value was absent, so this single line toggles: a
            // present value is removed and an absent one is added.
            if (!selected.remove(option.englishValue)) selected.add(option.englishValue)
            // The callback receives the same English value whether it was just added or removed.
            callback.onSkip(option.englishValue)
            // The position is read at tap time rather than captured at bind, so the right row is
            // redrawn after the list shifts.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
    }
}
