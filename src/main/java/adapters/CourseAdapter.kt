/*
 * Shows a list of Course items, each in a SuggestedCourseViewHolder built with the fragment
 * manager and screen name given to the adapter, while list diffing is left to LessonDiffCallback.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.select.holders.SuggestedCourseViewHolder
import com.dornerio.tbapp.models.coursesCategory.Course

class CourseAdapter(context: Context, private val fragmentManager: FragmentManager, private val screenName: String) :
    ListAdapter<Any, RecyclerView.ViewHolder>(LessonDiffCallback()){

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        // Course items report SuggestedCourseViewHolder.layoutId and anything else reports 0, but
        // onCreateViewHolder ignores the type.
        return when(getItem(position)){
           is Course -> {
              SuggestedCourseViewHolder.layoutId
           }
            else-> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Every item must be a Course, because both casts below throw otherwise.
        val category = getItem(position)
        (holder as SuggestedCourseViewHolder).bind(category as Course)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val layoutInflater = LayoutInflater.from(parent.context)

        // A new SuggestedCourseViewHolder is built for every call, whatever the viewType.
        return SuggestedCourseViewHolder.create(
            layoutInflater,
            parent,
            fragmentManager,
            screenName
        )
    }
}
