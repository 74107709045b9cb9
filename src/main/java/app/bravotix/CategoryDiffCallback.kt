/*
 * Reports every pair of items as different, so DiffUtil treats each new list as all removals and
 * insertions.
 */
package app.bravotix

import androidx.recyclerview.widget.DiffUtil

class CategoryDiffCallback : DiffUtil.ItemCallback<Any>() {

    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
        return false

    }
}
