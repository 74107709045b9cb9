/*
 * Binds one practice card in a RecyclerView list and routes its taps to practice launches, a share
 * flow and an overflow menu. bind fills the card from a LanneVexCard in a fixed order, and
 * bindStudentInfo picks one of two layouts by whether progress is zero. Taps on the card or its
 * continue/reattempt button go to companion functions, which build a CytaNoBundle, log it through
 * Analytics2 and post an OnClickPracticeCard event on the default EventBus. The menu's share item
 * builds an encoded deep link and hands a message to the ShareHelper held in shareDialog.
 */
package lanneVex

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.subject2.ChapterRepository
import com.dornerio.tbapp.models.course.cytaNoQuestions.CytaNoBundle
import com.dornerio.tbapp.models.events.EventStudyPractice
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.resource_module.R
import studyevents.Analytics2
import app.formatting.NumberFormatter
import de.greenrobot.event.EventBus
import androidx.core.text.HtmlCompat as HtmlText
import app.images.loadImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.share.ShareHelper
import java.net.URLEncoder
import fenvovan.ChapterTopicCardBinding
import kotlin.math.roundToInt

class LanneVexViewHolder constructor(val binding: ChapterTopicCardBinding,fragmentManager: FragmentManager ) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        private val layoutRes = com.dornerio.study_module.R.layout.item_practice_chapter_level
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup, fragmentManager: FragmentManager):
                LanneVexViewHolder {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            val bind: ChapterTopicCardBinding = DataBindingUtil.inflate(inflater, getLayoutId(), viewGroup, false)
            return LanneVexViewHolder(
                bind,
                fragmentManager = fragmentManager,
            )

        }

        fun getLayoutId(): Int {
            return layoutRes
        }

        /**
         * Used for taps on the card body. It is the only launcher that passes practiceTitle and
         * leaves reattemptMode unset on the bundle.
         */
        private fun openPracticeCard(data: LanneVexCard,holder: LanneVexViewHolder,view: View) {
            // All three launchers use an empty courseId, from "galveVan" and type "Practice", and
            // turn a null chapterTitle into an empty string.
            val bundle = CytaNoBundle(
                courseId = "",
                practiceId = data.id,
                practiceTitle = data.title,
                isFromGalveVan = true,
                sectionId = data.sectionId,
                from = "galveVan",
                chapterTitle = data.chapterTitle ?: "",
                type = "Practice",
                sectionTitle = data.sectionTitle
            )
            bundle.courseName = data.title
            // Analytics runs before the event is posted, so the start is logged even if no
            // subscriber handles the event.
            Analytics2.startPractice(Pair(holder.binding.root.context, bundle))
            EventBus.getDefault().post(EventStudyPractice.OnClickPracticeCard(data))
        }

        /**
         * Used by the action button once progress equals totalProgress. Unlike the other
         * launchers, it forwards examName and isFromExamScreen and sets reattemptMode to true.
         */
        private fun openReattemptPractice(data: LanneVexCard,holder: LanneVexViewHolder,view: View) {
            val bundle = CytaNoBundle(
                courseId = "",
                practiceId = data.id,
                isFromGalveVan = true,
                sectionId = data.sectionId,
                from = "galveVan",
                chapterTitle = data.chapterTitle ?: "",
                type = "Practice",
                sectionTitle = data.sectionTitle,
                examName = data.examName,
                isFromExamScreen = data.isFromExamScreen
            )
            bundle.courseName = data.title
            bundle.reattemptMode = true
            Analytics2.startPractice(Pair(holder.binding.root.context, bundle))
            EventBus.getDefault().post(EventStudyPractice.OnClickPracticeCard(data))
        }

        /**
         * Used by the action button while the practice is only partly done. reattemptMode is set
         * to false explicitly, not left as it is.
         */
        private fun openContinuePractice(data: LanneVexCard,holder: LanneVexViewHolder,view: View) {
            val bundle = CytaNoBundle(
                courseId = "",
                practiceId = data.id,
                isFromGalveVan = true,
                sectionId = data.sectionId,
                from = "galveVan",
                chapterTitle = data.chapterTitle ?: "",
                type = "Practice",
                sectionTitle = data.sectionTitle
            )
            bundle.courseName = data.title
            bundle.reattemptMode = false
            Analytics2.startPractice(Pair(holder.binding.root.context, bundle))
            EventBus.getDefault().post(EventStudyPractice.OnClickPracticeCard(data))
        }

        /**
         * Each time the menu opens, a new ShareHelper replaces the holder's old one, so share
         * never needs its own lazy init on this path.
         */
        private fun showPopupMenu(holder: LanneVexViewHolder,data: LanneVexCard,view: View) {
            val context = holder.itemView.context
            holder.initShareDialog(context, data)
            val popupMenu = PopupMenu(holder.itemView.context, view)
            popupMenu.inflate(R.menu.horizontal_vertical_card_menu)
            popupMenu.setOnMenuItemClickListener { onMenuItemClick(holder, data, it) }
            popupMenu.show()
        }

        /**
         * Only the share item has an action, but true is returned for every item, so every click
         * counts as handled.
         */
        private fun onMenuItemClick(holder: LanneVexViewHolder,data: LanneVexCard,item: MenuItem): Boolean {
            when (item.itemId
            ) {
                R.id.shareMenuItem -> {
                    holder.apply { share(itemView.context,data) }
                }
            }

            return true
        }
    }

    /**
     * Null until initShareDialog runs. share creates it on demand, and showPopupMenu replaces it
     * on every menu open.
     */
    private var shareDialog: ShareHelper? = null

    // Seconds per question; above a minute it is shown in minutes with two decimals
    private fun formatSpeed(speed: Float): String {
        val seconds = speed.toInt()
        // For example, 95.7 truncates to 95 seconds, and 95 / 60 = 1.5833, scaled by 100 and
        // rounded to 158, gives "1.58 Min/Q". Exactly 60 still shows "60 Sec/Q" because the test
        // is strict.
        return if (seconds > 60) "${((seconds / 60.0).toFloat() * 100).roundToInt() / 100.0} Min/Q" else "$seconds Sec/Q"
    }

    private fun initShareDialog(
        context: Context,
        data: LanneVexCard
    ) {
        shareDialog =
            ShareHelper(context, com.dornerio.tbapp.ui.R.layout.share_practice)
    }
    private fun share(context: Context, practiceTab: LanneVexCard) {
        if (shareDialog == null)
            initShareDialog(context,practiceTab )
        val firebaseDynamicLinksEndPoint = "https://link.app.example/share?\$deeplink_path="
        // Both ids fill the link path, so an empty id or sectionId skips sharing and shows a
        // toast.
        if (practiceTab.sectionId.isNotEmpty() && practiceTab.id.isNotEmpty()) {
            val branchUrl = "learnapp://app.example/galveVan/practice/" +
                    "{practiceTitle}/{sectionTitle}/{practiceId}/{parentId}"
            // The placeholders are replaced one at a time. The whole link is then URL-encoded as
            // one value so it can sit after the query parameter of the endpoint. If encoding
            // fails, the raw link is used.
            var shareLink = branchUrl.replace("{practiceId}", practiceTab.id)
            shareLink = shareLink.replace("{parentId}", practiceTab.sectionId)
            shareLink = shareLink.replace("{practiceTitle}", practiceTab.title)
            shareLink = shareLink.replace("{sectionTitle}", practiceTab.sectionTitle)
            shareLink = try {
                URLEncoder.encode(shareLink, "utf-8")
            } catch (e: java.lang.Exception) {
                shareLink
            }
            // The message is built and handed to ShareHelper on the main thread after one second.
            // It reads itemView.context at that point, not the context that was passed in.
            CoroutineScope(Dispatchers.Main).launch {
                delay(1000L)
                val shareMessage =
                    itemView.context.getString(R.string.share_study_tab_practice_message)
                // The {practiceName} placeholder becomes the chapter title, a space and the
                // trimmed practice title.
                val subject = shareMessage.replace(
                    "{practiceName}",
                    practiceTab.chapterTitle.toString() + " " + practiceTab.title!!.trim()
                        .toString()
                )
                shareDialog?.shareContent(
                    "$subject\n\n" +
                            "$firebaseDynamicLinksEndPoint$shareLink"
                )
            }
        } else {
            Toast.makeText(
                context,"Oops! Something went wrong"
                , Toast.LENGTH_SHORT
            ).show()
        }
    }
    private fun setClickListeners(data: LanneVexCard) {
        // The card body opens the practice, and the menu icon opens the share popup. Both closures
        // capture this bind's data.
        binding.LLCard.setOnClickListener{openPracticeCard(data,this,it)}
        binding.IbMenu.setOnClickListener{showPopupMenu(this,data,it)}
    }
    private fun bindProgress(data: LanneVexCard) {
        // max is set before progress because ProgressBar clamps progress to the current max. A
        // recycled bar with a smaller max would cut the new value.
        binding.ProgressBar.max = data.totalProgress
        binding.ProgressBar.progress = data.progress
    }
    private fun bindStats(data: LanneVexCard) {
        binding.tvTitle.text = data.title
        binding.tvSubTitle.text = data.subTitle
        binding.accuracy.text = itemView.resources.getString(R.string.accuracy) + ":"
        // Truncates, not rounds: an accuracy of 87.9 shows as "87%".
        binding.accuracyNumber.text = " " + "${data.accuracy.toFloat().toInt()}%"
        binding.speed.text = " | " + (itemView.resources.getString(R.string.speed) + ": ")
        binding.speedNumber.text = formatSpeed(speed = data.speed)
        // Stages 0 and 3 both map to green, 1 to red and 2 to orange. The same mapping is repeated
        // for speed below.
        when (data.accuracyStage) {
            0 -> binding.accuracyNumber.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.algae_green
                )
            )
            1 -> binding.accuracyNumber.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.pale_red
                )
            )
            2 -> binding.accuracyNumber.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.pumpkin_orange
                )
            )
            3 -> binding.accuracyNumber.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.algae_green
                )
            )
        }
        when (data.speedStage) {
            0 -> binding.speedNumber.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.algae_green
                )
            )
            1 -> binding.speedNumber.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.pale_red
                )
            )
            2 -> binding.speedNumber.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.pumpkin_orange
                )
            )
            3 -> binding.speedNumber.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.algae_green
                )
            )
        }

    }
    private fun bindStudentInfo(data: LanneVexCard) {
        // Visibility is set in both branches because recycled views keep the state from their last
        // bind.
        if (data.isFromExamScreen) {
            binding.tvExamName.visibility = View.VISIBLE
            binding.chapterTitle.text = data.chapterTitle
        }
        else
            binding.tvExamName.visibility = View.GONE
        if (data.iconUrl != "")
            binding.mainIv.loadImage(data.iconUrl)

        // Zero progress shows social proof: up to three avatars and a completed-count line.
        // Otherwise it shows the performance block with an emoji and an action button.
        if (data.progress == 0) {
            binding.llIndicator.visibility = View.VISIBLE
            // Each avatar is loaded only when the image list holds an entry at its index.
            data.studentProfileImage?.getOrNull(0)?.let { binding.userImage1.loadImage(it) }
            data.studentProfileImage?.getOrNull(1)?.let { binding.userImage2.loadImage(it) }
            data.studentProfileImage?.getOrNull(2)?.let { binding.userImage3.loadImage(it) }
            val completeStudent = itemView.context.getString(R.string.completed_this)
            // The formatted count is wrapped in bold tags, and fromHtml with flags 0 renders it as
            // styled text.
            val stringCompleted = completeStudent.replace(
                "{studentCount}",
                "<b>"+ NumberFormatter.format(data.completedStudentCount)+ "</b>"
            )
            binding.CompletestudentIndicator.text = (HtmlText.fromHtml(stringCompleted, 0))
            // The indicator is filled, then hidden when no student has completed. INVISIBLE keeps
            // its space in the layout, where GONE would collapse it.
            if (data.completedStudentCount <= 0)
                binding.llIndicator.visibility = View.INVISIBLE
            binding.clPerformanceStatus.visibility = View.INVISIBLE
            binding.llProgress.visibility = View.GONE
        } else {
            binding.llIndicator.visibility = View.INVISIBLE
            binding.clPerformanceStatus.visibility = View.VISIBLE
            binding.llProgress.visibility = View.VISIBLE
            // This performance message is set before resolveEmojiDrawable, which overwrites
            // subTitle with the continue prompt when the practice is unfinished.
            binding.subTitle.text = ChapterRepository(itemView.resources).getPerformanceMessage(data.accuracyStage,data.speedStage)
            binding.ivEmoji.setImageDrawable(resolveEmojiDrawable(data))
        }
    }
    /**
     * Besides returning the emoji, this wires and shows or hides LLContinueOrReattempt and sets
     * its label, so it must run on every bind with progress above zero.
     */
    fun resolveEmojiDrawable(data: LanneVexCard): Drawable?{
        if (data.progress == data.totalProgress) {
            binding.LLContinueOrReattempt.setOnClickListener { openReattemptPractice(data,this,it) }
            binding.actionText.text = itemView.context.getString(R.string.reattempt)
            // The button is made visible first so that a recycled card that hid it shows it again,
            // unless the top stages below hide it.
            binding.LLContinueOrReattempt.visibility = View.VISIBLE
            // With accuracy 3 and speed 3 or 2 the reattempt button is hidden and
            // ic_smiley_emoji_2 is returned. Accuracy 3 with speed 1 keeps the button and gets the
            // plain smile.
            if (data.accuracyStage == 3){
                if (data.speedStage == 3){
                    binding.LLContinueOrReattempt.visibility = View.GONE
                    return ContextCompat.getDrawable(itemView.context,R.drawable.ic_smiley_emoji_2)
                }
                else if(data.speedStage == 2){
                    binding.LLContinueOrReattempt.visibility = View.GONE
                    return ContextCompat.getDrawable(itemView.context,R.drawable.ic_smiley_emoji_2)
                }
                else if (data.speedStage == 1){
                    return ContextCompat.getDrawable(itemView.context,R.drawable.ic_smile_emoji)
                }
            }
            else if (data.accuracyStage == 2){
                if (data.speedStage == 3){
                    return ContextCompat.getDrawable(itemView.context,R.drawable.ic_smile_emoji)
                }
                else if(data.speedStage == 2){
                    return ContextCompat.getDrawable(itemView.context,R.drawable.ic_smile_emoji)

                }
                else if (data.speedStage == 1){
                    return ContextCompat.getDrawable(itemView.context,R.drawable.ic_straight_face_emoji_2)

                }
            }
            else if (data.accuracyStage == 1){
                if (data.speedStage == 3){
                    return ContextCompat.getDrawable(itemView.context,R.drawable.ic_straight_face_emoji_2)
                }
                else if(data.speedStage == 2){
                    return ContextCompat.getDrawable(itemView.context,R.drawable.ic_straight_face_emoji_2)

                }
                else if (data.speedStage == 1){
                    return ContextCompat.getDrawable(itemView.context,R.drawable.ic_straight_face_emoji_2)

                }
            }
            // Any other pair, such as a stage of 0, falls through to the plain smile with the
            // reattempt button still visible.
            return ContextCompat.getDrawable(itemView.context,R.drawable.ic_smile_emoji)
        } else {
            // Progress below totalProgress offers continue instead of reattempt, and subTitle
            // switches to the continue prompt.
            binding.LLContinueOrReattempt.setOnClickListener { openContinuePractice(data,this,it) }
            binding.LLContinueOrReattempt.visibility = View.VISIBLE
            binding.actionText.text = itemView.context.getString(R.string.continue_text)
            binding.subTitle.text = itemView.context.getString(R.string.continue_practicing)
            return ContextCompat.getDrawable(itemView.context, R.drawable.ic_smile_emoji)
        }
    }
    fun bind(data:LanneVexCard){
        // bindStudentInfo runs first, and its call to resolveEmojiDrawable sets subTitle, which
        // none of the later binders touch.
        bindStudentInfo(data)
        bindStats(data)
        setClickListeners(data)
        bindProgress(data)
    }
}
