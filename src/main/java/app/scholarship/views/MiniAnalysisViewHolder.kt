/*
 * Binds one mini-analysis result card in a RecyclerView. The card shows one of three states: a
 * rank view, a pending-result view with the rank-out time, or a withheld-rank overlay for
 * outliers. bind is the single entry point: it picks the rank or pending layout, then fills the
 * header, counts, scores, remark, share content and click handlers, and applies or undoes the
 * withheld state last. Holders are recycled, so the layout values that showRankWithheld alters are
 * captured at construction and put back by clearRankWithheld. The share card is inflated once into
 * an off-screen container and refilled on every bind, and the share button turns it into a bitmap
 * sent with shareText.
 */
package app.scholarship.views

import android.graphics.Bitmap
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.ui.activities.testpromotion.TestPromotionActivity
import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.tests.miniAnalysis.MiniAnalysis
import com.dornerio.tbapp.models.tests.miniAnalysis.MiniAnalysisResponse
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import app.common.ViewHelper
import ui.DrawableTints
import testpromotion.TestPromotionViewModel
import databinding.ItemMiniAnalysisBinding
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

class MiniAnalysisViewHolder(val binding: ItemMiniAnalysisBinding) :
    RecyclerView.ViewHolder(binding.root) {

    companion object Factory {
        /**
         * Inflates item_mini_analysis through data binding without attaching it to the parent,
         * leaving that to RecyclerView.
         */
        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): MiniAnalysisViewHolder {
            val binding =
                DataBindingUtil.inflate<ItemMiniAnalysisBinding>(
                    inflater,
                    R.layout.item_mini_analysis,
                    viewGroup,
                    false
                )
            return MiniAnalysisViewHolder(binding)
        }
    }


    /**
     * Holds the last isAnalysisGenerated value seen. bind only overwrites it when the response
     * carries a non-null value, so a null keeps whatever an earlier bind of this recycled holder
     * stored.
     */
    private var analysisGenerated = false
    /**
     * Captured as inflated because the pending state may switch resultTimeTv to CENTER_HORIZONTAL,
     * and its timed branch writes this value back.
     */
    private val defaultResultTimeGravity = binding.resultTimeTv.gravity
    /**
     * Restored for non-scholarship items, since a scholarship bind replaces the header background
     * with the purple gradient.
     */
    private val defaultHeaderBackground = binding.headerLayout.background
    // What showRankWithheld changes, as inflated, so a recycled holder can be put back.
    private val defaultRankMinWidth = binding.rankTv.minWidth
    /**
     * Both bounds are kept because assigning rankTv.width in showRankWithheld sets min and max
     * width to the same value.
     */
    private val defaultRankMaxWidth = binding.rankTv.maxWidth
    /**
     * Margins are read in pixels and written back unchanged by clearRankWithheld.
     */
    private val defaultRemarkMarginStart = (binding.remarkTv.layoutParams as ConstraintLayout.LayoutParams).marginStart
    private val defaultRemarkBottomMargin = (binding.remarkTv.layoutParams as ConstraintLayout.LayoutParams).bottomMargin
    /**
     * textSize is in pixels, which is why clearRankWithheld restores it with COMPLEX_UNIT_PX and
     * no unit conversion happens.
     */
    private val defaultRemarkTextSize = binding.remarkTv.textSize
    private val defaultParticipantsIcon = binding.participantsIv.drawable
    /**
     * These participantsTv values, with size, typeface and letter spacing below, are the ones the
     * text appearance in showRankWithheld overrides.
     */
    private val defaultParticipantsTextColors = binding.participantsTv.textColors
    private val defaultParticipantsTextSize = binding.participantsTv.textSize
    private val defaultParticipantsTypeface = binding.participantsTv.typeface
    private val defaultParticipantsLetterSpacing = binding.participantsTv.letterSpacing
    /**
     * Parent used so the share layout inflates with proper layout params. It is never added to the
     * item view, so resultView stays off screen.
     */
    private val container = RelativeLayout(itemView.context)
    /**
     * Share message rebuilt by bindShareDetails on every bind and read by the share click.
     */
    var shareText: String = ""
        private set
    /**
     * Share card filled by bindShareDetails and captured as a bitmap when the share button is
     * tapped.
     */
    var resultView: View =
        LayoutInflater.from(itemView.context).inflate(
            R.layout.share_attempted_live_quiz_test_layout,
            container,
            false
        )
        private set


    init {
        container.addView(resultView)
    }

    /**
     * Puts the formatted result-out moment into the {resultOutTime} placeholder of the rank-out
     * description.
     */
    private fun formatRankOutText(date: Date, minutesOffset: Long): String {
        val rankoutTxt = binding.root.context.getString(R.string.rank_out_description_text)
            .replace("{resultOutTime}", formatResultOutTime(date, minutesOffset))
        return rankoutTxt
    }

    /**
     * Adds minutesOffset minutes to date, so an end of 10:00 plus 30 gives 10:30, then fills
     * {time} and {date} of the time_on_date template. The time is formatted through an RFC 3339
     * string, the date from the Date directly.
     */
    private fun formatResultOutTime(date: Date, minutesOffset: Long): String {
        val rankOutTime = DateFormatter.addDuration(date, minutesOffset, TimeUnit.MINUTES)
        val rankOutTimeString = DateUtils.toRFC3339(rankOutTime)
        val simpleTimeFormat = DateFormatter.formatTime(rankOutTimeString)
        val simpleDateFormat = DateFormatter.formatDate(rankOutTime)

        return binding.root.context.getString(R.string.time_on_date).replace("{time}", simpleTimeFormat)
            .replace("{date}", simpleDateFormat)
    }

    /**
     * Both listeners are reassigned on each bind so a recycled holder acts on the current item,
     * not the one it showed before.
     */
    private fun bindClickListeners(miniAnalysis: MiniAnalysis, testPromotionViewModel: TestPromotionViewModel) {
        binding.shareBtn.setOnClickListener {
            onShareClicked(testPromotionViewModel, this@MiniAnalysisViewHolder, it)
        }
        binding.viewAnalysisBtn.setOnClickListener {
            onDetailsClicked(miniAnalysis, this@MiniAnalysisViewHolder, testPromotionViewModel, it)
        }
    }

    /**
     * Marks the promotion dismissed before sharing. The holder's context must be a
     * TestPromotionActivity, or the cast in the share call throws ClassCastException.
     */
    private fun onShareClicked(
        testPromotionViewModel: TestPromotionViewModel,
        miniAnalysisViewHolder: MiniAnalysisViewHolder,
        view: View
    ) {
        testPromotionViewModel.markDismissed()
        // Bitmap of the off-screen share card as filled by the latest bindShareDetails; the type
        // allows null.
        val image: Bitmap? = Common.getBitmapFromView(miniAnalysisViewHolder.resultView)
        val title: String = miniAnalysisViewHolder.binding.root.context.getString(R.string.share_with_friends)
        Common.shareBitmap(
            miniAnalysisViewHolder.binding.root.context,
            image,
            miniAnalysisViewHolder.shareText,
            "",
            title,
            2,
            miniAnalysisViewHolder.binding.root.context as TestPromotionActivity,
        )
    }

    /**
     * TEST items open the detailed analysis for their tid, QUIZ items only set the view model to
     * loading, and any other type does nothing.
     */
    private fun onDetailsClicked(
        miniAnalysis: MiniAnalysis,
        miniAnalysisViewHolder: MiniAnalysisViewHolder,
        testPromotionViewModel: TestPromotionViewModel,
        view: View
    ) {
        if (miniAnalysis.getType() == "TEST") {
            TestAnalysis2Activity.start(miniAnalysisViewHolder.binding.root.context, miniAnalysis.getTid())
        } else if (miniAnalysis.getType() == "QUIZ") {
            testPromotionViewModel.markLoading()
        }

    }

    /**
     * Shows the rank block and analysis button and hides the pending-result views. Both
     * participant lines come from getTotalStudents, each through its own template.
     */
    private fun showRankResult(
        miniAnalysis: MiniAnalysis
    ) {
        binding.totalParticipantsTv.visibility = View.VISIBLE
        binding.remarkTv.visibility = View.VISIBLE
        binding.rankTv.visibility = View.VISIBLE
        binding.participantsTv.visibility = View.VISIBLE
        binding.participantsIv.visibility = View.VISIBLE
        binding.viewAnalysisBtn.visibility = View.VISIBLE

        binding.rankOutTv.visibility = View.GONE
        binding.resultTimeIcon.visibility = View.GONE
        binding.resultTimeTv.visibility = View.GONE
        binding.shareBtn.visibility = View.GONE

        binding.rankTv.text = miniAnalysis.getRank().toString()
        binding.totalParticipantsTv.text = binding.root.context.getString(R.string.slash_participants).replace("{participants}", miniAnalysis.getTotalStudents().toString())
        binding.participantsTv.text = binding.root.context.getString(R.string.x_participants).replace("{count}", miniAnalysis.getTotalStudents().toString())
    }

    /**
     * The thank-you line appears only for live modules, with the live-test wording for TEST and
     * the other message for every other type.
     */
    private fun showLiveThankYou(miniAnalysis: MiniAnalysis) {
        if (miniAnalysis.isLiveModule()) {
            binding.thankYouTv.visibility = View.VISIBLE
            if (miniAnalysis.getType() == "TEST") {
                binding.thankYouTv.setText(binding.root.context.getString(R.string.thankyou_for_taking_livetest))
            } else {
                binding.thankYouTv.setText(binding.root.context.getString(R.string.thankyou_for_taking_renrovel))

            }
        } else {
            binding.thankYouTv.visibility = View.GONE
        }
    }

    /**
     * Hides the rank details and shows when the rank will be out, computed as end time plus
     * getAnalysisAfter minutes. Unlike the rank state, the share button is visible here.
     */
    private fun showLiveResultPending(miniAnalysis: MiniAnalysis) {
        binding.totalParticipantsTv.visibility = View.GONE
        binding.remarkTv.visibility = View.GONE
        binding.rankTv.visibility = View.GONE
        binding.participantsTv.visibility = View.GONE
        binding.participantsIv.visibility = View.GONE
        binding.viewAnalysisBtn.visibility = View.GONE

        binding.rankOutTv.visibility = View.VISIBLE
        binding.rankOutTv.text = formatRankOutText(miniAnalysis.getEndTime(), miniAnalysis.getAnalysisAfter())

        binding.resultTimeIcon.visibility = View.VISIBLE
        binding.resultTimeTv.visibility = View.VISIBLE

        // This is the same rank-out moment bind uses to pick this state. When compareDates returns
        // 1 the exact time is shown. Otherwise both lines switch to the announced-soon messages,
        // the text is centered and the icon goes INVISIBLE so it still holds its space.
        val rankOutTime = DateFormatter.addDuration(miniAnalysis.getEndTime(), miniAnalysis.getAnalysisAfter(), TimeUnit.MINUTES)
        val difference = DateUtils.compareDates(rankOutTime, Date())
        if (difference == 1) {
            binding.resultTimeTv.text = formatResultOutTime(miniAnalysis.getEndTime(), miniAnalysis.getAnalysisAfter())
            // Reset needed because an earlier bind of this holder may have centered this text.
            binding.resultTimeTv.gravity = defaultResultTimeGravity
        } else {
            binding.rankOutTv.text = itemView.context.getString(R.string.will_be_announced_soon)
            binding.resultTimeTv.text = itemView.context.getString(R.string.detailed_analysis_available_soon)
            binding.resultTimeTv.gravity = Gravity.CENTER_HORIZONTAL
            binding.resultTimeIcon.visibility = View.INVISIBLE
        }

        binding.shareBtn.visibility = View.VISIBLE
    }

    /**
     * Overlays the unfair-attempt state: the rank is hidden but keeps a 1dp slot, and the remark
     * and participants rows become red warnings. Views it leaves alone, such as viewAnalysisBtn
     * and resultTimeTv, keep what the earlier state method set.
     */
    private fun showRankWithheld(miniAnalysis: MiniAnalysis) {
        binding.totalParticipantsTv.visibility = View.GONE
        binding.remarkTv.visibility = View.VISIBLE

        binding.rankTv.visibility = View.INVISIBLE

        binding.participantsTv.visibility = View.VISIBLE
        binding.participantsIv.visibility = View.VISIBLE

        binding.rankOutTv.visibility = View.GONE
        binding.shareBtn.visibility = View.GONE

        // Assigning width fixes both min and max width to 1dp; clearRankWithheld restores both.
        binding.rankTv.width = ViewHelper.dpToPxSystem(1)

        val rankWithheldParams = binding.remarkTv.layoutParams as ConstraintLayout.LayoutParams
        rankWithheldParams.setMarginStart(ViewHelper.dpToPxSystem(0))
        rankWithheldParams.bottomMargin = ViewHelper.dpToPxSystem(45)
        // Layout params are assigned back so the changed margins take effect in the next layout.
        binding.remarkTv.layoutParams = rankWithheldParams

        binding.remarkTv.text = itemView.context.getString(R.string.rank_withheld)
        // Size is set in sp here. bindRemark never resets size, so clearRankWithheld restores it
        // in pixels.
        binding.remarkTv.textSize = 14f
        binding.remarkTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.red))
        // Tints the remark background drawable in place; bindRemark retints it on the next bind.
        DrawableTints.tintDrawable(
            itemView.context,
            binding.remarkTv.background,
            R.color.light_red
        )

        binding.participantsIv.setImageDrawable(itemView.context.getDrawable(R.drawable.ic_warning_red))

        // The style replaces color, size, typeface and letter spacing, which are the four values
        // clearRankWithheld puts back.
        TextViewCompat.setTextAppearance(binding.participantsTv, R.style.Body1SecondaryLeft)
        binding.participantsTv.text = itemView.context.getString(R.string.unfair_attempt)
    }

    // Undoes the width, margins, sizes, icon and style showRankWithheld set on an earlier bind.
    private fun clearRankWithheld() {
        binding.rankTv.minWidth = defaultRankMinWidth
        binding.rankTv.maxWidth = defaultRankMaxWidth

        // Remark text, color and background tint are not reset here because bindRemark sets them
        // on every bind before this runs.
        val rankShownParams = binding.remarkTv.layoutParams as ConstraintLayout.LayoutParams
        rankShownParams.setMarginStart(defaultRemarkMarginStart)
        rankShownParams.bottomMargin = defaultRemarkBottomMargin
        binding.remarkTv.layoutParams = rankShownParams

        binding.remarkTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultRemarkTextSize)
        binding.participantsIv.setImageDrawable(defaultParticipantsIcon)

        binding.participantsTv.setTextColor(defaultParticipantsTextColors)
        binding.participantsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultParticipantsTextSize)
        binding.participantsTv.typeface = defaultParticipantsTypeface
        binding.participantsTv.letterSpacing = defaultParticipantsLetterSpacing
    }

    /**
     * Unattempted is derived rather than read. For example, 20 questions with 6 correct, 3 wrong
     * and 2 partial shows 9. The partial row only appears when the partial count is above zero.
     */
    private fun bindAnswerCounts(miniAnalysis: MiniAnalysis) {
        binding.wrongCountTv.text = miniAnalysis.getWrong().toString()
        binding.correctCountTv.text = miniAnalysis.getCorrect().toString()
        binding.unattemptedCountTv.text =
            (miniAnalysis.getTotalQues() - miniAnalysis.getCorrect() - miniAnalysis.getWrong() - miniAnalysis.getPartial()).toString()
        if (miniAnalysis.getPartial() > 0) {
            binding.partialLayout.visibility = View.VISIBLE
            binding.partialCountTv.text = miniAnalysis.getPartial().toString()
        } else {
            binding.partialLayout.visibility = View.GONE
        }
    }

    /**
     * Thresholds are strict: 71 and above is excellent, 51 to 70 well done, 31 to 50 good, and 30
     * or less need to improve. Each branch sets the text, a text color and its paired tint color
     * resource on the remark background.
     */
    private fun bindRemark(accuracy: Int) {
        when {
            accuracy > 70 -> {
                binding.remarkTv.text = binding.root.context.getString(R.string.excellent)
                binding.remarkTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.purple_9036FE))
                DrawableTints.tintDrawable(
                    itemView.context,
                    itemView.findViewById<TextView>(R.id.remark_tv).background,
                    R.color.purple_9036FE_20op
                )
            }
            accuracy > 50 -> {
                binding.remarkTv.text = binding.root.context.getString(R.string.remark_well_done)
                binding.remarkTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.green_0F7E10))
                DrawableTints.tintDrawable(
                    itemView.context,
                    itemView.findViewById<TextView>(R.id.remark_tv).background,
                    R.color.green_0F7E10_20op
                )
            }
            accuracy > 30 -> {
                binding.remarkTv.text = binding.root.context.getString(R.string.remark_good)
                binding.remarkTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.green_65D166))
                DrawableTints.tintDrawable(
                    itemView.context,
                    itemView.findViewById<TextView>(R.id.remark_tv).background,
                    R.color.green_65D166_20op
                )
            }
            else -> {
                binding.remarkTv.text = binding.root.context.getString(R.string.remark_need_to_improve)
                binding.remarkTv.setTextColor(ContextCompat.getColor(itemView.context, R.color.yellow_F38E17))
                DrawableTints.tintDrawable(
                    itemView.context,
                    itemView.findViewById<TextView>(R.id.remark_tv).background,
                    R.color.yellow_F38E17_20op
                )
            }
        }
    }

    /**
     * Both branches set the background, so a recycled holder does not keep the gradient from a
     * scholarship item.
     */
    private fun applyScholarshipBackground(miniAnalysis: MiniAnalysis) {
        if (miniAnalysis.isScholarship()) {
            binding.headerLayout.setBackgroundResource(R.drawable.purple_gradient_bg)
        } else {
            binding.headerLayout.background = defaultHeaderBackground
        }
    }

    /**
     * Fills the share card and shareText. Marks here are formatted with the default locale and
     * always keep two decimals, so 12.5 of 50 shows 12.50/50.
     */
    private fun bindShareDetails(miniAnalysis: MiniAnalysis) {
        val correctCount = miniAnalysis.getCorrect()
        val incorrectCount = miniAnalysis.getWrong()
        val partialCount = miniAnalysis.getPartial()
        val skippedCount = miniAnalysis.getSkipped()
        // getDuration divided by 60 gives the figure shown beside the mins label.
        val durationInMin = miniAnalysis.getDuration() / 60

        resultView.findViewById<TextView>(R.id.test_name_share_tv).text =
            miniAnalysis.getName()
        val testDetails =
            "${miniAnalysis.getTotalQues()} ${itemView.context.getString(R.string.questions)}   |   $durationInMin ${itemView.context.getString(
                R.string.mins
            )}   |   ${miniAnalysis.getMaxMarks()} ${itemView.context.getString(R.string.marks)}"
        resultView.findViewById<TextView>(R.id.test_details_tv).text = testDetails
        val marksDoubleDecimal = "%.2f".format(miniAnalysis.getMarks())
        val maxMarks = miniAnalysis.getMaxMarks()
        resultView.findViewById<TextView>(R.id.marks_tv).text =
            "$marksDoubleDecimal/$maxMarks"

        // QUIZ items link to the live-quiz path and every other type to live-test, each followed
        // by the tid.
        val deeplink =
            if (miniAnalysis.getType() == "QUIZ") "appscheme://app/live-quiz/" +
                    miniAnalysis.getTid() else "appscheme://app/live-test/" +
                    miniAnalysis.getTid()

        // The escaped dollar keeps $deeplink_path literal in the URL, so the in-app deeplink is
        // passed as its query value.
        shareText = binding.root.context.getString(R.string.mini_analysis_share_text).replace(
            "{testName}",
            miniAnalysis.getName()
        ).replace("{marks}", "$marksDoubleDecimal/$maxMarks")
            .replace(
                "{deeplink}",
                "https://link.share.example/share?\$deeplink_path=$deeplink"
            )
    }

    /**
     * Computes attempts, marks, accuracy and speed, then picks the remark from accuracy.
     */
    private fun bindScores(miniAnalysis: MiniAnalysis) {
        val correctCount = miniAnalysis.getCorrect()
        val incorrectCount = miniAnalysis.getWrong()
        val partialCount = miniAnalysis.getPartial()
        val skippedCount = miniAnalysis.getSkipped()
        val attempts = correctCount + incorrectCount + partialCount

        binding.attemptsCountTv.text =
            binding.root.context.getString(R.string.attempts_count).replace("{attempted}", attempts.toString())

        // Locale.US guarantees a dot separator for the split. A whole score drops its decimals, so
        // 12.00 shows 12 while 12.50 stays.
        var marksDoubleDecimal = "%.2f".format(Locale.US, miniAnalysis.getMarks())
        val marksString = marksDoubleDecimal.split(".")
        if (marksString.size == 2 && marksString[1] == "00") {
            marksDoubleDecimal = marksString[0]
        }
        binding.marksCountTv.text = binding.root.context.getString(R.string.marks_count).replace("{marks}", marksDoubleDecimal)
            .replace("{total}", miniAnalysis.getMaxMarks().toString())
        // Partial answers count half. For example, 6 correct, 3 wrong and 2 partial give 11
        // attempts and (6 + 1) * 100 / 11 = 63.6, truncated to 63. Zero attempts give 0 instead of
        // dividing by zero.
        val accuracy =
            if (attempts != 0) ((correctCount + partialCount * 0.5) * 100 / attempts).toInt() else 0
        binding.accuracyTv.text = binding.root.context.getString(R.string.accuracy_percent).replace("{accuracy}", accuracy.toString())
        binding.speedTv.text = binding.root.context.getString(R.string.x_speed).replace(
            "{count}",
            miniAnalysis.getSpeed().toString()
        )
        bindRemark(accuracy)

    }

    /**
     * Public, so code outside the holder can change the flag the next bind reads when the response
     * omits it.
     */
    fun setAnalysisGenerated(analysisGenerated: Boolean) {
        this.analysisGenerated = analysisGenerated
    }

    fun bind(
        miniAnalysisResponse: MiniAnalysisResponse,
        testPromotionViewModel: TestPromotionViewModel
    ) {
        val isAnalysisGenerated = miniAnalysisResponse.data.miniAnalysis.isAnalysisGenerated
        if (isAnalysisGenerated != null) setAnalysisGenerated(isAnalysisGenerated)

        val miniAnalysis = miniAnalysisResponse.data.miniAnalysis
        // The rank view is shown for any non-live module. It is also shown for a live one once
        // analysis is generated and compareDates no longer returns 1 for the rank-out time against
        // now. Otherwise the pending state is shown.
        if ((analysisGenerated && DateUtils.compareDates(
                DateFormatter.addDuration(miniAnalysis.getEndTime(), miniAnalysis.getAnalysisAfter(), TimeUnit.MINUTES),
                Date()
            ) != 1)
            || !miniAnalysisResponse.data.miniAnalysis.isLiveModule
        ) {
            showRankResult(miniAnalysis)
        } else {
            showLiveResultPending(miniAnalysis)
        }

        // Order matters: bindScores sets the remark text and color that a withheld bind then
        // overrides below.
        applyScholarshipBackground(miniAnalysis)
        showLiveThankYou(miniAnalysis)
        bindAnswerCounts(miniAnalysis)
        bindScores(miniAnalysis)
        bindShareDetails(miniAnalysis)
        bindClickListeners(miniAnalysis, testPromotionViewModel)

        // This runs last so the withheld state overrides the rank, remark and share button set
        // above. Otherwise what an earlier outlier bind set on this holder is undone.
        if (miniAnalysisResponse.data.miniAnalysis.isOutlier) {
            showRankWithheld(miniAnalysis)
        } else {
            clearRankWithheld()
        }
    }

}
