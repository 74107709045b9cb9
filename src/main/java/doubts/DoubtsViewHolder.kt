/*
 * create inflates the section layout, and bind wires that layout's cta view to open
 * DoubtsActivity. The row itself gets no click.
 */
package doubts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.doubt.doubt.DoubtsActivity
import com.dornerio.tbapp.models.dnd.tag.DoubtTag
import com.dornerio.tbapp.models.doubts.DoubtsOnAnalysisResultInformation

/** The row under home's doubts header ([DoubtsSectionItem]): a tap opens the global doubts feed. */
class DoubtsViewHolder(view: View, private val fragmentManager: FragmentManager) : RecyclerView.ViewHolder(view) {

    fun bind() {
        itemView.findViewById<View>(R.id.cta).setOnClickListener {
            // Passes a global all-doubts bundle with an empty first value, an analysis-result info
            // whose tag holds only empty strings, and true as the last argument.
            DoubtsActivity.start(it.context, DoubtsFragment.allDoubtsBundle("", "global"),
                DoubtsOnAnalysisResultInformation(DoubtTag("", "", ""), ""), true)
        }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, fragmentManager: FragmentManager): DoubtsViewHolder =
            DoubtsViewHolder(inflater.inflate(R.layout.item_dashboard_doubts_section, parent, false), fragmentManager)
    }
}
