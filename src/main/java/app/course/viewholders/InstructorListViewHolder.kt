/*
 * Wraps a view holding a nested RecyclerView, which the init block sets up with a horizontal
 * layout manager and an InstructorsAdapter; submitInstructors then passes each new list straight
 * to that adapter.
 */
package app.course.viewholders

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import soldarix.InstructorsAdapter

/** The teachers of a course: a card each (TeacherViewHolder, through InstructorsAdapter), in a horizontal list. */
class InstructorListViewHolder(context: Context, view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Built once per holder, so every later submit reaches the same adapter that the nested list
     * shows.
     */
    private val adapter = InstructorsAdapter(context)

    init {
        view.findViewById<RecyclerView>(R.id.instructors_rv).let {
            it.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            it.adapter = adapter
        }
    }

    /**
     * The list is typed as Any; which entries the adapter can draw is up to InstructorsAdapter.
     */
    fun submitInstructors(instructors: ArrayList<Any>) = adapter.submitList(instructors)

    companion object {
        val layoutId = R.layout.velvi_ra_instructor_list

        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup) =
            InstructorListViewHolder(context, inflater.inflate(layoutId, parent, false))
    }
}
