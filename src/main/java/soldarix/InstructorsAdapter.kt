/*
 * Shows instructors as teacher rows, diffed by id through InstructorDiffCallback, and inflates
 * with the constructor's context rather than the parent's.
 */
package soldarix

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.course.viewholders.TeacherViewHolder
import com.dornerio.tbapp.models.course.Instructor
import com.dornerio.tbapp.select.R

class InstructorsAdapter(
        private val context: Context
) : ListAdapter<Any, RecyclerView.ViewHolder>(InstructorDiffCallback()) {

    /**
     * Made public so callers outside the adapter can read an item by position.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position)
        // Instructor items use the tbselect_teachers_item layout id as their view type, which
        // onCreateViewHolder maps to TeacherViewHolder.
        when (item) {
            is Instructor -> return R.layout.tbselect_teachers_item
            else -> return TeacherViewHolder.layoutId
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Holders that are not TeacherViewHolder are left unbound.
        if (holder is TeacherViewHolder) {
            holder.bind(item as Instructor)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Only the tbselect_teachers_item type is handled; any other type reaches null and the !!
        // throws NullPointerException.
        return when (viewType) {
            R.layout.tbselect_teachers_item -> return TeacherViewHolder.create(context, inflater, parent)
            else -> null
        }!!
    }

}
