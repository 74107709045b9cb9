/*
 * Lists items of any type but binds only Course entries, and any other item gets a holder that is
 * left unbound. Contents are compared with plain equality.
 */
package pitch

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.dornerio.tbapp.models.coursesCategory.Course
import ui.selectpitch.SelectPitchCourseViewHolder

/** The premium courses of a select pitch card, one course card each; a tap opens that course. */
class PremiumClassAdapter : ListAdapter<Any, SelectPitchCourseViewHolder>(object : DiffUtil.ItemCallback<Any>() {
    /**
     * A non-course item never matches any other item, so such rows are treated as removed and
     * inserted on each new list.
     */
    override fun areItemsTheSame(oldItem: Any, newItem: Any) =
        oldItem is Course && newItem is Course && oldItem._id == newItem._id

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
}) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SelectPitchCourseViewHolder.create(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: SelectPitchCourseViewHolder, position: Int) {
        (getItem(position) as? Course)?.let { holder.bind(it) }
    }
}
