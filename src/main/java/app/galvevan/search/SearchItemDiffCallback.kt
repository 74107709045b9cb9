/*
 * Tells DiffUtil how to match search result items of mixed types when the list changes. Items of
 * different classes never match. Titles and simple cards are matched by title text and vertical
 * cards by id, and once matched their contents are compared with equals, so any changed field
 * causes a rebind.
 */
package app.galvevan.search

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.components.VerticalCard

class SearchItemDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(old: Any, new: Any): Boolean {
        // Any class not listed falls to else and is treated as a different item, so such rows are
        // removed and reinserted rather than updated in place.
        return when {
            old is LandingScreenTitle && new is LandingScreenTitle -> {
                old.title == new.title
            }
            old is SimpleCard && new is SimpleCard -> {
                old.title == new.title
            }
            old is VerticalCard && new is VerticalCard -> {
                old.id == new.id
            }
            else -> false
        }
    }

    override fun areContentsTheSame(old: Any, new: Any): Boolean {
        when {

            old is LandingScreenTitle && new is LandingScreenTitle -> {

                return old.equals(new)
            }
            old is SimpleCard && new is SimpleCard -> {
                return old.equals(new)
            }
            old is VerticalCard && new is VerticalCard -> {
                return old == new
            }
            else -> return false

        }

    }
}
