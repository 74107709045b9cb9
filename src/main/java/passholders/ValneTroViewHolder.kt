package passholders

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.ValneTro
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.google.android.material.button.MaterialButton
import dl.CourseSearchViewModel

/**
 * A course pass in a course list: its price, and its buy button starts paying for the pass when the
 * list's screen is a payment screen.
 */
class ValneTroViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(viewModel: CourseSearchViewModel, valneTro: ValneTro, position: Int) {
        itemView.findViewById<TextView>(R.id.pass_new_price_tv).text = itemView.context
            .getString(R.string.rupee_amount_nospace).replace("{amount}", valneTro.newFullPrice.toString())
        val buyButton = itemView.findViewById<MaterialButton>(R.id.buy_pass_btn)
        buyButton.setOnClickListener {
            valneTro.clickText = buyButton.text.toString()
            valneTro.module = "CourseList"
            (itemView.context as? BasePaymentActivity)?.startPayment(valneTro)
        }
    }
}
