/*
 * Lists subject cells through ListAdapter. A cell keeps its identity while its id matches, and is
 * rebound in place when equals reports changed contents. Each holder comes from
 * SubjectGridItemViewHolder.create and is bound with its item plus the listener, which the holder
 * uses for taps.
 */
package app.saved.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.saved.viewholders.SubjectGridItemViewHolder
import com.dornerio.tbapp.base.QuestionListener
import com.dornerio.tbapp.models.savedItems.SubjectGridItem

/** The cells of the saved-subjects grid; a subject is the same cell while its id is. */
class SubjectGridAdapter(private val viewModel: QuestionListener, private val fragmentManager: FragmentManager) :
    ListAdapter<SubjectGridItem, SubjectGridItemViewHolder>(object : DiffUtil.ItemCallback<SubjectGridItem>() {
        /**
         * Matching by id lets a subject whose fields changed be rebound in place instead of
         * removed and re-inserted.
         */
        override fun areItemsTheSame(oldItem: SubjectGridItem, newItem: SubjectGridItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: SubjectGridItem, newItem: SubjectGridItem) = oldItem == newItem
    }) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SubjectGridItemViewHolder.create(LayoutInflater.from(parent.context), parent)

    // The same listener instance is handed to every cell.
    override fun onBindViewHolder(holder: SubjectGridItemViewHolder, position: Int) = holder.bind(getItem(position), viewModel)
}
