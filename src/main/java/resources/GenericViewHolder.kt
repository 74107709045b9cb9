/*
 * Inflates item_select_dashboard_course_resources as a LinearLayout. Each bind rebuilds its
 * children as one plain TextView per resource, showing that resource's title.
 */
package resources

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.courseResource.ResourceEntityModel

/** The purchased course's resources on its dashboard: one row per resource, by title. */
class GenericViewHolder(private val context: Context, private val container: LinearLayout) :
    RecyclerView.ViewHolder(container) {

    fun bind(resources: List<ResourceEntityModel>) {
        // Clearing first keeps rows from piling up when a recycled holder is bound again. An empty
        // list leaves the container empty.
        container.removeAllViews()
        resources.forEach { resource ->
            container.addView(TextView(context).apply { text = resource.title })
        }
    }

    companion object {
        @JvmStatic
        fun getLayoutRes(): Int = R.layout.item_select_dashboard_course_resources

        @JvmStatic
        fun create(context: Context, inflater: LayoutInflater, parent: ViewGroup): GenericViewHolder =
            GenericViewHolder(context, inflater.inflate(getLayoutRes(), parent, false) as LinearLayout)
    }
}
