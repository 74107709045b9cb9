package bradelin

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.masterclassmodule.GenericModel
import com.dornerio.tbapp.models.masterclassmodule.mcCategory.MCSuperGroup
import com.dornerio.tbapp.models.masterclassmodule.mcLessons.Lesson
import masterclass.MasterclassItem
import galvevan.ItemDiffCallback
import galvevan.title.LandingTitleViewHolder

/**
 * Rows of the study landing lists (free study tab, subject lessons and practice tabs). The view
 * type is the holder's layout id; an item type with no holder here gets an empty row.
 */
class GalveVanAdapter(
    val context: Context,
    private val fragmentManager: FragmentManager,
    val viewModel: GalveVanViewModel?,
    val activity: Activity,
) : ListAdapter<Any, RecyclerView.ViewHolder>(ItemDiffCallback()) {

    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is LandingScreenTitle -> LandingTitleViewHolder.layoutId
        else -> EMPTY_ROW
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            LandingTitleViewHolder.layoutId -> LandingTitleViewHolder.create(inflater, parent)
            else -> object : RecyclerView.ViewHolder(View(parent.context)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        when (holder) {
            is LandingTitleViewHolder -> holder.bind(item as LandingScreenTitle)
        }
    }

    /** The category row (the first GenericModel) redraws with the newly selected category. */
    fun updateSelectedCategory(category: MCSuperGroup) = notifyFirst({ it is GenericModel }, category)

    /** The masterclass lessons row redraws the lesson whose reminder changed. */
    fun updateLesson(lesson: Lesson) = notifyFirst({ it is MasterclassItem<*> }, lesson)

    private fun notifyFirst(match: (Any) -> Boolean, payload: Any) {
        val index = currentList.indexOfFirst(match)
        if (index >= 0) notifyItemChanged(index, payload)
    }

    private companion object {
        const val EMPTY_ROW = 0
    }
}
