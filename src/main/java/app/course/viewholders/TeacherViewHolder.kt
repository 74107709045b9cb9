/*
 * Shows one instructor card in a horizontal list with a photo, name, short bio and full bio. A
 * video link is shown only when the instructor has a video id. A tap on the link posts the
 * instructor object to the default EventBus, and any subscriber for Instructor events handles it.
 */
package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.ViewHelper
import com.dornerio.tbapp.models.course.Instructor
import com.dornerio.tbapp.select.R
import de.greenrobot.event.EventBus
import app.course.databinding.TeacherItemBinding

class TeacherViewHolder(private val context: Context,
                        private val binding: TeacherItemBinding)
    : RecyclerView.ViewHolder(binding.root) {

    companion object {

        val layoutId get() = R.layout.tbselect_teachers_item

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): TeacherViewHolder {
            val binding: TeacherItemBinding = DataBindingUtil.inflate(inflater, layoutId, parent, false)
            return TeacherViewHolder(context, binding)
        }

        private fun TeacherViewHolder.onInstructorClicked(instructor: Instructor, view: View) {
            EventBus.getDefault().post(instructor)
        }
    }

    fun bind(instructor: Instructor) {
        (binding.root.layoutParams as RecyclerView.LayoutParams)?.let { layoutParams ->
            layoutParams.marginEnd = ViewHelper.dpToPxSystem(5)
            // The card at position 0 gets a 20 dp start margin, every later card gets 10 dp, and
            // each card gets 5 dp at the end. Margins are worked out again on each bind because a
            // reused view can land at a different position.
            when (layoutPosition) {
                0 -> {
                    layoutParams.marginStart = ViewHelper.dpToPxSystem(20)
                }
                else -> {
                    layoutParams.marginStart = ViewHelper.dpToPxSystem(10)
                }
            }
            binding.root.layoutParams = layoutParams
        }

        binding.fullBio.maxLines = 8
        binding.shortBio.setPadding(0, 0, 0, 2)

        val url = instructor.photo
        binding.fullBio.text = instructor.fullBio
        binding.shortBio.text = instructor.shortBio
        binding.name.text = instructor.name
        // Without a photo url the logo drawable is set directly, so a reused view does not keep
        // the previous instructor's photo.
        if (url != null) url.let { binding.teacherImageIv.let { v -> ViewHelper.loadImageWithHttps(context, v, it, com.dornerio.tbapp.resource_module.R.drawable.ic_tb_logo_dark) } }
        else binding.teacherImageIv.setImageResource(com.dornerio.tbapp.resource_module.R.drawable.ic_tb_logo_dark)
        binding.teacherVideTv.visibility = if (!instructor.videoId.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.teacherVideTv.setOnClickListener { onInstructorClicked(instructor, it) }
    }


}
