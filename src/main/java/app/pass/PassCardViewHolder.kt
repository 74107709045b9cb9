/*
 * Binds one pass card: its title, a pluralised day count, the price, and the old price struck
 * through when it is higher. The view's activated state marks the selected pass. A tap on the card
 * reports the pass to CouponPassViewModel three times: as the selected pass, as its id, and as the
 * filter for what is displayed. Know more hands the pass to onPassClicked.
 */
package app.pass

import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.payment.R

/**
 * A pass card: tapping it selects that pass (the buy button then buys it, coupon prices follow it);
 * "Know more" opens the pass's details.
 */
class PassCardViewHolder(view: View, private val viewModel: CouponPassViewModel) : RecyclerView.ViewHolder(view) {
    private val title: TextView = view.findViewById(R.id.pass_card_title_tv)
    private val duration: TextView = view.findViewById(R.id.pass_card_duration_tv)
    private val cost: TextView = view.findViewById(R.id.pass_card_cost_tv)
    private val oldCost: TextView = view.findViewById(R.id.pass_card_old_cost_tv)
    private val knowMore: TextView = view.findViewById(R.id.pass_card_know_more_tv)

    fun bind(pass: TBPass) {
        title.text = pass.title
        // durationInDays both picks the plural form and fills the number; in English, 1 takes the
        // singular form and 30 the plural.
        duration.text = itemView.resources.getQuantityString(R.plurals.pass_card_days, pass.durationInDays, pass.durationInDays)
        cost.text = "\u20B9${pass.cost}"
        // The old price shows only when it is strictly above the cost: 999 over 499 shows, and
        // equal prices hide it.
        oldCost.visibility = if (pass.oldCost > pass.cost) View.VISIBLE else View.GONE
        oldCost.text = "\u20B9${pass.oldCost}"
        // The strike-through flag is OR-ed in, so repeated binds keep it set without disturbing
        // the other paint flags.
        oldCost.paintFlags = oldCost.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        itemView.isActivated = pass.isSelected
        itemView.setOnClickListener {
            viewModel.setSelectedPass(pass)
            viewModel.setSelectedPassId(pass._id)
            viewModel.filterDisplayedByPass(pass._id)
        }
        knowMore.setOnClickListener { viewModel.onPassClicked(pass) }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, viewModel: CouponPassViewModel) = PassCardViewHolder(
            inflater.inflate(R.layout.tb_pass_bottomsheet_item_card_new, parent, false), viewModel
        )
    }
}
