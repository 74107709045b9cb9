/*
 * Shows a list as ExamCardViewHolder cards and diffs it with TargetDiffCallback. Only Target items
 * get a view type that maps to a holder.
 */
package search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.common.Target
import ui.diffing.TargetDiffCallback

class TargetAdapter(private val context: Context): ListAdapter<Any, RecyclerView.ViewHolder>(
    TargetDiffCallback()
    ){

    /**
     * Made public so callers can read an item at a position.
     */
    public override fun getItem(position: Int): Any = super.getItem(position)


    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // The layout resource id doubles as the view type. Every item that is not a Target gets
        // type 0.
        return when (this.getItem(position)) {
            is Target -> R.layout.pyp_search_exam_card
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Holders of any other kind are left unbound.
        when(holder){
            is ExamCardViewHolder -> holder.bind(item as Target)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Only the exam card type produces a holder. For any other type, such as the 0 given to
        // non-Target items, the null reaches !! and throws.
        return when(viewType) {
            R.layout.pyp_search_exam_card -> {
                ExamCardViewHolder.create(
                    context,
                    layoutInflater,
                    parent
                )
            }
            else -> null
        }!!
    }
}
