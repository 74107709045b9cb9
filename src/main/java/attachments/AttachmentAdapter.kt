/*
 * Shows a notes module's attachments as rows in one RecyclerView, where the class of each item
 * decides both the view type and how the row is bound. PDF, external-link and selling items share
 * the attachment layout, and any other item gets the rating layout. Taps on PDF and link rows go
 * to the Listener. A rating the user sets is posted as a RatingEvent on the default EventBus. The
 * diff callback uses plain equality both for "same item" and for "same contents".
 */
package attachments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.stateHandling.course.response.ExternalResource
import com.dornerio.tbapp.models.stateHandling.course.response.ResourceUrl
import com.dornerio.tbapp.models.velviRa.VelviRaResponse
import de.greenrobot.event.EventBus

/**
 * A notes module's attachments: its PDFs (one per language), its external links, the rating row
 * asked for after reading, and, under a demo, the course's selling card.
 */
class AttachmentAdapter(private val listener: Listener) : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF) {

    /**
     * Receives the row taps; the adapter calls it from each row's click listener, with the bound
     * item.
     */
    interface Listener {
        fun onResourceClicked(resourceObject: ResourceUrl)
        fun onExternalResourceClicked(resource: ExternalResource)
    }

    /**
     * Every item that is not a ResourceUrl, ExternalResource or VelviRaResponse falls to RATING,
     * so the rating row's item can be any other object.
     */
    override fun getItemViewType(position: Int) = when (getItem(position)) {
        is ResourceUrl -> PDF
        is ExternalResource -> EXTERNAL
        is VelviRaResponse -> SELLING
        else -> RATING
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only RATING gets its own layout; PDF, EXTERNAL and SELLING rows all inflate the
        // attachment layout and fill its attachment_name_tv.
        val layout = when (viewType) {
            RATING -> R.layout.notes_rating_item
            else -> R.layout.notes_attachment_item
        }
        // The holder is a bare anonymous ViewHolder, so each bind looks up its views again through
        // itemView.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = getItem(position)) {
            is ResourceUrl -> {
                view.findViewById<TextView>(R.id.attachment_name_tv).text = item.name
                // A zero backgroundRes passes 0, which clears the background, so a recycled row
                // keeps no background from the item it showed before.
                view.setBackgroundResource(if (item.backgroundRes != 0) resolve(view, item.backgroundRes) else 0)
                view.setOnClickListener { listener.onResourceClicked(item) }
            }
            is ExternalResource -> {
                // An empty linkText falls back to the resource's name.
                view.findViewById<TextView>(R.id.attachment_name_tv).text = item.linkText.ifEmpty { item.name }
                view.setBackgroundResource(if (item.backgroundRes != 0) resolve(view, item.backgroundRes) else 0)
                view.setOnClickListener { listener.onExternalResourceClicked(item) }
            }
            is VelviRaResponse -> view.findViewById<TextView>(R.id.attachment_name_tv).text = item.courseResponse.data.product.titles
            else -> view.findViewById<RatingBar>(R.id.notes_rating_bar).setOnRatingBarChangeListener { _, rating, fromUser ->
                if (fromUser) EventBus.getDefault().post(RatingEvent(rating))
            }
        }
    }

    /** Backgrounds come as theme attributes; a plain drawable id is used as is. */
    private fun resolve(view: View, res: Int): Int {
        val value = android.util.TypedValue()
        // With resolveRefs true, a theme attribute resolves to the drawable it points at; when res
        // is not an attribute of this theme, resolveAttribute returns false and res is used as a
        // drawable id.
        return if (view.context.theme.resolveAttribute(res, value, true)) value.resourceId else res
    }

    companion object {
        private const val PDF = 1
        private const val EXTERNAL = 2
        private const val SELLING = 3
        private const val RATING = 4

        private val DIFF = object : DiffUtil.ItemCallback<Any>() {
            // Because identity is also equality, an item whose contents change counts as a
            // different item, so the list removes it and inserts the new one.
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
            @android.annotation.SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
