/*
 * Shows each Emi as a row with a plan title, a per-part amount and a check mark. A tap sends the
 * emiId to emiViewModel.selectEmiOption, but the mark shown comes only from each Emi's isSelected
 * flag. A new choice therefore appears only after a new list is submitted, and EmiDiff then
 * rebinds the rows whose fields changed, matching plans by emiId.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.viewmodel.EmiAccessViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.velviRa.Emi

/** The product's EMI plans on the checkout; a tap picks the plan in [emiViewModel]. */
class EmiOptionsAdapter(
    private val context: Context,
    private val emiViewModel: EmiAccessViewModel
) : ListAdapter<Emi, EmiOptionsAdapter.EmiHolder>(EmiDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = EmiHolder(
        LayoutInflater.from(context).inflate(R.layout.item_emi_option, parent, false)
    )

    override fun onBindViewHolder(holder: EmiHolder, position: Int) = holder.bind(getItem(position))

    inner class EmiHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val check: ImageView = view.findViewById(R.id.emi_option_check)
        private val title: TextView = view.findViewById(R.id.emi_option_title)
        private val amount: TextView = view.findViewById(R.id.emi_option_amount)

        fun bind(emi: Emi) {
            title.text = context.getString(R.string.emi_pay_in_parts, emi.split)
            // Shows the first payment structure's amount, or 0.0 when there are none; the Double
            // is formatted by the string template, so 1250.0 shows as "1250.0".
            amount.text = context.getString(R.string.emi_per_part, "${emi.emiPaymentStructures.firstOrNull()?.amount ?: 0.0}")
            // Both the selected state and the check icon are set on every bind, so a recycled row
            // never keeps another plan's mark.
            itemView.isSelected = emi.isSelected
            check.setImageResource(if (emi.isSelected) R.drawable.ic_check_circle else R.drawable.unchecked)
            itemView.setOnClickListener { emiViewModel.selectEmiOption(emi.emiId) }
        }
    }

    object EmiDiff : DiffUtil.ItemCallback<Emi>() {
        override fun areItemsTheSame(oldItem: Emi, newItem: Emi) = oldItem.emiId == newItem.emiId
        override fun areContentsTheSame(oldItem: Emi, newItem: Emi) = oldItem == newItem
    }
}
