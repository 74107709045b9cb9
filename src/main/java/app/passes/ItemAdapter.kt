package app.passes

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

/** A list adapter of mixed rows whose items [ItemOffsetDecoration] reads to space each row by its kind. */
abstract class ItemAdapter(diffCallback: DiffUtil.ItemCallback<Any>) :
    ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {
    public override fun getItem(position: Int): Any = super.getItem(position)
}
