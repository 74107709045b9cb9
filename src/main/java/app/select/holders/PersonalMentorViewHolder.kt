/*
 * Renders a feature card with text, an icon and a "new" badge, and opens a detail bottom sheet
 * when the card is tapped. `create` stores the fragment manager in the holder. `bind` fills the
 * views and sets a listener that passes the same feature object to the companion's
 * `onMentorClick`. That handler shows `FeatureDetailBottomSheet` through the stored fragment
 * manager.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeatures
import com.dornerio.tbapp.select.R
import app.coursecategory.FeatureDetailBottomSheet
import bindings.PersonalMentorBinding

class PersonalMentorViewHolder(
    val binding: PersonalMentorBinding,
    val fm: FragmentManager
) : RecyclerView.ViewHolder(binding.root) {
    companion object Factory {

        val layoutRes = R.layout.personal_mentor

        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            fragmentManager: FragmentManager
        ): PersonalMentorViewHolder {
            val binding: PersonalMentorBinding = DataBindingUtil.inflate(
                inflater, layoutRes, viewGroup, false
            )
            return PersonalMentorViewHolder(binding, fragmentManager)
        }

        private fun onMentorClick(
            personalMentor: TBSelectUniqueFeatures,
            holder: PersonalMentorViewHolder,
            it: View
        ) {
            // Creates a new sheet on each tap; the fixed tag identifies the sheet inside the
            // fragment manager.
            val newFragment: FeatureDetailBottomSheet =
                FeatureDetailBottomSheet.newInstance(personalMentor)
            newFragment.show(
                holder.fm,
                "TBSelectUniqueFeatureDetailBottomSheetDialogFragment"
            )
        }
    }

    fun bind(personalMentor: TBSelectUniqueFeatures) {
        // `desc` is resolved as a string resource id, so it must refer to an existing resource or
        // `getString` fails.
        binding.tvPersonalMentorText.text = binding.root.context.getString(personalMentor.desc)
        Glide.with(binding.root.context).load(personalMentor.img).into(binding.ivPersonalMentorIcon)
        binding.root.setOnClickListener {
            onMentorClick(personalMentor, this, it)
        }

        // Show the new nudge only when Testbook Pass is included
        if (!RemoteConfigManager.getInstance().isPassIncluded()) {
            binding.ivNew.visibility = View.GONE
        } else {
            binding.ivNew.visibility = View.VISIBLE
        }


    }
}
