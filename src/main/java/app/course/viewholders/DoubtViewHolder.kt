/*
 * A row with two clickable views, and both open the same request-a-call dialog for the bound
 * course. The holder keeps the FragmentManager given to create so its click listeners can show the
 * dialog. bind shows no data; it only wires the listeners with the doubt's course id, name and
 * curriculum.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.models.velviRa.Doubt
import com.dornerio.tbapp.select.R
import databinding.CourseSellingDoubtBinding

class DoubtViewHolder(
    private val fragmentManager: FragmentManager,
    private val binding: CourseSellingDoubtBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        fun create(
            fragmentManager: FragmentManager,
            layoutInflater: LayoutInflater,
            parent: ViewGroup
        ): DoubtViewHolder {
            val binding = DataBindingUtil.inflate<CourseSellingDoubtBinding>(
                layoutInflater,
                R.layout.course_selling_dialog_doubt,
                parent,
                false
            )

            return DoubtViewHolder(fragmentManager, binding)
        }
    }

    fun bind(doubt: Doubt) {
        // Each listener captures this doubt. Rebinding replaces both listeners, so a recycled row
        // opens the dialog for its current course.
        binding.videolectureSelector.setOnClickListener { showRequestDialog(doubt.courseId, doubt.courseName, doubt.curriculum) }
        binding.previousYearsPdf.setOnClickListener { showRequestDialog(doubt.courseId, doubt.courseName, doubt.curriculum) }
    }

    private fun showRequestDialog(courseId: String, courseName: String, curriculum: Curriculum?) {
        // A null curriculum is passed through unchanged, and the tag names the dialog inside the
        // fragment manager.
        RequestACallDialog.FACTORY.newInstance(curriculum, courseId, courseName).show(fragmentManager, "RequestACallBack2DialogFragment")
    }
}
