/*
 * Binds the enroll sheet's head row from a course info object by copying its title, language and
 * live tag into the bound text views.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.course.databinding.CourseSellingVideoBinding
import com.dornerio.tbapp.models.velviRa.VelviRaInfo
import com.dornerio.tbapp.select.R

/** Head of the enroll sheet: the course's title, its teaching language and its live tag. */
class VelviRaVideoViewHolder(private val binding: CourseSellingVideoBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): VelviRaVideoViewHolder =
            VelviRaVideoViewHolder(
                DataBindingUtil.inflate(inflater, R.layout.course_selling_dialog_video, viewGroup, false)
            )
    }

    fun bind(velviRaInfo: VelviRaInfo) {
        binding.titleTv.text = velviRaInfo.title
        binding.languageTv.text = velviRaInfo.lang
        binding.liveTagTv.text = velviRaInfo.liveTag
        // A blank tag, empty or only spaces, hides its view, and any other text shows it; the
        // visibility is set on every bind because holders are recycled.
        binding.liveTagTv.visibility = if (velviRaInfo.liveTag.isBlank()) View.GONE else View.VISIBLE
    }
}
