/*
 * Sets the label from the item and turns a tap on the whole row into a ViewClickedEvent on the
 * default EventBus, where any registered subscriber can handle it. create inflates the row's
 * layout and keeps the context, which getCta needs.
 */
package app.download

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.BlueButtonViewType
import com.dornerio.tbapp.models.ViewClickedEvent
import de.greenrobot.event.EventBus

/** A call-to-action row of a selling page; a tap posts the row's item in a [ViewClickedEvent] for the page. */
class BlueButtonViewHolder(private val context: Context, view: View) : RecyclerView.ViewHolder(view) {
    private val cta: TextView = view.findViewById(R.id.blue_button_tv)

    fun bind(item: BlueButtonViewType) {
        cta.text = item.getCta(context)
        // The listener is replaced on every bind, so a recycled row posts the item it now shows,
        // not an earlier one.
        itemView.setOnClickListener { EventBus.getDefault().post(ViewClickedEvent(item)) }
    }

    companion object {
        val layoutId = R.layout.velvi_ra_blue_button

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            BlueButtonViewHolder(context, inflater.inflate(layoutId, parent, false))
    }
}
