/*
 * Renders the mixed live-panel list. Each item's class is mapped to a view type, the matching view
 * holder is created, and the item is bound to it with a listener. Order and content come from the
 * submitted list, and diffing uses CategoryDiffCallback. Category chips and the type row report to
 * the LivePanelClickListener, and test cards to the LivePanelItemListener.
 */
package app.livepanel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.livepanel.adapter.AllTestQuizViewHolder
import app.livepanel.adapter.HorizontalRvViewHolder
import app.livepanel.adapter.NoQuizTestViewHolder
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.AllTestQuiz
import com.dornerio.tbapp.models.livePanel.model.HorizontalRv
import com.dornerio.tbapp.models.livePanel.model.LivePanelDataWrapper
import com.dornerio.tbapp.models.misc.AppBanner
import com.dornerio.tbapp.models.misc.AppBannerData
import livepanel.ui.LivePanelItemListener
import livepanel.ui.LiveTestCardViewHolder

/**
 * The live tests list: category chips, the all/tests/quizzes row, one card per live test or quiz,
 * the empty row, and the app banner the view model puts first. Opened from quizzes, the type row
 * starts on quizzes.
 */
class LiveTestAdapter(
    private val clickListener: LivePanelClickListener,
    private val fromQuiz: Boolean,
    private val lifecycle: Lifecycle,
    private val itemListener: LivePanelItemListener
) : ListAdapter<Any, RecyclerView.ViewHolder>(CategoryDiffCallback()) {

    /**
     * Any item of an unlisted class, such as a LoadingItem, becomes the empty row.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is HorizontalRv -> CATEGORIES
        is AllTestQuiz -> TYPES
        is LivePanelDataWrapper -> TEST
        is AppBannerData -> BANNER
        else -> EMPTY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            CATEGORIES -> HorizontalRvViewHolder.create(parent.context, inflater, parent)
            TYPES -> AllTestQuizViewHolder.create(inflater, parent)
            TEST -> LiveTestCardViewHolder.create(inflater, parent)
            // The banner row is a bare TextView built in code with an anonymous holder class, so
            // onBindViewHolder reaches it only through its else branch.
            BANNER -> object : RecyclerView.ViewHolder(TextView(parent.context)) {}
            else -> NoQuizTestViewHolder.create(inflater, parent)
        }
    }

    /**
     * The type row gets the quiz-start flag only when opened from quizzes and its type is still
     * empty. The empty row binds a LoadingItem with an empty type for any item that isn't one.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        // Dispatch is on the holder's class, so each item must match the holder its view type
        // created, or the cast throws.
        when (holder) {
            is HorizontalRvViewHolder -> holder.bind(item as HorizontalRv, clickListener)
            is AllTestQuizViewHolder -> (item as AllTestQuiz).let { holder.bind(clickListener, it, fromQuiz && it.type.isEmpty()) }
            is LiveTestCardViewHolder -> holder.bind(item as LivePanelDataWrapper, itemListener)
            is NoQuizTestViewHolder -> holder.bind(item as? LoadingItem ?: LoadingItem())
            else -> (holder.itemView as TextView).text =
                (item as AppBannerData).data.orEmpty().filterIsInstance<AppBanner>().joinToString("\n") { it.title }
        }
    }

    /**
     * These view-type ids only need to differ from one another.
     */
    private companion object {
        const val CATEGORIES = 1
        const val TYPES = 2
        const val TEST = 3
        const val BANNER = 4
        const val EMPTY = 5
    }
}
