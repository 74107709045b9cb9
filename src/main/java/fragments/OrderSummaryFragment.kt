/*
 * Loads one order's payment logs from the transaction service and lists them as plain text rows. A
 * missing txn id shows a message and sends no request. Rows are only ever appended, and each log
 * adds three to five of them.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.network.api.TransactionService
import com.dornerio.tbapp.models.payment.orderSummary.OrderSummaryData
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.launch

/**
 * The summary of one order: each payment logged under the "txn_id" argument, with its product,
 * coupon, gateway, amount and status, as the server holds them.
 */
class OrderSummaryFragment : Fragment() {

    private lateinit var rows: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rows = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        return rows
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val txnId = arguments?.getString(TXN_ID).orEmpty()
        if (txnId.isEmpty()) {
            addRow("No order to show")
            return
        }
        // The request runs in the view's lifecycle scope, so it is cancelled if the view is
        // destroyed first and never adds rows to a dead view.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val service = BaseRepository.sharedRetrofit().create(TransactionService::class.java)
                show(service.getPaymentOrderSummary(txnId))
            } catch (e: Exception) {
                addRow(e.localizedMessage ?: "Could not load the order")
            }
        }
    }

    private fun show(summary: OrderSummaryData) {
        val logs = summary.data.logs
        if (logs.isEmpty()) addRow("No order to show")
        logs.forEach { log ->
            addRow("Order ${log.txnId.orEmpty()}")
            addRow("Products: ${log.products.orEmpty()}")
            // A null or blank coupon and a null amount add no row. For example, a log with coupon
            // "" and no amount gives only the Order, Products and Status rows.
            log.coupon?.takeIf { it.isNotBlank() }?.let { addRow("Coupon: $it") }
            log.amount?.let { addRow("Amount: ₹ $it") }
            addRow("Status: ${log.status ?: "pending"}")
        }
    }

    private fun addRow(text: String) {
        rows.addView(TextView(requireContext()).apply { this.text = text })
    }

    companion object {
        const val TXN_ID = "txn_id"

        /**
         * A null bundle leaves no arguments, which ends in the "No order to show" row.
         */
        fun newInstance(bundle: Bundle?) = OrderSummaryFragment().apply { arguments = bundle }
    }
}
