/*
 * Shows a mixed onboarding list of category groups, course tags, a search row, titles and
 * subtitles in one RecyclerView. Each item's class picks a layout resource ID, and that ID serves
 * as the view type. onCreateViewHolder turns the ID back into the matching holder, and
 * onBindViewHolder casts the item to the class that holder expects. Adding a new item kind needs a
 * matching branch in all three methods.
 */
package app.onboarding

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.exam.models.OnboardingSubtitle
import app.exam.models.OnboardingTitle
import app.exam.models.SearchItem
import app.onboarding.ui.CategoryViewHolder
import app.onboarding.ui.CourseTagViewHolder
import app.onboarding.ui.SearchViewHolder
import app.onboarding.ui.SubtitleViewHolder
import app.onboarding.ui.TitleViewHolder
import com.dornerio.tbapp.models.onboarding.Data
import com.dornerio.tbapp.onboarding.R
import com.dornerio.tbapp.onboarding.versionB.main.models.SuperGroup

class OnboardingAdapter(private val context: Context, private val onboardingSharedViewModel: OnboardingSharedViewModel) :
    ListAdapter<Any, RecyclerView.ViewHolder>(OnboardingDiffCallback()) {

    /**
     * The result of the super call is discarded. The layout ID returned here is the only view-type
     * value onCreateViewHolder understands. Any unlisted class yields 0, for example a plain
     * String.
     */
    override fun getItemViewType(position: Int): Int {
        super.getItemViewType(position)
        val model = getItem(position)
        return when (model) {
            is SuperGroup -> R.layout.exam_category_item
            is Data -> R.layout.popular_course_tag
            is SearchItem -> com.dornerio.tbapp.ui.R.layout.onboarding_search_item
            is OnboardingTitle -> R.layout.onboarding_title_item
            is OnboardingSubtitle -> R.layout.onboarding_subtitle_item
            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Each holder was created from the view type of its own item, so the cast in each branch
        // matches the item's real class. An unmatched holder is left unbound.
        when (holder) {
            is CategoryViewHolder -> {
                holder.bind(item as SuperGroup)
            }
            is CourseTagViewHolder -> {
                holder.bindTargets(item as Data,onboardingSharedViewModel)
            }
            is SearchViewHolder -> {
                holder.bindSearchItem(item as SearchItem)
            }
            is TitleViewHolder -> {
                holder.bindTitle(item as OnboardingTitle)
            }
            is SubtitleViewHolder -> holder.bindSubtitle(item as OnboardingSubtitle)
            else -> {
            }
        }
    }


    /**
     * The search layout comes from the ui module's R class, so its ID must match the one
     * getItemViewType returns.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder? = when (viewType) {
            R.layout.popular_course_tag -> CourseTagViewHolder.create(context, layoutInflater, parent)
            R.layout.exam_category_item -> CategoryViewHolder.create(context, layoutInflater, parent)
            com.dornerio.tbapp.ui.R.layout.onboarding_search_item -> SearchViewHolder.create(context, layoutInflater, parent)
            R.layout.onboarding_title_item -> TitleViewHolder.create(context, layoutInflater, parent)
            R.layout.onboarding_subtitle_item -> SubtitleViewHolder.create(context, layoutInflater, parent)
            else -> null
        }
        // A view type of 0, or any other unmatched value, reaches the null branch, so this line
        // throws a NullPointerException.
        return viewHolder!!

    }


}
