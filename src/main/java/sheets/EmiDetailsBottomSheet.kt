/*
 * Builds the instalment sheet from an InstalmentDetails parcel in the arguments: newInstance takes
 * a ready bundle, and onCreateView writes the product name, appends a text row per payment and
 * shows the pending amount.
 */
package sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import n30.EmiDetailsBottomsheetBinding

/**
 * The instalments of one product ("installmentDetails" in the arguments): each one's number, due
 * date, amount and status, and the amount still pending.
 */
class EmiDetailsBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = EmiDetailsBottomsheetBinding.inflate(inflater, container, false)
        // Without the parcel the bare layout is returned, with no title, rows or pending amount.
        val details = requireArguments().getParcelable<InstalmentDetails>("installmentDetails") ?: return binding.root
        binding.titleTv.text = details.productName
        // Each onCreateView inflates a fresh binding, so rows never pile up; they follow the order
        // of instalmentPayments.
        details.instalmentPayments.forEach { payment ->
            binding.instalmentsLl.addView(TextView(requireContext()).apply {
                // For installment number 2 and amount 1500 this reads "Instalment 2: ₹1500 · "
                // followed by the formatted due date and the status.
                text = "Instalment ${payment.installmentNumber}: ₹${payment.amount} · " +
                        "${DateUtils.formatDate(DateUtils.parseDate(payment.dueOn))} · ${payment.status}"
            })
        }
        binding.pendingTv.text = "₹${details.pendingAmount}"
        return binding.root
    }

    companion object {
        /**
         * The bundle must hold the details under "installmentDetails", or the sheet shows nothing.
         */
        fun newInstance(bundle: Bundle) = EmiDetailsBottomSheet().apply { arguments = bundle }
    }
}
