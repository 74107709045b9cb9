/*
 * Binds the subjects grid as a horizontal list that snaps a page at a time. Each page holds its
 * own grid RecyclerView fed by a CardAdapter. bind rebuilds the page list from the batches, and
 * each page rebuilds its grid when bound. A card tap goes to onSubjectClick when one is given and
 * to SubjectActivity otherwise. Blank cards keep their cell but show nothing and take no taps.
 */
package studylanding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R
import com.dornerio.study_module.ui.subjectScreen.SubjectActivity
import com.dornerio.tbapp.models.galveVan.bundle.SubjectPageBundle
import com.dornerio.tbapp.models.galveVan.components.subject.GridCardWithBorderData
import com.dornerio.tbapp.models.galveVan.components.subject.ViewPagerGridParentData
import fenvovan.ItemGridCardPageBinding
import fenvovan.ItemGridCardWithBorderBinding
import fenvovan.ItemViewPagerGridParentBinding

/**
 * The subjects grid of a study landing feed: one swipeable page per batch, each page a grid of
 * subject cards (blank filler cells stay empty). A subject card opens its subject page unless the
 * caller supplies its own click.
 */
class ViewPagerGridViewHolder(val binding: ItemViewPagerGridParentBinding) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        // PagerSnapHelper settles each swipe on one whole page rather than stopping between pages.
        PagerSnapHelper().attachToRecyclerView(binding.recyclerView)
    }

    /**
     * Example: three batches give three pages, where page 2 is subjectsBatch[2].data[2]. A batch
     * whose map lacks its own index gives an empty page.
     */
    fun bind(data: ViewPagerGridParentData, columns: Float, onSubjectClick: ((GridCardWithBorderData) -> Unit)?) {
        // Each batch object holds the whole page map, so page i shows that map's entry i.
        val pages = data.subjectsBatch.mapIndexed { i, batch -> batch.data[i] ?: arrayListOf() }
        // toInt drops the fraction, so 3.5 columns becomes 3.
        binding.recyclerView.adapter = PageAdapter(pages, columns.toInt(), onSubjectClick)
    }

    private class PageAdapter(
        val pages: List<List<GridCardWithBorderData>>,
        val columns: Int,
        val onSubjectClick: ((GridCardWithBorderData) -> Unit)?
    ) : RecyclerView.Adapter<PageAdapter.Page>() {

        class Page(val binding: ItemGridCardPageBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Page(
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_grid_card_page, parent, false)
        )

        override fun getItemCount() = pages.size

        override fun onBindViewHolder(holder: Page, position: Int) {
            // coerceAtLeast(1) turns 0 or a negative count into one column, since
            // GridLayoutManager rejects a span count below 1. A new manager and adapter are set on
            // every bind.
            holder.binding.recyclerView.layoutManager = GridLayoutManager(holder.itemView.context, columns.coerceAtLeast(1))
            holder.binding.recyclerView.adapter = CardAdapter(pages[position], onSubjectClick)
        }
    }

    private class CardAdapter(
        val cards: List<GridCardWithBorderData>,
        val onSubjectClick: ((GridCardWithBorderData) -> Unit)?
    ) : RecyclerView.Adapter<CardAdapter.Card>() {

        class Card(val binding: ItemGridCardWithBorderBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Card(
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_grid_card_with_border, parent, false)
        )

        override fun getItemCount() = cards.size

        override fun onBindViewHolder(holder: Card, position: Int) {
            val card = cards[position]
            holder.binding.title.text = card.title
            // INVISIBLE rather than GONE keeps the blank cell's space, so the real cards stay in
            // their grid columns.
            holder.itemView.visibility = if (card.blankItem) View.INVISIBLE else View.VISIBLE
            // A blank card gets no listener. invoke returns Unit when onSubjectClick is given, so
            // the elvis launches SubjectActivity only when it is null.
            holder.itemView.setOnClickListener(if (card.blankItem) null else View.OnClickListener {
                onSubjectClick?.invoke(card) ?: SubjectActivity.launch(it.context, SubjectPageBundle(card.id, parentType = card.parentType, examName = card.examName))
            })
        }
    }

    companion object {
        val layoutRes = R.layout.item_view_pager_grid_parent

        fun create(inflater: LayoutInflater, parent: ViewGroup, fragmentManager: FragmentManager, activity: Activity) =
            ViewPagerGridViewHolder(DataBindingUtil.inflate(inflater, layoutRes, parent, false))
    }
}
