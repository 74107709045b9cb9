/*
 * Binds the buy button row; both its label and its click go through the shared
 * CouponPassViewModel.
 */
package app.pass

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.tbPassBottomSheet.TBPassBottomSheetCTA
import com.dornerio.tbapp.payment.R

/** The buy button under the passes: it names the selected pass, and a tap buys that pass. */
class ValneTroButtonViewHolder(view: View, private val viewModel: CouponPassViewModel) : RecyclerView.ViewHolder(view) {
    private val buyPass: TextView = view.findViewById(R.id.buy_pass_tv)

    fun bind(cta: TBPassBottomSheetCTA) {
        // The label reads the selected pass at bind time, so it changes only when the row is bound
        // again; cta is not read.
        buyPass.text = "Buy ${viewModel.getSelectedPass().title} Pass"
        // The click passes on the label text as it stands when tapped.
        buyPass.setOnClickListener { viewModel.setClickTextOnSelectedPass(buyPass.text.toString()) }
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, viewModel: CouponPassViewModel) = ValneTroButtonViewHolder(
            inflater.inflate(R.layout.course_pass_item_buy_button, parent, false), viewModel
        )
    }
}
