/*
 * Lists the test series the student has left, fed by two LiveData streams from the view model.
 * onViewCreated sets up the list and observes the list result and the empty message, then asks for
 * the data. The result stream shows the progress bar during Loading. On Success it hands the list
 * to a diffing adapter, and on Error it shows a server-error text. The empty message stream hides
 * the progress bar and shows the no-test-series text. Each row shows the series name and its free
 * and paid test counts.
 */
package unenrolledtestseries

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.unenrolled.UnEnrolledTestSeriesFragmentViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.selvoLia.unerolledTestSeries.TestSeriesProperties
import com.dornerio.tbapp.network.RequestResult

/** The test series the student left, one row each; an empty list says so. */
class UnEnrolledTestSeriesFragment : Fragment() {

    /**
     * Lazy, so the provider is first asked in onViewCreated, once the fragment is attached; the
     * view model is scoped to this fragment.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(UnEnrolledTestSeriesFragmentViewModel::class.java) }
    private val adapter = TestSeriesAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_unenrolled_test_series, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<RecyclerView>(R.id.unenrolled_test_series_rv)
        val progress = view.findViewById<ProgressBar>(R.id.unenrolled_progress)
        val empty = view.findViewById<TextView>(R.id.unenrolled_empty_tv)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        // Tied to viewLifecycleOwner, so updates stop once the fragment's view is gone.
        viewModel.listResult.observe(viewLifecycleOwner) {
            // The progress bar shows only during Loading; every other state hides it.
            progress.visibility = if (it is RequestResult.Loading) View.VISIBLE else View.GONE
            when (it) {
                is RequestResult.Success -> {
                    // The cast checks only that data is a List; its elements are read as
                    // TestSeriesProperties when rows bind.
                    @Suppress("UNCHECKED_CAST")
                    adapter.submitList(it.data as List<TestSeriesProperties>)
                }
                is RequestResult.Error -> empty.apply {
                    visibility = View.VISIBLE
                    text = getString(R.string.server_error)
                }
                else -> {}
            }
        }
        // Only the arrival of a value matters here; its content is not used.
        viewModel.emptyMessage.observe(viewLifecycleOwner) {
            progress.visibility = View.GONE
            empty.visibility = View.VISIBLE
            empty.text = getString(R.string.no_unenrolled_test_series)
        }
        // Runs after both observers are attached, so they see every state this load produces.
        viewModel.getUnEnrolledTestSeries()
    }

    /**
     * Rows are matched by id, and a matched row is redrawn whenever equals reports a difference
     * between its old and new values.
     */
    private class TestSeriesAdapter : ListAdapter<TestSeriesProperties, RowHolder>(object : DiffUtil.ItemCallback<TestSeriesProperties>() {
        override fun areItemsTheSame(oldItem: TestSeriesProperties, newItem: TestSeriesProperties) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: TestSeriesProperties, newItem: TestSeriesProperties) = oldItem == newItem
    }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RowHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_unenrolled_test_series, parent, false))

        override fun onBindViewHolder(holder: RowHolder, position: Int) = holder.bind(getItem(position))
    }

    private class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(item: TestSeriesProperties) {
            itemView.findViewById<TextView>(R.id.test_series_name_tv).text = item.name
            // The free count fills the string's first placeholder and the paid count its second,
            // e.g. 3 and 12 in that order.
            itemView.findViewById<TextView>(R.id.test_series_count_tv).text =
                itemView.context.getString(R.string.test_series_test_counts, item.freeTestCount, item.paidTestCount)
        }
    }
}
