/*
 * Binds one horizontal feed row by handing it a fresh CardAdapter built from the row's
 * HorizontalCard items. A tapped card sends its lesson, section and exam name to openLesson.
 * openLesson posts a context-and-params pair to Analytics2, and the lesson opens only when
 * something collecting Analytics2.study() receives it.
 */
package studyhorizontal

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.galveVan.components.HorizontalCard
import com.dornerio.tbapp.models.galveVan.components.HorizontalParent
import fenvovan.ItemHorizontalCardBinding
import com.dornerio.tbapp.models.params.LessonExploreActivityParams
import fenvovan.ItemHorizontalParentBinding
import studyevents.Analytics2

/** A horizontal row of lesson cards (e.g. recommended lessons) in a study landing feed. */
class HorizontalParentViewHolder(val binding: ItemHorizontalParentBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set once in init, because the holder is reused across binds and only the adapter changes.
     */
    init {
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
    }

    fun bind(data: HorizontalParent, parentScreenType: String) {
        // A lessonProperties value that is null or not a list gives an empty row. Items of other
        // types in the list are skipped.
        val cards = (data.lessonProperties as? List<*>)?.filterIsInstance<HorizontalCard>().orEmpty()
        binding.recyclerView.adapter = CardAdapter(cards)
    }

    private class CardAdapter(val cards: List<HorizontalCard>) : RecyclerView.Adapter<CardAdapter.Card>() {

        class Card(val binding: ItemHorizontalCardBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Card(
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_horizontal_card, parent, false)
        )

        override fun getItemCount() = cards.size

        override fun onBindViewHolder(holder: Card, position: Int) {
            val card = cards[position]
            holder.binding.title.text = card.title
            // The listener reads the clicked view's context, so the posted pair carries that
            // context rather than one held by the holder.
            holder.itemView.setOnClickListener { openLesson(it.context, card.lessonId, card.sectionId, card.examName) }
        }
    }

    companion object {
        /** Opens a study-tab lesson (its parent is its section) through the study channel, as the saved lessons do. */
        fun openLesson(context: Context, lessonId: String, sectionId: String, examName: String) =
            Analytics2.post(Pair(context, LessonExploreActivityParams().apply {
                // The lesson id goes in as moduleId and the section id as courseId, the fields
                // LessonExploreActivityParams carries for them.
                moduleId = lessonId
                courseId = sectionId
                this.examName = examName
            }))

        val layoutRes = R.layout.item_horizontal_parent

        fun create(inflater: LayoutInflater, parent: ViewGroup, fragmentManager: FragmentManager) =
            HorizontalParentViewHolder(DataBindingUtil.inflate(inflater, layoutRes, parent, false))
    }
}
