/*
 * Binds the referral terms row of the post-payment list so that tapping its text opens the
 * referral terms bottom sheet. create inflates the row from its layout, and bind then attaches the
 * click handler using a FragmentManager supplied by the caller.
 */
package payment.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.common.setSafeOnClickListener
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentReferralTermsAndConditions
import com.dornerio.tbapp.payment.R
import com.dornerio.tbapp.payment.databinding.ItemPostPaymentReferralTermsAndConditionsBinding
import payment.referral.ReferralTermsBottomSheetFragment

class ReferralTermsViewHolder(private val binding: ItemPostPaymentReferralTermsAndConditionsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The FragmentManager is passed in on each bind rather than stored in the holder, so the sheet
     * is shown through whichever manager the caller owns at bind time.
     */
    fun bind(item: PostPaymentReferralTermsAndConditions, childFragmentManager: FragmentManager) {
        binding.termsAndConditionsTv.setSafeOnClickListener {
            ReferralTermsBottomSheetFragment.show(childFragmentManager)
        }
    }

    companion object {
        val layoutId: Int = R.layout.item_post_payment_referral_terms_and_conditions

        /**
         * Passes the parent for layout params but does not attach, since RecyclerView attaches
         * holder views itself.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): ReferralTermsViewHolder {
            val binding =
                DataBindingUtil.inflate<ItemPostPaymentReferralTermsAndConditionsBinding>(
                    inflater,
                    layoutId,
                    viewGroup,
                    false
                )
            return ReferralTermsViewHolder(binding)
        }
    }
}
