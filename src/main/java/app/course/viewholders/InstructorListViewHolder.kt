package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.Instructor

/** The teachers of a course, one name a line. */
class InstructorListViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    private val names: TextView = view.findViewById(R.id.instructors_tv)

    fun submitInstructors(instructors: ArrayList<Any>) {
        names.text = instructors.joinToString("\n") { (it as? Instructor)?.name ?: it.toString() }
    }

    companion object {
        val layoutId = R.layout.velvi_ra_instructor_list

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            InstructorListViewHolder(inflater.inflate(layoutId, parent, false))
    }
}
