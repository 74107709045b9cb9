/*
 * A ListAdapter whose anonymous item callback treats two items as the same when both are Tests
 * with equal ids, and compares their contents with equals. Every row uses ItemViewHolder, bound
 * with the Test at its position and the click listener current at bind time.
 */
package recommendation

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.misc.Test
import viewholders.ItemViewHolder

/** The recommendations list: one row per suggested test; [from] names the screen for the rows. */
class QuestionDiffCallback(val context: Context, val from: String) :
    ListAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {
        /**
         * Two items that are not Tests both give null ids, and null == null, so they count as the
         * same item.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as? Test)?.id == (newItem as? Test)?.id
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
    }) {

    private var onTestClick: ((Test) -> Unit)? = null

    // Rows that are already bound keep the listener they got, which may be null, until they are
    // bound again.
    fun setOnTestClickListener(listener: (Test) -> Unit) {
        onTestClick = listener
    }

    override fun getItemViewType(position: Int) = ItemViewHolder.getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = ItemViewHolder.create(parent)

    // Both casts throw if a row's holder is not an ItemViewHolder or its item is not a Test.
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).bind(getItem(position) as Test, onTestClick)
    }
}
