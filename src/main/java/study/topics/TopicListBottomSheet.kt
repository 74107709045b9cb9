/*
 * Turns the bundle's items into Topic rows under the bundle's title and hands a tapped row to
 * onTopicSelected. The list is read only when the view is created, so setTopics affects the next
 * opening and not a sheet already on screen.
 */
package study.topics

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.galveVan.bundle.TopicBundle
import com.dornerio.tbapp.models.galveVan.components.LandingScreenTitle
import com.dornerio.tbapp.models.galveVan.components.SingleLineCard
import com.dornerio.tbapp.models.galveVan.response.Topic
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fenvovan.ItemSingleLineCardBinding
import fenvovan.TopicListBottomSheetDialogBinding
import study.chapter.ChapterTabViewModel

/**
 * Lists a chapter's topics (the bundle's single-line cards) or a module list's section titles under
 * the bundle's title; a tap hands the chosen topic, with its position in the list and the title
 * item itself, to [onTopicSelected].
 */
class TopicListBottomSheet(
    private val bundle: TopicBundle,
    private val viewModel: ChapterTabViewModel?,
    private val onTopicSelected: (Topic) -> Unit
) : BottomSheetDialogFragment() {

    /**
     * Starts as the bundle's list until setTopics replaces it.
     */
    private var topics: List<Any> = bundle.list

    /** The items shown the next time the sheet opens. */
    fun setTopics(list: List<Any>?) {
        // A null list becomes empty, which shows the title over no rows.
        topics = list.orEmpty()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: TopicListBottomSheetDialogBinding =
            DataBindingUtil.inflate(inflater, R.layout.topic_list_bottom_sheet_dialog, container, false)
        binding.titleTv.text = bundle.title
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A SingleLineCard keeps its own position field. A LandingScreenTitle takes its index in
        // the whole list, with items of other types counted and then dropped. Example: [Title A,
        // other, Title B] gives two rows, with A at 0 and B at 2.
        binding.recyclerView.adapter = TopicAdapter(topics.mapIndexedNotNull { i, item ->
            when (item) {
                is SingleLineCard -> Topic(item.id, item.title.orEmpty(), item.position)
                is LandingScreenTitle -> Topic(item.id, item.title, i, item)
                else -> null
            }
        })
        return binding.root
    }

    private inner class TopicAdapter(val cards: List<Topic>) : RecyclerView.Adapter<TopicHolder>() {
        override fun getItemCount() = cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TopicHolder(
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_single_line_card, parent, false)
        )

        override fun onBindViewHolder(holder: TopicHolder, position: Int) {
            val card = cards[position]
            holder.binding.titleTv.text = card.name
            // The topic goes to onTopicSelected as it was built, title item included when it has
            // one.
            holder.itemView.setOnClickListener { onTopicSelected(card) }
        }
    }

    private class TopicHolder(val binding: ItemSingleLineCardBinding) : RecyclerView.ViewHolder(binding.root)
}
