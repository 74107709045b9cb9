package app.pass

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dornerio.tbapp.models.passes.TBPass

/**
 * The passes on the pass sheet. Tapping a card selects that pass (the sheet's buy button then buys
 * it, coupon prices follow it); "Know more" opens the pass's details.
 */
class PassAdapter(private val viewModel: CouponPassViewModel) : ListAdapter<Any?, PassCardViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PassCardViewHolder.create(LayoutInflater.from(parent.context), parent, viewModel)

    override fun onBindViewHolder(holder: PassCardViewHolder, position: Int) = holder.bind(getItem(position) as TBPass)

    @JvmName("submitPasses")
    fun submitList(passes: MutableList<TBPass>) = submitList(passes.toList<Any?>())

    private object Diff : DiffUtil.ItemCallback<Any?>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as TBPass)._id == (newItem as TBPass)._id
        override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as TBPass).let { it.isSelected == (newItem as TBPass).isSelected && it.cost == newItem.cost && it.title == newItem.title }
    }
}
