/*
 * Reads every video download config from the app database off the main thread, keeps the visible
 * ones marked as downloaded on the database, and groups them by course. It then builds one row per
 * course, including the row's click action, and hands the whole list to DownloadRowsAdapter, whose
 * setter redraws it. The loading coroutine runs in a scope the fragment owns.
 */
package coursedownloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.android.selvoLia.download.tab.SelvoLiaDownloadActivity
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.database.configs.VideoDownloadConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The downloads screen: one row per course that has finished, visible video downloads, with how many
 * it has. A row opens that course's downloaded modules.
 */
class CourseDownloadFragment : Fragment() {

    private val adapter = DownloadRowsAdapter()
    /**
     * Main-thread scope, so the adapter's rows are assigned on the UI thread after the IO hop; it
     * is cancelled in onDestroy, which stops a load that is still running.
     */
    private val scope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        DownloadRowsAdapter.listView(requireContext(), adapter)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        scope.launch {
            // The DAO query runs on the IO dispatcher, and its result comes back to the main
            // scope.
            val configs = withContext(Dispatchers.IO) {
                AppDatabase.getInstance().videoDownloadConfigDao().getAllDownloadConfigs()
            }
            // Example: configs (c1, empty course name), (c1, "Physics") and (c2, no module type)
            // give the rows "Physics" / "2 downloaded" and "c2" / "1 downloaded". A row's name is
            // the first non-empty course name among that course's videos, or else its id.
            adapter.rows = downloadedByCourse(configs).map { (courseId, videos) ->
                val name = videos.firstNotNullOfOrNull { it.moduleType?.courseName?.takeIf(String::isNotEmpty) } ?: courseId
                DownloadRowsAdapter.Row(name, "${videos.size} downloaded") {
                    // requireContext is called when the row is tapped, not when the row is built.
                    SelvoLiaDownloadActivity.start(requireContext(), courseId)
                }
            }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    companion object {
        fun newInstance() = CourseDownloadFragment()

        /** Finished downloads the list shows, grouped by course in first-seen order. */
        fun downloadedByCourse(configs: List<VideoDownloadConfig>): Map<String, List<VideoDownloadConfig>> =
            configs.filter { it.isVisible == 1 && it.isVideoDownloadOnDb == 1 }.groupBy { it.courseId }
    }
}

/** Two-line rows (title, detail) in a plain vertical list; a row may carry a click action. */
class DownloadRowsAdapter : RecyclerView.Adapter<DownloadRowsAdapter.Holder>() {

    class Row(val title: String, val detail: String, val onClick: (() -> Unit)? = null)

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(android.R.id.text1)
        val detail: TextView = view.findViewById(android.R.id.text2)
    }

    var rows: List<Row> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = rows[position]
        holder.title.text = row.title
        holder.detail.text = row.detail
        // The listener is set again on every bind because holders are reused, so it always matches
        // the current row; a row without onClick still gets a listener, which does nothing.
        holder.itemView.setOnClickListener { row.onClick?.invoke() }
    }

    override fun getItemCount() = rows.size

    companion object {
        fun listView(context: android.content.Context, adapter: DownloadRowsAdapter) = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
    }
}
