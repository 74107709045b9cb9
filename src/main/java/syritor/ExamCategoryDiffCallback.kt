/*
 * Reports every old and new item as different, so each submitted list rebinds all rows.
 */
package syritor

import androidx.recyclerview.widget.DiffUtil

class ExamCategoryDiffCallback : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any) = false

    override fun areContentsTheSame(oldItem: Any, newItem: Any) = false
}
