package app.scholarship.views

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.allCourses.ScholarshipPopularCourse

/**
 * A popular course offered with the scholarship. Its model carries no fields to show, so binding
 * sets nothing on the card.
 */
class ScholarshipCourseViewHolder(view: View, val fromScreen: String) : RecyclerView.ViewHolder(view) {

    fun bind(@Suppress("UNUSED_PARAMETER") course: ScholarshipPopularCourse) {
    }

    companion object {
        fun create(inflater: LayoutInflater, parent: ViewGroup, fromScreen: String) = ScholarshipCourseViewHolder(
            inflater.inflate(R.layout.scholarship_course_promotion_card, parent, false), fromScreen
        )
    }
}
