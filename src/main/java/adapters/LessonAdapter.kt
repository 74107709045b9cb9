/*
 * Receives lessons through Paging, compares them with LessonDiffCallback, and shows each one in an
 * UpcomingClassesViewHolder bound with the retry listener.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.network.api.CourseItemListener
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import lessons.UpcomingClassesViewHolder

/**
 * A series' upcoming and live lessons, a page at a time, as [itemLayoutId] rows; reminder taps go
 * to [retry].
 */
class LessonAdapter(
    private val context: Context,
    private val itemLayoutId: Int,
    private val retry: CourseItemListener
) : PagingDataAdapter<Any, RecyclerView.ViewHolder>(LessonDiffCallback()) {

    /**
     * Every row reports the same view type, because all rows use one kind of holder.
     */
    override fun getItemViewType(position: Int): Int = itemLayoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        UpcomingClassesViewHolder.create(context, LayoutInflater.from(parent.context), parent)

    /**
     * getItem gives null for a placeholder that has not loaded yet, so the holder receives a
     * nullable Lesson; loaded items must be Lessons for the cast to hold.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as UpcomingClassesViewHolder).bind(getItem(position) as Lesson?, retry)
    }
}
