/*
 * Receives past lessons through Paging, compares them with LessonDiffCallback, and shows each one
 * in a PastClassesViewHolder.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import lessons.PastClassesViewHolder

/** A series' past lessons, a page at a time, as [itemLayoutId] rows. */
class SeriesLessonAdapter(
    private val context: Context,
    private val itemLayoutId: Int
) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(LessonDiffCallback()) {

    /**
     * One view type for every row, since there is only one kind of holder.
     */
    override fun getItemViewType(position: Int): Int = itemLayoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PastClassesViewHolder.create(context, LayoutInflater.from(parent.context), parent)

    /**
     * A placeholder that has not loaded yet reaches the holder as null.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PastClassesViewHolder).bind(getItem(position) as Lesson?)
    }
}
