/*
 * Diffs SubjectFilter lists by never treating two items as the same, so every submitted list
 * rebinds all its rows.
 */
package app.subjectfilter

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter

class SubjectFilterDiffCallback : DiffUtil.ItemCallback<SubjectFilter>() {
    override fun areItemsTheSame(oldItem: SubjectFilter, newItem: SubjectFilter) = false
    override fun areContentsTheSame(oldItem: SubjectFilter, newItem: SubjectFilter) = false
}
