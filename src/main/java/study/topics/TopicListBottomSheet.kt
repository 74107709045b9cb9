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
import com.dornerio.tbapp.models.galveVan.components.SingleLineCard
import com.dornerio.tbapp.models.galveVan.response.Topic
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import fenvovan.ItemSingleLineCardBinding
import fenvovan.TopicListBottomSheetDialogBinding
import study.chapter.ChapterTabViewModel

/**
 * Lists a chapter's topics (the bundle's single-line cards) under the bundle's title; a tap hands the
 * chosen topic, with its position in the chapter list, to [onTopicSelected].
 */
class TopicListBottomSheet(
    private val bundle: TopicBundle,
    private val viewModel: ChapterTabViewModel?,
    private val onTopicSelected: (Topic) -> Unit
) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: TopicListBottomSheetDialogBinding =
            DataBindingUtil.inflate(inflater, R.layout.topic_list_bottom_sheet_dialog, container, false)
        binding.titleTv.text = bundle.title
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = TopicAdapter(bundle.list.filterIsInstance<SingleLineCard>())
        return binding.root
    }

    private inner class TopicAdapter(val cards: List<SingleLineCard>) : RecyclerView.Adapter<TopicHolder>() {
        override fun getItemCount() = cards.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TopicHolder(
            DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.item_single_line_card, parent, false)
        )

        override fun onBindViewHolder(holder: TopicHolder, position: Int) {
            val card = cards[position]
            holder.binding.titleTv.text = card.title
            holder.itemView.setOnClickListener {
                onTopicSelected(Topic(card.id, card.title.orEmpty(), card.position))
            }
        }
    }

    private class TopicHolder(val binding: ItemSingleLineCardBinding) : RecyclerView.ViewHolder(binding.root)
}
