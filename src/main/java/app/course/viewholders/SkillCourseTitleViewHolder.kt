/*
 * Binds a course title header: an optional top banner image, the title, a rating badge and at most
 * one colored tag. Whether the banner shows is fixed for each holder by showTopBanner, which the
 * factory passes in and which defaults to false. Everything else comes from the
 * SkillCourseTitleInfo given to bind. Views that can be hidden are set either way on each bind,
 * since the holder may be reused for another item.
 */
package app.course.viewholders

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.SkillCourseTitleInfo
import com.dornerio.tbapp.select.R
import databinding.SkillCourseTitleBinding
import app.common.ImageLoader

class SkillCourseTitleViewHolder(
	val binding: SkillCourseTitleBinding,
	context: Context,
	private val showTopBanner: Boolean,
) : RecyclerView.ViewHolder(binding.root) {
	companion object Factory {
		val layoutRes = R.layout.course_selling_skill_course_title
		fun create(
			inflater: LayoutInflater,
			viewGroup: ViewGroup,
			context: Context,
			showTopBanner: Boolean = false,
		): SkillCourseTitleViewHolder {
			val binding = DataBindingUtil.inflate<SkillCourseTitleBinding>(inflater, layoutRes, viewGroup, false)
			return SkillCourseTitleViewHolder(binding, context, showTopBanner)
		}
	}

	fun bind(
		velviRaInfo: SkillCourseTitleInfo,
	) {
		if (showTopBanner) {
			binding.topBannerIv.visibility = View.VISIBLE
			// With no courseLogo the banner stays visible, but no image is requested.
			velviRaInfo.courseLogo?.let {
				ImageLoader.loadImage(binding.topBannerIv, it)
			}
		} else {
			binding.topBannerIv.visibility = View.GONE
		}


		binding.title.text = velviRaInfo.title

		// A null or empty rating hides the badge text instead of showing it blank.
		if (velviRaInfo.rating.isNullOrEmpty()) {
			binding.incSkillCourseRatingBadge.avgRatingTextview.visibility = View.GONE
		} else {
			binding.incSkillCourseRatingBadge.avgRatingTextview.visibility = View.VISIBLE
			binding.incSkillCourseRatingBadge.avgRatingTextview.text = velviRaInfo.rating
		}

		val extraTags = velviRaInfo.extraTags

		// Hidden first, so a null extraTags list also leaves the tag hidden. Only the first tag is
		// ever shown.
		binding.incSkillCourseTag.tvTagTitle.visibility = View.GONE
		if (extraTags != null) {
			if (extraTags.size > 0) {
				binding.incSkillCourseTag.tvTagTitle.visibility = View.VISIBLE
				binding.incSkillCourseTag.tvTagTitle.text = extraTags[0].title

				val tagColor = mutableListOf(extraTags[0].color)
				// The color string must be one Color.parseColor accepts, such as "#RRGGBB", or
				// this line throws IllegalArgumentException.
				val tagBgColor = Color.parseColor(tagColor[0])
				// On API 29 and above, the background is tinted with an SRC_ATOP filter, which
				// keeps its shape and recolors its pixels. Older versions set the drawable's own
				// color according to its type, and any other drawable type is left unchanged.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					binding.incSkillCourseTag.tvTagTitle.background.colorFilter = BlendModeColorFilter(tagBgColor, BlendMode.SRC_ATOP)
				} else {
					if (binding.incSkillCourseTag.tvTagTitle.background is ShapeDrawable) {
						(binding.incSkillCourseTag.tvTagTitle.background as ShapeDrawable).paint.color = tagBgColor
					} else if (binding.incSkillCourseTag.tvTagTitle.background is GradientDrawable) {
						(binding.incSkillCourseTag.tvTagTitle.background.mutate() as GradientDrawable).setColor(tagBgColor)
					} else if (binding.incSkillCourseTag.tvTagTitle.background is ColorDrawable) {
						(binding.incSkillCourseTag.tvTagTitle.background as ColorDrawable).color = tagBgColor
					}
				}
			} else {
				binding.incSkillCourseTag.tvTagTitle.visibility = View.GONE
			}
		}

	}
}
