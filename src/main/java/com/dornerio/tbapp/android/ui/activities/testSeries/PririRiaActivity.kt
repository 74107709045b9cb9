/*
 * Lists the student's enrolled test series in a RecyclerView built in code. A dashboard view
 * model's enrolled data LiveData is observed, then the load is asked for; each emission flattens
 * every group's testSeries into one list and installs a new adapter for it. Each row shows the
 * series name and its total test count, and a tap opens TestSeriesSectionsActivity with the series
 * id.
 */
package com.dornerio.tbapp.android.ui.activities.testSeries

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.testSeriesSections.TestSeriesSectionsActivity
import com.dornerio.tbapp.models.livePanel.model.TestSeries
import dashboard.DashboardViewModelFactory

/** The test series the student is enrolled in, from the server; a tap opens that series' page. */
class PririRiaActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.enrolled_test_series)
        val list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@PririRiaActivity) }
        setContentView(list)
        // The view model comes from the factory's shared instance, given this activity and the
        // application.
        val viewModel = DashboardViewModelFactory.instance.create(this, application)
        // The observer is tied to this activity's lifecycle, so updates are delivered only while
        // it is active and stop when it is destroyed.
        viewModel.getEnrolledTestSeriesData().observe(this) { enrolled ->
            list.adapter = SeriesAdapter(enrolled.flatMap { it.testSeries })
        }
        // Starts the load whose result comes back through the observer above.
        viewModel.getEnrolledTestSeries()
    }

    /**
     * Holds a fixed list; each update builds a new adapter instead of changing this one's data.
     */
    private class SeriesAdapter(private val series: List<TestSeries>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = series.size

        /**
         * Rows use the platform two-line layout with a bare holder; the text views are found again
         * on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = series[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.name
            // The second line adds free and paid counts, e.g. 3 free and 7 paid show "10" followed
            // by the tests string.
            holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                "${item.freeTestCount + item.paidTestCount} ${holder.itemView.context.getString(R.string.tests)}"
            holder.itemView.setOnClickListener { TestSeriesSectionsActivity.start(it.context, item.id) }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, PririRiaActivity::class.java)
            // A context that is not an Activity has no task to start into, so
            // FLAG_ACTIVITY_NEW_TASK is added; without it the platform rejects the launch.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }

        /**
         * Same as start, under another name.
         */
        fun open(context: Context) = start(context)
    }
}
