/*
 * Holds a horizontal RecyclerView whose inner adapter reads straight from the holder's items list,
 * so each bind swaps the list and redraws everything. Items come either from suggested targets or
 * from the student's targets response, and each row shows only a title. Because the adapter reads
 * items directly, a caller that changes the bound list must call refresh.
 */
package targets

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.home.dashboard.SuggestedTargets
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.students.StudentTarget
import com.dornerio.tbapp.models.students.StudentTargetsResponse

/**
 * Home's targets row: the student's targets or the suggested ones, as a horizontal list of exam
 * names. The list is the caller's own; after changing it, [refresh] redraws it.
 */
class ChapterCardMapper(private val context: Context, view: View) : RecyclerView.ViewHolder(view) {

    private val recyclerView: RecyclerView = view.findViewById(R.id.targets_rv)
    /**
     * Typed as Any because it holds StudentTarget or Target entries; it stays empty until the
     * first bind.
     */
    private var items: List<Any> = emptyList()
    private val adapter = TargetsAdapter()

    init {
        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
    }

    fun bind(suggested: SuggestedTargets) {
        items = suggested.suggestedItemLists
        refresh()
    }

    fun bindTargets(response: StudentTargetsResponse) {
        items = response.items
        refresh()
    }

    fun refresh() {
        // Redraws every row, since no per-item diff is computed.
        adapter.notifyDataSetChanged()
    }

    private inner class TargetsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The row layout's root must be a TextView, because onBindViewHolder casts itemView to
         * one.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_dashboard_target_name, parent, false)) {}

        /**
         * Entries of any type other than StudentTarget or Target show an empty label.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = when (val item = items[position]) {
                is StudentTarget -> item.title
                is Target -> item.title
                else -> ""
            }
        }

        override fun getItemCount(): Int = items.size
    }

    companion object {
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): ChapterCardMapper =
            ChapterCardMapper(context, inflater.inflate(R.layout.item_dashboard_targets_row, parent, false))
    }
}
