/*
 * Sends the submitted items through a ListAdapter, diffed by TorneTixDiffCallback, into rows
 * inflated from exam_quick_bar_access_item. Each bound row shows a QuickLink's title. A tap passes
 * the link's URL and the adapter's context to Common.openUrl.
 */
package quickaccess

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.dashboard.hamburger.QuickLink
import tornetix.TorneTixDiffCallback

/** The exam page's quick-access chips: each shows a link's title and opens the link. */
class ExamQuickAccessAdapter(private val context: Context) :
    ListAdapter<Any, ExamQuickAccessAdapter.QuickAccessViewHolder>(TorneTixDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = QuickAccessViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.exam_quick_bar_access_item, parent, false)
    )

    /**
     * Items that are not QuickLink are skipped without error, so a recycled row keeps the title
     * and click of the link it showed before.
     */
    override fun onBindViewHolder(holder: QuickAccessViewHolder, position: Int) {
        (getItem(position) as? QuickLink)?.let { holder.bind(it) }
    }

    inner class QuickAccessViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val titleTv: TextView = view.findViewById(R.id.quick_access_tv)

        fun bind(link: QuickLink) {
            titleTv.text = link.title
            // The listener is replaced on every bind, so a recycled row opens the link it now
            // shows.
            itemView.setOnClickListener { Common.openUrl(context, link.link) }
        }
    }
}
