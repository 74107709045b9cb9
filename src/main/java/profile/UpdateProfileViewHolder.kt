/*
 * Binds one UpdateProfileItemData to the card: showCard sets its visibility, the subtitle joins
 * the missing field names, and the button starts the profile editor.
 */
package profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import app.profile.edit.EditProfileActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.updateprofile.UpdateProfileItemData

/** Home's "complete your profile" card: lists the missing fields; its button opens profile editing. */
class UpdateProfileViewHolder(view: View, private val lifecycle: Lifecycle) : RecyclerView.ViewHolder(view) {

    private val subtitle: TextView = view.findViewById(R.id.subtitle)
    private val cta: View = view.findViewById(R.id.cta)

    fun bind(item: UpdateProfileItemData) {
        // GONE rather than INVISIBLE, so a hidden card takes no space. A recycled holder is shown
        // again when its next item has showCard set.
        itemView.visibility = if (item.showCard) View.VISIBLE else View.GONE
        // For example, missing fields [email, city] show as "email, city"; an empty list gives
        // empty text.
        subtitle.text = item.missingFields.joinToString(", ")
        cta.setOnClickListener { EditProfileActivity.start(it.context) }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, lifecycle: Lifecycle): UpdateProfileViewHolder =
            UpdateProfileViewHolder(inflater.inflate(R.layout.item_update_profile_card, parent, false), lifecycle)
    }
}
