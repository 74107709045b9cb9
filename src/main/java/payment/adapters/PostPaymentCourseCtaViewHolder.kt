/*
 * Shows one call-to-action row on the post-payment screen, an icon plus text built from a
 * PostPaymentScreenSubText, and turns a tap on either view into a hand-off or a plain close.
 * create inflates the row's binding, and bind fills it and attaches the click handlers. Both
 * handlers run the same steps, so a change to one must be mirrored in the other.
 */
package payment.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.setSafeOnClickListener
import com.dornerio.tbapp.models.params.SelvoLiaActivityParams
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentScreenSubText
import com.dornerio.tbapp.payment.PaymentModule
import com.dornerio.tbapp.payment.R
import com.dornerio.tbapp.payment.databinding.ItemPostPaymentSelectCourseDetailsCtaBinding

class PostPaymentCourseCtaViewHolder(private val binding: ItemPostPaymentSelectCourseDetailsCtaBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The row must be inflated in an Activity context, since every tap path casts itemView.context
     * to Activity in order to finish it.
     */
    fun bind(item: PostPaymentScreenSubText) {
        binding.knowMoreIv.setImageDrawable(ContextCompat.getDrawable(itemView.context, item.icon))
        binding.knowMoreTv.text = item.text
        // A tap only closes the screen when isSelectPurchase is false and the product id or titles
        // are null or empty. For example, isSelectPurchase false with productId "" stops here,
        // while isSelectPurchase true goes on to publish even with no id.
        binding.knowMoreTv.setSafeOnClickListener {
            // Without a product to open, only close the screen
            if (item.isSelectPurchase.not() &&
                (item.productId.isNullOrEmpty() || item.productTitles.isNullOrEmpty())
            ) {
                (itemView.context as Activity).finish()
                return@setSafeOnClickListener
            }
            val selvoLiaActivityParams = SelvoLiaActivityParams()
            selvoLiaActivityParams.productId = item.productId
            selvoLiaActivityParams.productTitle = item.productTitles
            // The pair carries the current Activity along with the product id and title. It is
            // published before finish is called, so the hand-off happens before the screen closes.
            val activityParamsPair = Pair(itemView.context as Activity, selvoLiaActivityParams)
            PaymentModule.publishPaymentChannelData(activityParamsPair)
            (itemView.context as Activity).finish()
        }
        binding.knowMoreIv.setSafeOnClickListener {
            // Without a product to open, only close the screen
            if (item.isSelectPurchase.not() &&
                (item.productId.isNullOrEmpty() || item.productTitles.isNullOrEmpty())
            ) {
                (itemView.context as Activity).finish()
                return@setSafeOnClickListener
            }
            val selvoLiaActivityParams = SelvoLiaActivityParams()
            selvoLiaActivityParams.productId = item.productId
            selvoLiaActivityParams.productTitle = item.productTitles
            val activityParamsPair = Pair(itemView.context as Activity, selvoLiaActivityParams)
            PaymentModule.publishPaymentChannelData(activityParamsPair)
            (itemView.context as Activity).finish()
        }
    }

    companion object {
        val layoutId: Int = R.layout.item_post_payment_select_course_details_cta

        /**
         * Inflates without attaching to viewGroup, because RecyclerView adds holder views to the
         * list itself; viewGroup only supplies layout params.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): PostPaymentCourseCtaViewHolder {
            val binding =
                DataBindingUtil.inflate<ItemPostPaymentSelectCourseDetailsCtaBinding>(
                    inflater, layoutId, viewGroup, false
                )
            return PostPaymentCourseCtaViewHolder(binding)
        }
    }
}
