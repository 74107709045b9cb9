/*
 * Shows a poll option as read-only text and marks the student's pick through the view's selected
 * state.
 */
package app.liveclass.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.liveClassPolling.Option
import com.jaltetia.liveclasspolling.R

/** A poll option shown read-only (question view); the student's choice is shown selected. */
class OptionViewItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_live_poll_option_view, parent, false)) {

    private val text: TextView = itemView.findViewById(R.id.poll_option_tv)

    fun bind(option: Option) {
        text.text = option.prompt
        // Uses the selected state, which a touch doesn't change, so the row only reflects the tick
        // stored on the option.
        text.isSelected = option.isChecked
    }
}
