/*
 * Shows one enrolled class as a row with its title, a percentage label, a progress bar and an
 * optional logo, and opens that class's screen on tap. Rows are built by create, which inflates
 * the layout through data binding, and are then filled by bind each time the adapter reuses the
 * holder.
 */
package examscreen

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.selvoLia.SelvoLiaActivity
import com.dornerio.tbapp.models.SelvoLiaBundle
import com.dornerio.tbapp.models.course.allCourses.EnrolledClassData
import app.common.ImageLoader
import bindings.EnrolledCourseBinding

class EnrolledCourseViewHolder(private val binding: EnrolledCourseBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        private val LAYOUT_RES = R.layout.item_enrolled_courses_exam_screen

        fun getLayoutRes(): Int {
            return LAYOUT_RES
        }
        fun create(inflater: LayoutInflater, parent: ViewGroup): EnrolledCourseViewHolder {
            // attachToParent is false because the RecyclerView adds the row view to the parent
            // itself.
            val binding = DataBindingUtil.inflate<EnrolledCourseBinding>(inflater, getLayoutRes(), parent, false)
            return EnrolledCourseViewHolder(binding)
        }
    }
    fun bind(item: EnrolledClassData){
        bindViews(item)
        bindClickListener(item)
    }
    private fun bindClickListener(data: EnrolledClassData) {
        binding.root.setOnClickListener {
            // The lambda captures the data from this bind, so rebinding the holder replaces the
            // listener with one for the new class.
            val bundle = SelvoLiaBundle(data.classes?._id!!,data.classes.titles)
            SelvoLiaActivity.launch(it.context,bundle)
        }
    }
    private fun bindViews(data: EnrolledClassData) {
        with(binding){
            title.text = data.classes.titles
            // With a percentage of 75, the label reads "75 %" and the bar's progress is set to 75.
            percent.text = "${data.percentage} %"
            progress.progress = data.percentage
            data.classes.courseLogo?.let {
                ImageLoader.load(thumbnailIv, it)
            }
        }
    }
}
