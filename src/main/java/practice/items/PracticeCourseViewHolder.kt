/*
 * Shows one practice course as a row with its title and logo. On tap it records the course as the
 * selected exam and posts it on the default EventBus. bind runs for each position and reattaches
 * the click listener, so a recycled row always opens the course it currently shows.
 */
package practice.items

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ThemeUtils
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.practice.models.CourseInfo
import com.dornerio.tbapp.prefs.MySharedPreferences
import coursedata.CourseInfoHolder
import databinding.PracticeItemBinding
import de.greenrobot.event.EventBus
import app.common.ImageLoader

class PracticeCourseViewHolder(private var context: Context, private val binding: PracticeItemBinding) : RecyclerView.ViewHolder(
    binding.root
) {

    private fun setClickListener(courseInfo: CourseInfo) {
        binding.root.setOnClickListener { view -> openCourse(courseInfo, view) }
    }

    private fun openCourse(courseInfo: CourseInfo, view: View) {
        val courseInfoHolder = CourseInfoHolder(courseInfo)
        // Written before the post, so a subscriber that reads the selected exam while handling the
        // event sees this course.
        MySharedPreferences.setSelectedExam(courseInfo.get_id())
        EventBus.getDefault().post(courseInfoHolder)
    }

    private fun loadLogo(courseInfo: CourseInfo) {
        val logo = courseInfo.logo
        val logoSize = ThemeUtils.getResourceIdFromAttr(context, R.attr.tb_small_logo)
        // Without a logo URL, the resource resolved from the theme attribute tb_small_logo is
        // shown. Otherwise the URL is loaded and that same resource id is passed along.
        if (logo == null) {
            ImageLoader.loadImageResource(context, logoSize, binding.practiceCourseIv)
        } else {
            ImageLoader.loadImageUrl(context, binding.practiceCourseIv, courseInfo.logo!!, logoSize)
        }
    }

    private fun setTitle(courseInfo: CourseInfo) {
        binding.practiceCourseTitle.text = courseInfo.text
    }

    fun bind(courseInfo: CourseInfo) {
        setClickListener(courseInfo)
        setTitle(courseInfo)
        loadLogo(courseInfo)
    }

    companion object {
        fun create(context: Context, inflater: LayoutInflater, viewGroup: ViewGroup): PracticeCourseViewHolder {
            val binding: PracticeItemBinding = DataBindingUtil.inflate(inflater, R.layout.practice_item, viewGroup, false)
            return PracticeCourseViewHolder(context, binding)
        }
    }
}
