/*
 * Shows one practice card in a RecyclerView list and starts that practice when tapped. bind runs
 * four steps over the same LanneVexCard and the shared binding: state and colours, texts,
 * progress, then the click listener, which keeps the card and search query from that bind. The
 * card's type picks the layout: "next" cards and unstarted "search" cards show the reattempt row
 * with profile images and a completed count, while "continue" cards and started "search" cards
 * show the score row. Holders are built through create, which inflates the item layout with data
 * binding.
 */
package app.galvevan.practice

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.study_module.R
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoBundle
import com.dornerio.tbapp.models.events.EventStudySearch
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import de.greenrobot.event.EventBus
import app.common.ImageLoader
import kotlin.math.roundToInt
import analytics.SearchAnalyticsEvent
import fenvovan.ItemContinuePracticeBinding
import studyevents.Analytics2 as Analytics
import app.formatting.NumberFormatter

class ContinuePracticeViewHolder(
    val binding: ItemContinuePracticeBinding,
    manager: FragmentManager?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Runs on every bind, and a recycled holder's views may still hold an earlier card's values,
     * so anything a step leaves unset keeps its old content. searchQuery defaults to an empty
     * string; on a search card that still posts the click event and the "search_practice_click"
     * analytics event.
     */
    fun bind(result: LanneVexCard, searchQuery: String? = "") {
        bindPracticeState(result)
        bindTexts(result)
        bindProgress(result)
        setClickListener(result, searchQuery)
    }

    /**
     * accuracyTv gets the title and numberClearedTv the subtitle, while titleTv shows the accuracy
     * and accuracyScoreTv the formatted speed, each after a label read from string resources.
     */
    private fun bindTexts(result: LanneVexCard) {
        binding.apply {
            accuracyTv.text = result.title
            numberClearedTv.text = result.subTitle
            subtitleTv.text = itemView.resources.getString(com.dornerio.tbapp.resource_module.R.string.accuracy) + ": "
            // toFloat().toInt() drops the fraction, so an accuracy of 87.9 shows as "87%".
            titleTv.text = "${result.accuracy.toFloat().toInt()}%"
            speedScoreTv.text = "  |  ${itemView.resources.getString(com.dornerio.tbapp.resource_module.R.string.speed)}: "
            // Speed is truncated to whole seconds before formatSpeed chooses seconds or minutes.
            accuracyScoreTv.text = formatSpeed(result.speed.toInt())
        }
    }

    /**
     * Replaces any listener from an earlier bind, so a tap uses this bind's card and query.
     */
    private fun setClickListener(result: LanneVexCard, searchQuery: String?) {
        itemView.setOnClickListener {
            // The first argument is passed empty, the section id is sent as text and the origin is
            // fixed to galveVan practice.
            val bundle = CytaNoBundle(
                "",
                result.id,
                sectionId = result.sectionId.toString(),
                practiceTitle = result.title,
                isFromGalveVan = true,
                from = "galveVan",
                type = "Practice",
                sectionTitle = result.sectionTitle
            )
            bundle.chapterName = result.chapterTitle.toString()
            // Start-practice analytics is sent on every tap, whatever the card's type.
            Analytics.startPractice(
                Pair(
                    binding.root.context,
                    bundle
                )
            )

            // Only search cards post EventBus events. The click event needs a non-null query and
            // carries the adapter position at tap time. A query of exactly "All Search" labels the
            // analytics event "search"; any other query, null included, labels it
            // "search_practice_click".
            if (result.type == "search") {
                searchQuery?.let { EventBus.getDefault().post(EventStudySearch.OnClick(result, absoluteAdapterPosition, "galveVanPractice", it)) }
                if(searchQuery == "All Search") {
                    EventBus.getDefault().post(SearchAnalyticsEvent(result, "search"))
                } else {
                    EventBus.getDefault().post(SearchAnalyticsEvent(result, "search_practice_click"))
                }
            }
        }

    }

    /**
     * max is set before progress because ProgressBar clamps progress to the current max: with max
     * 10 left from an old card, setting progress 15 first would stop at 10.
     */
    private fun bindProgress(result: LanneVexCard) {
        binding.progressBar.max = result.totalProgress
        binding.progressBar.progress = result.progress
    }

    /**
     * Sets the icon, the remark line and which of reattemptLayout or contentLayout is visible, all
     * from the card's type, then colours the accuracy and speed values by their stages.
     */
    private fun bindPracticeState(result: LanneVexCard) {
        // With an empty URL nothing is loaded, so a recycled view keeps its earlier icon.
        if (result.iconUrl != "") {
            ImageLoader.load(binding.icPracticeNumberIv, result.iconUrl)
        }
        // A type other than next, continue or search changes neither the remark nor either
        // layout's visibility.
        when (result.type == "next") {
            true -> {
                binding.remarkTv.text = "${result.chapterTitle}  |  ${result.sectionTitle}"
                binding.reattemptLayout.visibility = View.VISIBLE
                // Each image is loaded only when the list holds an entry at its index (0 to 2).
                if ((result.studentProfileImage?.size ?: 0) > 0) {
                    ImageLoader.load(
                        binding.userImage1,
                        result.studentProfileImage!![0]
                    )
                }
                if ((result.studentProfileImage?.size ?: 0) > 1) {
                    ImageLoader.load(
                        binding.userImage2,
                        result.studentProfileImage!![1]
                    )
                }
                if ((result.studentProfileImage?.size ?: 0) > 2) {
                    ImageLoader.load(
                        binding.userImage3,
                        result.studentProfileImage!![2]
                    )
                }

                // The resource text's {studentCount} token is replaced by the formatted count
                // inside bold tags, and fromHtml below turns those tags into bold styling.
                val rawStudentCountText = itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.completed_this)
                val modifiedStudentCountText = rawStudentCountText.replace(
                    "{studentCount}",
                    "<b>${NumberFormatter.format(result.completedStudentCount)}</b>"
                )

                // A count of zero or less hides the row again with INVISIBLE, so the row keeps its
                // space in the layout.
                if (result.completedStudentCount <= 0) binding.reattemptLayout.visibility =
                    View.INVISIBLE

                binding.speedTv.text =
                    HtmlCompat.fromHtml(modifiedStudentCountText, HtmlCompat.FROM_HTML_MODE_LEGACY)

                binding.contentLayout.visibility = View.INVISIBLE
            }
            else -> {
                if (result.type == "continue") {
                    binding.remarkTv.text = "${result.chapterTitle}  |  ${result.sectionTitle}"
                    binding.reattemptLayout.visibility = View.INVISIBLE
                    binding.contentLayout.visibility = View.VISIBLE
                    binding.reattemptLayout.visibility = View.INVISIBLE
                } else if (result.type == "search") {
                    binding.remarkTv.text = "${result.chapterTitle}  |  ${result.groupName}"
                    // An unstarted search card (progress 0) gets the same row as a next card, but
                    // its remark shows the group name. A started search card gets the score row,
                    // like a continue card.
                    if (result.progress == 0) {
                        binding.reattemptLayout.visibility = View.VISIBLE
                        if ((result.studentProfileImage?.size ?: 0) > 0) ImageLoader.load(
                            binding.userImage1,
                            result.studentProfileImage!![0]
                        )
                        if ((result.studentProfileImage?.size ?: 0) > 1) ImageLoader.load(
                            binding.userImage2,
                            result.studentProfileImage!![1]
                        )
                        if ((result.studentProfileImage?.size ?: 0) > 2) ImageLoader.load(
                            binding.userImage3,
                            result.studentProfileImage!![2]
                        )

                        val rawStudentCountText =
                            itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.completed_this)
                        val modifiedStudentCountText = rawStudentCountText.replace(
                            "{studentCount}",
                            "<b>${NumberFormatter.format(result.completedStudentCount)}</b>"
                        )

                        if (result.completedStudentCount <= 0) binding.reattemptLayout.visibility =
                            View.INVISIBLE

                        binding.speedTv.text =
                            HtmlCompat.fromHtml(
                                modifiedStudentCountText,
                                HtmlCompat.FROM_HTML_MODE_LEGACY
                            )

                        binding.contentLayout.visibility = View.INVISIBLE
                    } else {
                        binding.reattemptLayout.visibility = View.INVISIBLE
                        binding.contentLayout.visibility = View.VISIBLE
                        binding.reattemptLayout.visibility = View.INVISIBLE
                    }
                }
            }
        }

        // Stages 0 and 3 give green, 1 pale red and 2 orange. Any other stage leaves the colour
        // from an earlier bind.
        when(result.accuracyStage) {
            0 -> {
                binding.titleTv.setTextColor(ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.algae_green))
            }
            1 -> {
                binding.titleTv.setTextColor(ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.pale_red))
            }
            2 -> {
                binding.titleTv.setTextColor(ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.pumpkin_orange))
            }
            3 -> {
                binding.titleTv.setTextColor(ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.algae_green))
            }
        }

        // The same stage colours apply to the speed value, which accuracyScoreTv shows.
        when(result.speedStage) {
            0 -> {
                binding.accuracyScoreTv.setTextColor(ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.algae_green))
            }
            1 -> {
                binding.accuracyScoreTv.setTextColor(ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.pale_red))
            }
            2 -> {
                binding.accuracyScoreTv.setTextColor(ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.pumpkin_orange))
            }
            3 -> {
                binding.accuracyScoreTv.setTextColor(ContextCompat.getColor(itemView.context, com.dornerio.tbapp.resource_module.R.color.algae_green))
            }
        }
    }

    /**
     * Speeds up to 60 show as seconds; above that, as minutes rounded to two places. For 100:
     * 1.6666… × 100 = 166.67, rounded to 167, giving "1.67 Min/Q". 120 gives "2.0 Min/Q" because
     * the result is a Double.
     */
    private fun formatSpeed(speed: Int): String {
        return if (speed > 60) {
            val minutes = (((speed / 60.0).toFloat() * 100).roundToInt()) / 100.0
            "$minutes Min/Q"
        } else {
            "$speed Sec/Q"
        }

    }

    companion object {
        private val layoutRes = R.layout.item_continue_practice

        /**
         * Inflates without attaching to the parent because RecyclerView adds the item view itself.
         */
        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
            manager: FragmentManager?
        ): ContinuePracticeViewHolder {
            val binding: ItemContinuePracticeBinding =
                DataBindingUtil.inflate(inflater, getLayoutRes(), viewGroup, false)
            return ContinuePracticeViewHolder(
                binding, manager
            )
        }

        fun getLayoutRes() =
            layoutRes
    }
}
