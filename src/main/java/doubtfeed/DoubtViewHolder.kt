/*
 * create inflates the feed row and passes in the feed's flags. Then bind sets the title from each
 * item's text and either sets or clears the row's click. It clears it because a recycled holder
 * would otherwise keep the previous item's listener.
 */
package doubtfeed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.doubt.doubt.DoubtActivity
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import com.dornerio.tbapp.models.viewType.DoubtItemViewType
import com.dornerio.tbapp.repo.repositories.DoubtRepository

/**
 * One doubt of a doubts feed: its text; with [openOnTap], a tap opens the doubt.
 * [showAnswer] and [showActions] are how the hosting feed wants the row drawn.
 */
class DoubtViewHolder(
    view: View,
    private val fragmentManager: FragmentManager,
    private val showAnswer: Boolean,
    private val openOnTap: Boolean,
    private val showActions: Boolean,
) : RecyclerView.ViewHolder(view) {

    private val title: TextView = view.findViewById(R.id.title)

    fun bind(item: DoubtItemViewType, repository: DoubtRepository) {
        title.text = item.text.orEmpty()
        val doubtId = item.id
        // The click is set only when taps are enabled and the item has an id. Otherwise it is
        // cleared, so a recycled row cannot open the doubt it showed before.
        itemView.setOnClickListener(if (openOnTap && doubtId != null) View.OnClickListener {
            // Opens the doubt by its id, with an empty first bundle value.
            DoubtActivity.start(it.context, DoubtBundle("", doubtId))
        } else null)
    }

    companion object {
        fun create(
            inflater: LayoutInflater, parent: ViewGroup, fragmentManager: FragmentManager,
            showAnswer: Boolean, openOnTap: Boolean, showActions: Boolean,
        ): DoubtViewHolder = DoubtViewHolder(inflater.inflate(R.layout.item_dashboard_doubt, parent, false),
            fragmentManager, showAnswer, openOnTap, showActions)
    }
}
