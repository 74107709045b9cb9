/*
 * Shows SubjectFilter items as rows. onCreateViewHolder inflates each row with the parent's
 * context, onBindViewHolder binds the item at that position, and the diff callback decides how a
 * newly submitted list changes the rows.
 */
package app.subjectfilter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.dornerio.tbapp.models.selvoLia.subjectFilter.SubjectFilter

class SubjectFilterAdapter :
    ListAdapter<SubjectFilter, SubjectFilterViewHolder>(SubjectFilterDiffCallback()) {
    override fun onBindViewHolder(holder: SubjectFilterViewHolder, position: Int) =
        holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectFilterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return SubjectFilterViewHolder.create(inflater, parent)
    }
}
