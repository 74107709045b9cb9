/*
 * Shows a mixed list of instruction rows, applying updates through TestInstructionDiffCallback.
 * Each row's layout resource id is its view type. getItemViewType maps the item's class to that
 * id, onCreateViewHolder maps the id back to the matching holder, and onBindViewHolder casts the
 * item to that holder's kind. All three mappings must stay in step when a row kind is added.
 */
package app.testinstructions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.instructions.SyviVik
import com.dornerio.tbapp.models.tests.instructions.TestInstructionInfo
import com.dornerio.tbapp.models.tests.instructions.TestInstructionTitle

/**
 * Items are untyped. Each row must be a TestInstructionTitle, TestInstructionInfo or
 * SyviVik, because only these three are matched below.
 */
class TestInstructionsAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(TestInstructionDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // An item of any other type gets 0, which matches no layout id, so onCreateViewHolder
        // takes its else branch and the !! throws.
        return when (getItem(position)) {
            is TestInstructionTitle -> TitleViewHolder.getLayoutId()
            is TestInstructionInfo -> InfoViewHolder.getLayoutId()
            is SyviVik -> SyviVikViewHolder.getLayoutId()
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)

        // The casts hold because the holder was created from the view type of this same position;
        // a holder of any other class is left unbound.
        when (holder) {
            is TitleViewHolder -> holder.bind(data as TestInstructionTitle)
            is InfoViewHolder -> holder.bindInstruction(data as TestInstructionInfo)
            is SyviVikViewHolder -> holder.bind(data as SyviVik)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder? = when {
            viewType == TitleViewHolder.getLayoutId() -> TitleViewHolder.create(layoutInflater, parent)
            viewType == InfoViewHolder.getLayoutId() -> InfoViewHolder.create(layoutInflater, parent)
            viewType == SyviVikViewHolder.getLayoutId() -> SyviVikViewHolder.create(layoutInflater, parent)
            else -> null
        }
        return viewHolder!!
    }
}
