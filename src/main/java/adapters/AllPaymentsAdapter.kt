/*
 * Binds each PaymentMedium to a recycled holder row and turns taps into either an action written
 * to the view model's allPaymentsAction value or a payWithPartner call, so the adapter keeps no
 * selection state of its own. New lists arrive through submitList, and MediumDiff decides which
 * rows move or rebind. Because holders are reused, every bind resets the partner rows, the more
 * link and the row's click listener that an earlier medium may have set.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ExtraPPAdapter
import app.allpayments2.AllPaymentsViewModel
import app.allpayments2.AllPaymentsViewModel.AllPaymentsViewModelAction
import app.util.PaymentMediumUtil
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.payment.PaymentMedium

/**
 * The checkout's payment mediums. A card medium opens the new-card form; the others show their
 * first partners (a tap pays through one) and, when they have more, a link to the partner sheet.
 */
class AllPaymentsAdapter(
    private val viewModel: AllPaymentsViewModel,
    private val lifecycleOwner: LifecycleOwner
) : ListAdapter<PaymentMedium, AllPaymentsAdapter.MediumHolder>(MediumDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MediumHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_payment_medium, parent, false)
    )

    override fun onBindViewHolder(holder: MediumHolder, position: Int) = holder.bind(getItem(position))

    inner class MediumHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.payment_medium_title)
        private val options: LinearLayout = view.findViewById(R.id.payment_medium_options)
        private val more: TextView = view.findViewById(R.id.payment_medium_more)

        fun bind(medium: PaymentMedium) {
            title.text = medium.title
            // Clears partner rows left from the medium this holder showed before; without it, rows
            // would pile up across rebinds.
            options.removeAllViews()
            // A card medium makes the whole row its tap target and shows no partners, so the more
            // link is hidden and bind returns before any partner row is built.
            if (medium.paymentUiType == "card") {
                more.visibility = View.GONE
                itemView.setOnClickListener {
                    viewModel.allPaymentsAction.value = AllPaymentsViewModelAction.ShowNewCard(medium.id)
                }
                return
            }
            // Drops a card listener that an earlier bind may have left on this recycled row, so a
            // tap on a non-card row does nothing.
            itemView.setOnClickListener(null)
            // Example: with 5 partners and a top size of 3, three rows are shown and the more link
            // is visible; with 3 partners the link is hidden. take also copes with a size larger
            // than the list.
            val top = PaymentMediumUtil.getTopOptionSize(medium)
            medium.cardItems.take(top).forEach { partner ->
                val row = LayoutInflater.from(itemView.context).inflate(R.layout.item_payment_partner, options, false)
                // ExtraPPAdapter's holder is used only to fill the partner row's views.
                ExtraPPAdapter.PartnerHolder(row).bind(partner)
                row.setOnClickListener { viewModel.payWithPartner(partner, medium.paymentUiType) }
                options.addView(row)
            }
            more.visibility = if (medium.cardItems.size > top) View.VISIBLE else View.GONE
            // The listener is set even when the link is hidden; it can only fire while the link is
            // visible.
            more.setOnClickListener {
                viewModel.allPaymentsAction.value = AllPaymentsViewModelAction.ShowMorePaymentMediums(medium.paymentUiType)
            }
        }
    }

    object MediumDiff : DiffUtil.ItemCallback<PaymentMedium>() {
        /**
         * Rows count as the same medium when their ids match, and they rebind when data-class
         * equality finds any field changed.
         */
        override fun areItemsTheSame(oldItem: PaymentMedium, newItem: PaymentMedium) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: PaymentMedium, newItem: PaymentMedium) = oldItem == newItem
    }
}
