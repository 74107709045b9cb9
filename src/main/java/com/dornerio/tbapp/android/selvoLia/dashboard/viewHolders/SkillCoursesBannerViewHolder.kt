/*
 * Shows a banner image in a list row and, for test banners, decides what a tap does. A clickable
 * test banner with a tId either opens a RegistrationNotPossibleFragment dialog for the required
 * percentage, when shouldShowPopUp is set, or starts TestQuestionsActivity for that test.
 */
package com.dornerio.tbapp.android.selvoLia.dashboard.viewHolders

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.bindings.SkillCourseBannerBinding
import app.common.ImageLoader
import app.registration.RegistrationNotPossibleFragment
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesBanner
import com.dornerio.tbapp.test.TestQuestionsActivity

class SkillCoursesBannerViewHolder(
    val context: Context,
    val binding: SkillCourseBannerBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(skillCoursesBanner: SkillCoursesBanner, manager: FragmentManager?) {
        // An empty bannerUrl skips loading, so the ImageView keeps its previous image.
        if(skillCoursesBanner.bannerUrl.isNotEmpty()){
            val url = ImageLoader.formatUrl(skillCoursesBanner.bannerUrl)
            ImageLoader.loadImage(itemView.context,url,binding.bannerIv)
        }
        // Clears any listener left from an earlier bind of this reused holder, so banners that are
        // not tests or not clickable ignore taps.
        binding.bannerIv.setOnClickListener(null)
        if(skillCoursesBanner.isTestBanner){
            if(skillCoursesBanner.tId!=null && skillCoursesBanner.isClickable){
                binding.bannerIv.setOnClickListener {
                    if(skillCoursesBanner.shouldShowPopUp){
                        // If reqPercentage is null the tap does nothing, and manager must be
                        // non-null here or the !! throws.
                        skillCoursesBanner.reqPercentage?.let {
                            val eligibilityFragment = RegistrationNotPossibleFragment.newInstance(it)
                            eligibilityFragment.show(manager!!, "AlmostThereDialogFragment")
                        }
                    }else{
                        // tId was checked for null when the listener was set; it is passed along
                        // with the fixed string "Live Courses".
                        TestQuestionsActivity.start(
                            itemView.context,
                            skillCoursesBanner.tId,
                            "Live Courses"
                        )
                    }
                }
            }

        }

    }

}
