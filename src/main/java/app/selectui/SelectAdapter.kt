/*
 * Renders a mixed list of feature, course, live-class, heading and title items in one
 * RecyclerView. getItemViewType turns each item's class into a layout resource id.
 * onCreateViewHolder maps that id back to a holder factory, and onBindViewHolder casts the item to
 * the class that holder expects. The three when blocks must stay in step: an item class added to
 * one needs a branch in the others. Diffing of submitted lists is handed to VelviRaDiffCallback,
 * and getItem is opened up so SelectItemDecoration can read items by position.
 */
package app.selectui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.select.holders.InteractiveLiveClassHolder
import app.select.holders.StartLearningViewHolder
import app.select.holders.SuggestedCourseViewHolder
import app.select.holders.UniqueFeatureHeadingViewHolder
import app.select.holders.UniqueFeatureParentViewHolder
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.tbSelect.uniqueFeature.TBSelectUniqueFeaturesData
import com.dornerio.tbapp.models.viewType.InteractiveLiveClasses
import com.dornerio.tbapp.models.viewType.StartLearningTitleView
import com.dornerio.tbapp.models.viewType.TbSelectUniqueFeatureHeading
import velvira.VelviRaDiffCallback

class SelectAdapter(
    context: Context,
    private val fragmentManager: FragmentManager,
    private val fromScreen: String
) : ListAdapter<Any, RecyclerView.ViewHolder>(VelviRaDiffCallback()) {

    /**
     * Widened from protected to public so SelectItemDecoration can look up the item behind a child
     * view.
     */
    public override fun getItem(position: Int): Any {
        return super.getItem(position)
    }

    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val item = getItem(position)
        // Layout resource ids double as view types, so an InteractiveLiveClasses item yields
        // InteractiveLiveClassHolder.getLayoutRes(), and that same value selects the holder in
        // onCreateViewHolder; any other item class yields 0.
        return when (item) {
            is TBSelectUniqueFeaturesData -> UniqueFeatureParentViewHolder.LAYOUT_ID
            is Course -> SuggestedCourseViewHolder.layoutId
            is InteractiveLiveClasses -> InteractiveLiveClassHolder.getLayoutRes()
            is TbSelectUniqueFeatureHeading -> UniqueFeatureHeadingViewHolder.layoutRes
            is StartLearningTitleView -> StartLearningViewHolder.LAYOUT_ID
            else -> {
                0
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // The holder class was picked from the item's class through the view type, so each cast
        // here matches the item at this position; the heading holder receives the item uncast.
        when (holder) {
            is UniqueFeatureParentViewHolder -> {
                holder.bind(item as TBSelectUniqueFeaturesData)
            }

            is UniqueFeatureHeadingViewHolder -> {
                holder.bindHeading(item)
            }

            is SuggestedCourseViewHolder -> {
                holder.bind(item as Course)
            }

            is InteractiveLiveClassHolder -> {
                holder.bind(item as InteractiveLiveClasses)
            }

            is StartLearningViewHolder -> {
                holder.bind(item as StartLearningTitleView)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // fragmentManager goes only to the feature parent and course holders, and fromScreen goes
        // only to the course holder.
        val viewHolder: RecyclerView.ViewHolder? = when (viewType) {
            UniqueFeatureParentViewHolder.LAYOUT_ID -> {
                UniqueFeatureParentViewHolder.inflate(inflater, parent, fragmentManager)
            }

            UniqueFeatureHeadingViewHolder.layoutRes -> {
                UniqueFeatureHeadingViewHolder.create(inflater, parent)
            }

            SuggestedCourseViewHolder.layoutId -> {
                SuggestedCourseViewHolder.create(inflater, parent, fragmentManager, fromScreen)
            }

            InteractiveLiveClassHolder.getLayoutRes() -> {
                InteractiveLiveClassHolder.create(inflater, parent)
            }

            StartLearningViewHolder.LAYOUT_ID -> {
                StartLearningViewHolder.inflate(inflater, parent)
            }

            else -> {
                null
            }
        }
        // A view type matching none of the branches leaves viewHolder null, and the non-null
        // assertion then throws instead of returning.
        return viewHolder!!
    }
}
