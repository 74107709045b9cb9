/*
 * Reports every pair as the same item with unchanged contents, so DiffUtil only sees changes in
 * length.
 */
package adapters

import androidx.recyclerview.widget.DiffUtil

class CourseListDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return true
    }

}
