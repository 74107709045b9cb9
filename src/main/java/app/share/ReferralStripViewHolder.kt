/*
 * Shows a referral strip in a RecyclerView, with a personalised message and the referrer's image.
 * create inflates the item layout, and bind fills both views from a ReferInformationItem using the
 * given Context's resources.
 */
package app.share

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.common.ImageLoader
import app.ui.bindings.ReferralStripBaseBinding
import com.dornerio.tbapp.models.referral.ReferInformationItem
import com.dornerio.tbapp.resource_module.R

class ReferralStripViewHolder(val context: Context,val binding: ReferralStripBaseBinding,
                              fragmentManager: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(referInformationItem: ReferInformationItem) {
        // Substitutes the {name} and {discount} placeholders in the string resource; for example,
        // with discount 20, every {discount} in the template becomes 20.
        val message = context.resources.getString(R.string.pass_page_referral_message).replace("{name}", referInformationItem.name.toString()).replace("{discount}", referInformationItem.discount.toString())
        binding.stripInformationTV.text = message
        val imageUrl = if(referInformationItem.image != null && referInformationItem.image!="") "http:${referInformationItem.image}" else ""

        ImageLoader.loadImage(context, binding.userImageIV, imageUrl)

    }

    companion object {
        fun create(
            context: Context,
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            fragmentManager: FragmentManager
        ): ReferralStripViewHolder {
            val binding: ReferralStripBaseBinding = DataBindingUtil.inflate(
                inflater,
                com.dornerio.tbapp.ui.R.layout.item_referral_strip_component,
                viewGroup,
                false
            )
            return ReferralStripViewHolder(context, binding, fragmentManager)
        }
    }
}
