/*
 * Turns study landing items into rows, choosing the row by the item's class in getItemViewType.
 * The value returned there is also the key for onCreateViewHolder, so each item class is paired
 * with one holder. onBindViewHolder casts the item to the type that holder expects. An item of any
 * other class gets an empty view and is never bound. Two methods redraw the first matching row,
 * given a category or a lesson as the payload.
 */
package bradelin

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.galveVan.components.HorizontalParent
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.components.VerticalCard
import com.dornerio.tbapp.models.galveVan.components.subject.ViewPagerGridParentData
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import masterclass.MasterclassItem
import galvevan.ItemDiffCallback
import galvevan.title.LandingTitleViewHolder
import app.study.chapter.StudyCardViewHolder
import lanneVex.LanneVexViewHolder
import studyhorizontal.HorizontalParentViewHolder
import studylanding.ViewPagerGridViewHolder
import verticalcard.VerticalCardViewHolder

/**
 * Rows of the study landing lists (free study tab, subject lessons and practice tabs). The view
 * type is the holder's layout id; an item type with no holder here (the search bar, the icon
 * card, the practice summary) gets an empty row.
 */
class GalveVanAdapter(
    val context: Context,
    private val fragmentManager: FragmentManager,
    val viewModel: GalveVanViewModel?,
    val activity: Activity,
) : ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    /**
     * The view type is the matching holder's own id, and any other item gets EMPTY_ROW.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is LandingScreenTitle -> LandingTitleViewHolder.layoutId
        is ViewPagerGridParentData -> ViewPagerGridViewHolder.layoutRes
        is HorizontalParent -> HorizontalParentViewHolder.layoutRes
        is SimpleCard -> StudyCardViewHolder.layoutRes
        is LanneVexCard -> LanneVexViewHolder.getLayoutId()
        is VerticalCard -> VerticalCardViewHolder.getLayout()
        else -> EMPTY_ROW
    }

    /**
     * The branches here must use the same ids as getItemViewType; a type matched by no branch gets
     * an empty, plain View.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            LandingTitleViewHolder.layoutId -> LandingTitleViewHolder.create(inflater, parent)
            // Only the grid holder also receives the activity.
            ViewPagerGridViewHolder.layoutRes -> ViewPagerGridViewHolder.create(inflater, parent, fragmentManager, activity)
            HorizontalParentViewHolder.layoutRes -> HorizontalParentViewHolder.create(inflater, parent, fragmentManager)
            StudyCardViewHolder.layoutRes -> StudyCardViewHolder.create(inflater, parent, fragmentManager)
            LanneVexViewHolder.getLayoutId() -> LanneVexViewHolder.create(inflater, parent, fragmentManager)
            VerticalCardViewHolder.getLayout() -> VerticalCardViewHolder.create(inflater, parent, fragmentManager)
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    /**
     * The casts hold because each holder was created from the same item class's view type; an
     * empty-row holder matches no branch and binds nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is LandingTitleViewHolder -> holder.bind(item as LandingScreenTitle)
            is ViewPagerGridViewHolder -> holder.bind(item as ViewPagerGridParentData, 3f, null)
            is HorizontalParentViewHolder -> holder.bind(item as HorizontalParent, SCREEN)
            is StudyCardViewHolder -> holder.bind(item as SimpleCard, SCREEN, 3f)
            is LanneVexViewHolder -> holder.bind(item as LanneVexCard)
            is VerticalCardViewHolder -> holder.bind(item as VerticalCard, SCREEN)
        }
    }

    /** The category row (the first GenericModel) redraws with the newly selected category. */
    fun updateSelectedCategory(category: MCSuperGroup) = notifyFirst({ it is GenericModel }, category)

    /** The masterclass lessons row redraws the lesson whose reminder changed. */
    fun updateLesson(lesson: Lesson) = notifyFirst({ it is MasterclassItem<*> }, lesson)

    /**
     * Finds the first row whose item matches. When none does, the index is -1 and nothing is
     * redrawn. Because only the two-argument onBindViewHolder is overridden, RecyclerView's
     * default rebinds the whole row and does not read the payload. With currentList [title,
     * GenericModel, …], updateSelectedCategory redraws index 1.
     */
    private fun notifyFirst(match: (Any) -> Boolean, payload: Any) {
        val index = currentList.indexOfFirst(match)
        if (index >= 0) notifyItemChanged(index, payload)
    }

    private companion object {
        /**
         * Must differ from every holder's id, so only items without a holder reach the empty row.
         */
        const val EMPTY_ROW = 0
        /**
         * The screen name passed to the horizontal, study-card and vertical-card holders when
         * binding.
         */
        const val SCREEN = "galveVan"
    }
}
