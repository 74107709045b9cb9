/*
 * Shows a single banner image. The factory inflates skill_courses_banner_item, which is exposed as
 * layoutRes, and bind passes the item's bannerUrl with the banner ImageView to
 * ImageLoader.loadImage.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.selvoLia.skillCourses.SkillCoursesBanner
import com.dornerio.tbapp.select.R
import databinding.SkillCoursesBannerBinding
import app.common.ImageLoader

class SkillCoursesBannerViewHolder2(
	private val binding: SkillCoursesBannerBinding,
) : RecyclerView.ViewHolder(binding.root) {
	companion object Factory {
		val layoutRes = R.layout.skill_courses_banner_item
		fun create(
			inflater: LayoutInflater,
			viewGroup: ViewGroup,
		): SkillCoursesBannerViewHolder2 {
			val binding = DataBindingUtil.inflate<SkillCoursesBannerBinding>(inflater, layoutRes, viewGroup, false)
			return SkillCoursesBannerViewHolder2(binding)
		}
	}

	fun bind(
		item: SkillCoursesBanner,
	) {
		// No placeholder or visibility change is made here, so what shows while the image loads or
		// if it fails depends on ImageLoader.
		ImageLoader.loadImage(binding.bannerIv, item.bannerUrl)

	}
}
