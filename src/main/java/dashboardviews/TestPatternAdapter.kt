/*
 * Inflates one card per entry of the given list, and writes each entry's time into the card's root
 * view. The list's size is the row count.
 */
package dashboardviews

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.misc.TestPattern

/** The selected exam's test-pattern cards on home, one per pattern with its time. */
class TestPatternAdapter(private val context: Context, private val patterns: ArrayList<Any>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dashboard_test_pattern, parent, false)) {}

    /**
     * The card layout's root must be a TextView. An entry that is not a TestPattern, or has no
     * time, shows an empty card.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = (patterns[position] as? TestPattern)?.time.orEmpty()
    }

    override fun getItemCount(): Int = patterns.size
}
