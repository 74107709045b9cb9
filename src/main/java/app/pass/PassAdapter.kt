package app.pass

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.payment.R

/**
 * The passes on the pass sheet. Tapping a card selects that pass (the sheet's buy button then buys
 * it, coupon prices follow it); "Know more" opens the pass's details.
 */
class PassAdapter(private val viewModel: CouponPassViewModel) : ListAdapter<Any?, PassAdapter.PassViewHolder>(Diff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PassViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.tb_pass_bottomsheet_item_card_new, parent, false)
    )

    override fun onBindViewHolder(holder: PassViewHolder, position: Int) = holder.bind(getItem(position) as TBPass)

    @JvmName("submitPasses")
    fun submitList(passes: MutableList<TBPass>) = submitList(passes.toList<Any?>())

    inner class PassViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.pass_card_title_tv)
        private val duration: TextView = view.findViewById(R.id.pass_card_duration_tv)
        private val cost: TextView = view.findViewById(R.id.pass_card_cost_tv)
        private val oldCost: TextView = view.findViewById(R.id.pass_card_old_cost_tv)
        private val knowMore: TextView = view.findViewById(R.id.pass_card_know_more_tv)

        fun bind(pass: TBPass) {
            title.text = pass.title
            duration.text = itemView.resources.getQuantityString(R.plurals.pass_card_days, pass.durationInDays, pass.durationInDays)
            cost.text = "\u20B9${pass.cost}"
            oldCost.visibility = if (pass.oldCost > pass.cost) View.VISIBLE else View.GONE
            oldCost.text = "\u20B9${pass.oldCost}"
            oldCost.paintFlags = oldCost.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            itemView.isActivated = pass.isSelected
            itemView.setOnClickListener {
                viewModel.setSelectedPass(pass)
                viewModel.setSelectedPassId(pass._id)
                viewModel.filterDisplayedByPass(pass._id)
            }
            knowMore.setOnClickListener { viewModel.onPassClicked(pass) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<Any?>() {
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as TBPass)._id == (newItem as TBPass)._id
        override fun areContentsTheSame(oldItem: Any, newItem: Any) =
            (oldItem as TBPass).let { it.isSelected == (newItem as TBPass).isSelected && it.cost == newItem.cost && it.title == newItem.title }
    }
}
