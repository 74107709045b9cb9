/*
 * Renders the referral rows, choosing each row's layout from the item's class and using the layout
 * id itself as the view type. The terms row gets its own holder, which receives the fragment
 * manager; every other row shares RowViewHolder, which fills whichever of icon, name and
 * description its layout has. Rows are compared by identity only.
 */
package app.renbetix.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentReferralPassTitle
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentReferralSelectTitle
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentReferralTermsAndConditions
import com.dornerio.tbapp.models.postPaymentSelectScreen.PostPaymentScreenDetails
import com.dornerio.tbapp.payment.R
import payment.adapters.ReferralTermsViewHolder

/**
 * The refer-and-earn list after a purchase: a title (course or pass), the numbered steps, and the
 * terms row whose link opens its sheet on [fragmentManager].
 */
class AttachmentAdapter(private val fragmentManager: FragmentManager) :
    ListAdapter<Any, RecyclerView.ViewHolder>(Diff) {

    /**
     * Any item of another class throws, so every list given to submitList may hold only these four
     * classes.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is PostPaymentReferralSelectTitle -> R.layout.item_post_payment_referral_select_screen_title
        is PostPaymentReferralPassTitle -> R.layout.item_post_payment_referral_pass_screen_title
        is PostPaymentScreenDetails -> R.layout.item_post_payment_select_course_details
        is PostPaymentReferralTermsAndConditions -> ReferralTermsViewHolder.layoutId
        else -> throw IllegalArgumentException("Unknown referral row ${getItem(position)}")
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The view type is a layout id, so a non-terms row is inflated straight from it.
        return if (viewType == ReferralTermsViewHolder.layoutId) ReferralTermsViewHolder.create(inflater, parent)
        else RowViewHolder(inflater.inflate(viewType, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The holder class follows from the item's class through getItemViewType, so each cast
        // matches its item.
        if (holder is ReferralTermsViewHolder) holder.bind(item as PostPaymentReferralTermsAndConditions, fragmentManager)
        else (holder as RowViewHolder).bind(item)
    }

    private class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Icon and name are nullable because a layout may lack them; description is not, so every
         * row layout must contain it or this assignment throws.
         */
        private val icon: ImageView? = view.findViewById(R.id.referral_row_icon_iv)
        private val name: TextView? = view.findViewById(R.id.referral_row_name_tv)
        private val description: TextView = view.findViewById(R.id.referral_row_description_tv)

        fun bind(item: Any) {
            when (item) {
                is PostPaymentReferralSelectTitle -> {
                    icon?.let { ImageLoader.loadImage(it, ImageLoader.getImageUrl(item.courseLogo)) }
                    name?.text = item.courseName
                    description.text = item.description
                }
                is PostPaymentReferralPassTitle -> description.text = item.description
                is PostPaymentScreenDetails -> {
                    // Set from a drawable resource id held by the item, unlike the course title's
                    // logo, which goes through ImageLoader.
                    icon?.setImageResource(item.icon)
                    description.text = item.description
                }
            }
        }
    }

    private object Diff : DiffUtil.ItemCallback<Any>() {
        /**
         * Identity comparison: a rebuilt list of new objects is seen as all-new rows and redrawn
         * in full.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem

        @SuppressLint("DiffUtilEquals")
        override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
    }
}
