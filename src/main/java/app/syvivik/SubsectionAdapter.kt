/*
 * Adapter that shows only Subsection items in a RecyclerView. getItemViewType uses the row layout
 * id as the view type for each Subsection. onCreateViewHolder builds a SubsectionViewHolder for
 * that type, and onBindViewHolder binds it with the fixed selected serial number and listener.
 */
package app.syvivik

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tests.instructions.Subsection

class SubsectionAdapter(private val clickListener: SubsectionClickListener, private val selectedSerialNumber: Int) : ListAdapter<Any, RecyclerView.ViewHolder>(
    SubsectionDiffCallback()
) {

    override fun getItemViewType(position: Int): Int {
        // The base result is discarded; only the when below decides the type.
        super.getItemViewType(position)
        return when (getItem(position)) {
            is Subsection -> SubsectionViewHolder.ViewHolderFactory.layoutRes
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is SubsectionViewHolder -> holder.bind(item as Subsection, selectedSerialNumber, clickListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when(viewType) {
            SubsectionViewHolder.ViewHolderFactory.layoutRes -> SubsectionViewHolder.ViewHolderFactory.create(layoutInflater, parent)
            else -> throw NullPointerException()
        }
    }
}
