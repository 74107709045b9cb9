/*
 * Shows a list of payment partners, each row with the partner's title and image, and sends a tap
 * to the view model's payWithPartner together with the sheet's paymentUiType. Rows are diffed by
 * partner id first and then by equality, so a new list only rebinds the rows that changed.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.allpayments2.AllPaymentsViewModel
import app.common.ImageLoader
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.payment.PaymentPartner

/** The partner sheet's banks or wallets; a tap pays through the partner. */
class ExtraPPAdapter(
    private val viewModel: AllPaymentsViewModel,
    private val paymentUiType: String,
    private val lifecycleOwner: LifecycleOwner
) : ListAdapter<PaymentPartner, ExtraPPAdapter.PartnerHolder>(PartnerDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PartnerHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_payment_partner, parent, false)
    )

    /**
     * The click listener is set again on every bind, so a recycled row always pays through the
     * partner it shows now.
     */
    override fun onBindViewHolder(holder: PartnerHolder, position: Int) {
        val partner = getItem(position)
        holder.bind(partner)
        // The lambda captures this bind's partner object, not the position, so a later list change
        // can't send a tap to a different partner.
        holder.itemView.setOnClickListener { viewModel.payWithPartner(partner, paymentUiType) }
    }

    class PartnerHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val icon: ImageView = view.findViewById(R.id.payment_partner_icon)
        private val title: TextView = view.findViewById(R.id.payment_partner_title)

        fun bind(partner: PaymentPartner) {
            title.text = partner.title
            ImageLoader.loadImage(itemView.context, icon, partner.img)
        }
    }

    /**
     * Same id means the same row, and equals decides whether it is redrawn. A partner whose title
     * changes but keeps its id is rebound in place, not removed and inserted.
     */
    object PartnerDiff : DiffUtil.ItemCallback<PaymentPartner>() {
        override fun areItemsTheSame(oldItem: PaymentPartner, newItem: PaymentPartner) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: PaymentPartner, newItem: PaymentPartner) = oldItem == newItem
    }
}
