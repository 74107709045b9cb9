/*
 * Carries the details of one tapped search result. SearchTargetViewHolder posts it on EventBus.
 */
package search

data class SearchClickedEvent(
        val searchId: String,
        val prodId: String,
        val prodName: String,
        val category: String,
        val position: Int,
        val type: String
)
