/*
 * Shows a poll option as a checkbox and writes each tick back onto the option.
 */
package app.liveclass.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.liveClassPolling.Option
import com.jaltetia.liveclasspolling.R

/** A poll option the student can tick; the tick is kept on the option itself. */
class OptionViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.item_live_poll_option, parent, false)) {

    private val checkBox: CheckBox = itemView.findViewById(R.id.poll_option_cb)

    fun bind(option: Option) {
        // Detached first, so setting the checked state of a recycled row doesn't fire the old
        // listener and tick the option that row showed before.
        checkBox.setOnCheckedChangeListener(null)
        checkBox.text = option.prompt
        checkBox.isChecked = option.isChecked
        checkBox.setOnCheckedChangeListener { _, checked -> option.isChecked = checked }
    }
}
