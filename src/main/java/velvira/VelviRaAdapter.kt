/*
 * Shows a course selling screen as a list that mixes class features, a curriculum block and course
 * info, each with its own holder. getItemViewType maps the item's class to a layout resource id,
 * onCreateViewHolder builds the holder for that id, and onBindViewHolder casts the item back and
 * binds it with the listener, course id, name and compact flag held by the adapter.
 */
package velvira

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.ClassFeature
import com.dornerio.tbapp.models.velviRa.VelviRaInfo
import com.dornerio.tbapp.models.velviRa.CurriculumAndSelection
import app.course.viewholders.ClassFeatureViewHolder
import ui.curriculum.CurriculumViewHolder
import videoselect.CourseSellingViewHolder
import app.listeners.VideoSelectClickListener

class VelviRaAdapter(
        private val iVideoSelectClickListener: VideoSelectClickListener,
        private val context: Context,
        private val courseId: String,
        private val courseName: String,
        private val compact: Boolean
) : ListAdapter<Any, RecyclerView.ViewHolder>(VelviRaDiffCallback()) {

    override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position)
            // An item of any other class maps to 0, which has no branch in onCreateViewHolder.
            return if (item is ClassFeature) {
            R.layout.course_selling_course_overview
        } else if (item is CurriculumAndSelection) {
            R.layout.tbselect_download_curriculum_item
        } else if (item is VelviRaInfo) {
            R.layout.video_select_course_item
        } else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // CurriculumViewHolder gets the adapter's course id and name along with the item, and
        // CourseSellingViewHolder gets the click listener and the compact flag.
        when (holder) {
            is ClassFeatureViewHolder -> holder.bind(item as ClassFeature)
            is CurriculumViewHolder -> holder.bind(item as CurriculumAndSelection, courseId,courseName)
            is CourseSellingViewHolder -> holder.bind(iVideoSelectClickListener, item as VelviRaInfo, compact)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        Log.i("devtrace", "position.toString()")
        val inflater = LayoutInflater.from(parent.context)
        // An unmatched view type, including 0, yields null and the trailing !! throws a
        // NullPointerException.
        return when (viewType) {
            R.layout.course_selling_course_overview -> ClassFeatureViewHolder.create(inflater, parent)
            R.layout.tbselect_download_curriculum_item -> CurriculumViewHolder.create(inflater, parent, context)
            R.layout.video_select_course_item -> CourseSellingViewHolder.create(inflater, parent, context)
            else -> null
        }!!
    }
}
