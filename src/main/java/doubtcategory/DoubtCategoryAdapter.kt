/*
 * A ListAdapter of categories, diffed by category id, with each row a full-width RadioButton built
 * in code. The check shown comes only from each category's isActive, so the owner must submit an
 * updated list to move it.
 */
package doubtcategory

import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.doubt.addDoubtCategory.model.DoubtCategory

/** The subjects a new doubt can be filed under; the active one is checked, a tap picks another. */
class DoubtCategoryAdapter(private val listener: OnCategorySelectedListener) :
    ListAdapter<DoubtCategory, DoubtCategoryAdapter.Holder>(Diff) {

    interface OnCategorySelectedListener {
        fun onCategorySelected(position: Int)
    }

    class Holder(val button: RadioButton) : RecyclerView.ViewHolder(button)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(RadioButton(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val category = getItem(position)
        holder.button.text = category.categoryName
        // Tapping a RadioButton checks it at once. The shown state matches isActive again only
        // after the row is rebound.
        holder.button.isChecked = category.isActive
        // Reads the holder's position when the click happens rather than when it was bound, so a
        // row moved by a diff reports where it is now. The position is NO_POSITION if the row is
        // no longer bound.
        holder.button.setOnClickListener { listener.onCategorySelected(holder.bindingAdapterPosition) }
    }

    private object Diff : DiffUtil.ItemCallback<DoubtCategory>() {
        override fun areItemsTheSame(oldItem: DoubtCategory, newItem: DoubtCategory) = oldItem.categoryId == newItem.categoryId
        override fun areContentsTheSame(oldItem: DoubtCategory, newItem: DoubtCategory) = oldItem == newItem
    }
}
