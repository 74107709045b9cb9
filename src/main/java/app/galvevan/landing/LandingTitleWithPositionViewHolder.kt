/*
 * Shows a search section's title and, beside it, how many cards the search view model has cached
 * for that section's position.
 */
package app.galvevan.landing

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.galvevan.search.GalveVanSearchViewModel
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitleWithPosition

/** A search section's title row, with the number of cards the search keeps under its position. */
class LandingTitleWithPositionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val title: TextView = itemView.findViewById(R.id.title)
    private val count: TextView = itemView.findViewById(R.id.count_tv)

    fun bind(data: LandingScreenTitleWithPosition, viewModel: GalveVanSearchViewModel) {
        title.text = data.title
        // Looked up by the section's position on each bind, so the count reflects the cache as it
        // stood when the row was bound.
        val cards = viewModel.searchCache[data.position]
        // A missing cached list or an empty one hides the count; when the list is missing, the
        // text is also cleared.
        count.visibility = if (cards.isNullOrEmpty()) View.GONE else View.VISIBLE
        count.text = cards?.size?.toString().orEmpty()
    }

    companion object {
        val layoutRes = R.layout.item_landing_title_with_position

        fun create(inflater: LayoutInflater, parent: ViewGroup) =
            LandingTitleWithPositionViewHolder(inflater.inflate(layoutRes, parent, false))
    }
}
