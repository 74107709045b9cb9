/*
 * Renders the enroll-now row of a course-selling list. A tap on its button posts an EnrollNowEvent
 * on the default greenrobot EventBus, so whichever subscriber is registered handles enrollment
 * instead of this holder.
 */
package app.course.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.velviRa.EnrollCourseItem
import com.dornerio.tbapp.models.velviRa.EnrollNowEvent
import com.dornerio.tbapp.ui.R
import uibinding.CourseSellingEnrollNowItemBinding

class EnrollNowViewHolder(private val binding: CourseSellingEnrollNowItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {

        /**
         * Inflates with attachToParent false, because RecyclerView adds the item view to the
         * parent itself.
         */
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): EnrollNowViewHolder {
            return EnrollNowViewHolder(
                DataBindingUtil.inflate(
                    inflater,
                    R.layout.course_selling_enroll_now_item,
                    viewGroup,
                    false
                )
            )
        }
    }

    /**
     * The item's fields are not read here. Binding only installs the button's click listener, and
     * each tap posts a new event.
     */
    fun bind(enrollCourseItem: EnrollCourseItem) {
        onBindExtra()
        setupClickListener()
    }

    private fun setupClickListener() {
        binding.btnEnrollNow.setOnClickListener { view -> onEnrollClick(view) }
    }

    private fun onEnrollClick(view: View) {
        de.greenrobot.event.EventBus.getDefault().post(EnrollNowEvent())
    }

    private fun onBindExtra() {
    }
}
