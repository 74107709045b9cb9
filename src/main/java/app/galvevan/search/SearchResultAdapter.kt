/*
 * Shows a mixed list of search results in a RecyclerView, choosing a view holder by each item's
 * runtime class. getItemViewType maps the item class to that holder's layout resource id, and
 * onCreateViewHolder maps the id back to a holder factory. onBindViewHolder then casts the item to
 * the class its holder expects, so all three mappings must stay in step when a type is added. The
 * fragment manager goes to the card holders and the from string goes to study and practice cards,
 * while vertical cards are always bound with the fixed source "search".
 */
package app.galvevan.search

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.galvevan.landing.LandingTitleWithPositionViewHolder
import app.galvevan.practice.ContinuePracticeViewHolder
import app.study.chapter.StudyCardViewHolder
import app.galvevan.search.SearchItemDiffCallback
import app.galvevan.search.GalveVanSearchViewModel
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitleWithPosition
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.components.VerticalCard
import verticalcard.VerticalCardViewHolder

class SearchResultAdapter(
    context: Context,
    private val fragmentManager: FragmentManager,
    private val viewModel: GalveVanSearchViewModel,
    private val from: String
) : ListAdapter<Any, RecyclerView.ViewHolder>(SearchItemDiffCallback()) {

    override fun getItemViewType(position: Int): Int {
        // A negative position, such as NO_POSITION (-1), skips getItem and returns the default
        // type 0 from super. Items of any unlisted class also get 0.
        if (position >= 0) {
            val item = getItem(position)
            when (item) {
                is LandingScreenTitleWithPosition -> return LandingTitleWithPositionViewHolder.layoutRes
                is SimpleCard -> return StudyCardViewHolder.layoutRes
                is VerticalCard -> return VerticalCardViewHolder.getLayout()
                is LanneVexCard -> return ContinuePracticeViewHolder.getLayoutRes()
            }
        }
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The casts below rely on getItemViewType having created this holder for this position's
        // class. The viewModel is handed only to title-with-position rows.
        val data = getItem(position)
        when (holder) {
            is LandingTitleWithPositionViewHolder -> holder.bind(
                data as LandingScreenTitleWithPosition,
                viewModel
            )
            is StudyCardViewHolder -> holder.bind(data as SimpleCard, from)
            is VerticalCardViewHolder -> holder.bind(data as VerticalCard, "search")
            is ContinuePracticeViewHolder -> holder.bind(data as LanneVexCard, from)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            LandingTitleWithPositionViewHolder.layoutRes -> LandingTitleWithPositionViewHolder.create(
                inflater,
                parent
            )
            StudyCardViewHolder.layoutRes -> StudyCardViewHolder.create(
                inflater,
                parent,
                fragmentManager
            )
            VerticalCardViewHolder.getLayout() -> VerticalCardViewHolder.create(
                inflater,
                parent,
                fragmentManager
            )
            ContinuePracticeViewHolder.getLayoutRes() -> ContinuePracticeViewHolder.create(
                inflater,
                parent,
                fragmentManager
            )
            else -> null!!
        }

    }
}
