package app.events

import com.dornerio.tbapp.models.search.ViewMoreItemViewType

/** Posted on the EventBus when a search section's "view more" row is tapped. */
data class ViewMoreClickedEvent(val item: ViewMoreItemViewType)
