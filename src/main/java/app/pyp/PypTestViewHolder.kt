/*
 * Binds one previous-year paper card in a RecyclerView and turns a tap on it into the matching
 * screen launch. bindItem stores the year, then bindTest sets the title, works out the action
 * label from the test's status and availability flags, and fills the badges, description,
 * languages and a score bar with a cut-off marker. The action label doubles as the card's state:
 * getActionText is run again at click time, and handleAction picks a launch by comparing that
 * label with the same string resources. Taps pass through a mobile-verification check first, and
 * the two info popups hide each other and close themselves after a delay.
 */
package app.pyp

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import analytics.SearchAnalyticsEvent
import app.common.setDebouncedClickListener
import app.extensions.fragmentManager
import helpers.TestDataHelper
import app.ui.bindings.ItemPypIndividualTargetCardsBinding
import utils.DimensionUtils
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.pyp_submodule.IndividualYearWisePaperActivity
import com.dornerio.tbapp.pyp_submodule.pdfviewer.PreviousYearPaperPDFActivity
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.test.TestQuestionsActivity
import com.dornerio.tbapp.test.analysis2.TestAnalysis2Activity
import com.dornerio.testapp.mobileverification.MobileVerificationUtil
import de.greenrobot.event.EventBus

/**
 * listener may be null; clicks still launch screens then, but the year, position and test id are
 * not handed on.
 */
class PypTestViewHolder(
    val context: Context,
    val binding: ItemPypIndividualTargetCardsBinding,
    private val listener: PreviousYearPaperViewModel?
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Holds the year passed to bindItem, not the adapter position; handleAction sends it together
     * with adapterPosition to setYearAndSkip. It starts at 0 and is overwritten on every bind,
     * even when the test is null.
     */
    private var position: Int? = 0


    /**
     * Resource ids for the action labels. getActionText produces these texts, and handleAction,
     * bindProgress and buildInfoText compare against them, so both sides must use the same id.
     */
    private var viewResultsStringId = R.string.view_results
    private var startTestStringId = R.string.start_test
    private var resumeTestStringId = R.string.resume_test
    private var downloadPdfStringId = R.string.download_pdf
    private var openTargetStringId = R.string.open_target

    companion object {

        /**
         * Inflates the card layout without attaching it to parent, since RecyclerView adds item
         * views itself.
         */
        fun create(
            context: Context,
            inflater: LayoutInflater,
            parent: ViewGroup,
            listener: PreviousYearPaperViewModel?,
        ): PypTestViewHolder {
            return PypTestViewHolder(
                context,
                DataBindingUtil.inflate(
                    inflater,
                    com.dornerio.tbapp.ui.R.layout.item_pyp_individual_target_cards,
                    parent,
                    false
                ),
                listener
            )

        }
    }

    /**
     * Shows the details block and closes any language popup left open by an earlier bind of this
     * recycled view, then fills each detail section.
     */
    private fun bindTestDetails(test: Test) {
        binding.testDetailsLayout.visibility = View.VISIBLE
        binding.languagePopupLayout.visibility = View.GONE

        bindBadges(test)
        bindDescription(test)
        bindLanguages(test)
        bindProgress(test)
    }

    private fun bindLanguages(test: Test) {
        val languages = test.languages
        val pdfLanguages = test.pdfLanguages

        // The language label shows when either list has entries; buildLanguageSummary then picks
        // which list to summarise.
        if (languages.isNullOrEmpty() && pdfLanguages.isNullOrEmpty()) {
            binding.languageInfoTv.visibility = View.GONE
        } else {
            binding.languageInfoTv.visibility = View.VISIBLE
            binding.languageInfoTv.text = buildLanguageSummary(test)

            binding.languageInfoTv.setDebouncedClickListener {
                showLanguageInfo(test)
            }
        }
    }

    private fun bindProgress(test: Test) {
        // The bar appears only for completed tests, detected by the label text. Example: 45.5
        // marks out of 100 gives max 100 and progress 45, because progress is an Int.
        if (getActionText(test) == context.getString(viewResultsStringId)) {
            val marksObt = test.marksOfUser?.toDouble() ?: 0.0
            val totalMarks = test.totalMark?.toInt() ?: 0
            // A missing saved category falls back to General when a cut-off entry is matched by
            // category.
            val userCategory = MySharedPreferences.getCategory() ?: "General"

            val matchingCutoff = test.cutOffs
                ?.overAll
                ?.cutOffs
                ?.find { cut ->
                    cut?.category == userCategory
                }

            // A theme value of 1 picks the dark drawables here and below; any other value picks
            // the light ones.
            if (MySharedPreferences.getTheme() == 1) {
                binding.attemptedPb.progressDrawable = ContextCompat.getDrawable(context, R.drawable.greenprogress_dark)
            } else {
                binding.attemptedPb.progressDrawable = ContextCompat.getDrawable(context, R.drawable.greenprogress_light)
            }

            // The green drawable set above is replaced by yellow when the score is below the
            // category's lower bound. Example: a lower bound of 60.5 is cut to 60, so 45.5 turns
            // the bar yellow while 60 keeps it green.
            if (matchingCutoff != null) {
                val lowerBound = matchingCutoff.lowerBound?.toFloat()?.toInt() ?: 0
                if (marksObt < lowerBound) {
                    if (MySharedPreferences.getTheme() == 1) {
                        binding.attemptedPb.progressDrawable = ContextCompat.getDrawable(
                            context,
                            R.drawable.progress_bar_line_yellow_dark
                        )
                    } else {
                        binding.attemptedPb.progressDrawable = ContextCompat.getDrawable(
                            context,
                            R.drawable.progress_bar_line_yellow_light
                        )
                    }
                }
                bindCutOffMarker(test, matchingCutoff)
            } else {
                binding.cutOffIndicator.visibility = View.GONE
            }

            // A negative score overrides both colour choices with a faded red background; alpha 50
            // is on the 0 to 255 scale.
            if (marksObt < 0) {
                binding.attemptedPb.progressDrawable = ContextCompat.getDrawable(
                    context,
                    R.drawable.bg_rounded_border_light_red_5dp
                )

                binding.attemptedPb.progressDrawable.alpha = 50
            }

            // A negative marksObt gives a negative progress, which ProgressBar clamps to its
            // minimum, so only the red background shows it.
            binding.attemptedPb.max = totalMarks
            binding.attemptedPb.progress = marksObt.toInt()
            binding.attemptedPb.visibility = View.VISIBLE
        } else {
            // The marker is hidden as well because a recycled view may have shown a completed test
            // before.
            binding.attemptedPb.visibility = View.GONE
            binding.cutOffIndicator.visibility = View.GONE
        }
    }


    private fun bindDescription(test: Test) {
        if (!test.description.isNullOrEmpty()) {
            binding.syllabusInfoTv.visibility = View.VISIBLE
            binding.syllabusInfoTv.setDebouncedClickListener {
                showSyllabusInfo(test)
            }
        } else {
            binding.syllabusInfoTv.visibility = View.GONE
        }
    }

    /**
     * Maps the status and availability flags to a label and, as a side effect, sets testInfoTv
     * visibility, so each call from bindStatus, bindProgress and handleAction repeats that step.
     * For an empty, unattempted or open_target status, Download PDF is chosen only when
     * isPdfAvailable is true and isTestAvailable is explicitly false; a null isTestAvailable does
     * not count as false.
     */
    private fun getActionText(test: Test): String {

        val status = test.status
        // A null or unknown status matches no branch and gets an empty label that no branch in
        // handleAction matches, and testInfoTv visibility stays as it was.
        return when {

            // An empty status is labelled the same way as an unattempted one.
            status.equals("") -> {
                if (test.isPdfAvailable == true && test.isTestAvailable == false) {
                    binding.testInfoTv.visibility = View.INVISIBLE
                    context.getString(downloadPdfStringId)
                } else {
                    binding.testInfoTv.visibility = View.VISIBLE
                    context.getString(startTestStringId)
                }
            }

            status.equals("unattempted") -> {
                if (test.isPdfAvailable == true && test.isTestAvailable == false) {
                    binding.testInfoTv.visibility = View.INVISIBLE
                    context.getString(downloadPdfStringId)
                } else {
                    binding.testInfoTv.visibility = View.VISIBLE
                    context.getString(startTestStringId)
                }
            }

            // Resumable and completed statuses ignore the PDF-only case.
            status.equals("resumable") -> {
                binding.testInfoTv.visibility = View.VISIBLE
                context.getString(resumeTestStringId)
            }

            status.equals("completed") -> {
                binding.testInfoTv.visibility = View.VISIBLE
                context.getString(viewResultsStringId)
            }

            status.equals("open_target") -> {
                if (test.isPdfAvailable == true && test.isTestAvailable == false) {
                    binding.testInfoTv.visibility = View.INVISIBLE
                    context.getString(downloadPdfStringId)
                } else {
                    binding.testInfoTv.visibility = View.VISIBLE
                    context.getString(openTargetStringId)
                }
            }

            else -> ""
        }
    }

    // Lists at most two languages, followed by the count of the remaining ones
    private fun buildLanguageSummary(test: Test): String {
        val maxVisible = 2

        // PDF-only tests list their PDF languages; every other test lists its test languages, even
        // when PDF languages exist. Example: English, Hindi, Tamil, Telugu gives " English, Hindi
        // +2 more", keeping the leading space.
        val source: List<String>? = if (test.isPdfAvailable == true && test.isTestAvailable == false) {
            test.pdfLanguages
        } else {
            test.languages
        }

        var line = ""
        var count = 0

        source?.let { list ->
            run {
                list.forEachIndexed { index, lang ->
                    if (index < maxVisible) {
                        line += if (index == 0) " $lang" else ", $lang"
                    }
                }
                count = list.size
            }
        }

        if (count > maxVisible) {
            line += " +${count - maxVisible} more"
        }

        return line
    }

    /**
     * bindStatus fills the action label before bindTestDetails runs, and the click listener is
     * replaced on every bind so that it captures the current test.
     */
    private fun bindTest(
        test: Test,
        lifecycle: Lifecycle?,
        screen: String?
    ) {
        binding.titleTv.text = test.title
        bindStatus(test)
        bindTestDetails(test)
        setClickListener(test, lifecycle, screen)
    }

    private fun showLanguageInfo(test: Test) {
        binding.syllabusPopupLayout.visibility = View.GONE

        // Shifts the popup right by 50dp when the syllabus label is also showing, and back to 0
        // otherwise.
        val params = binding.languagePopupLayout.layoutParams as ConstraintLayout.LayoutParams
        if (test.description.isNullOrEmpty()) {
            params.marginStart = DimensionUtils.dpToPx(0)
        } else {
            params.marginStart = DimensionUtils.dpToPx(50)
        }
        binding.languagePopupLayout.layoutParams = params

        var finalStr = ""

        // Each list is joined with ", " and the last two characters are cut to drop the trailing
        // separator. Example: English, Hindi gives "• Tests : English, Hindi".
        if (test.isPdfAvailable == true && test.isTestAvailable == false) {
            finalStr += "• Pdf : "
            test.pdfLanguages?.forEach {
                finalStr += "$it, "
            }

            finalStr = finalStr.subSequence(0, finalStr.length - 2).toString()
        } else {
            finalStr += "• Tests : "
            test.languages?.forEach {
                finalStr += "$it, "
            }

            finalStr = finalStr.subSequence(0, finalStr.length - 2).toString()
            // A PDF line follows whenever pdfLanguages is non-null, even for tests that are not
            // PDF-only.
            test.pdfLanguages?.let {
                finalStr += "\n"
                finalStr += "• Pdf : "
                it.forEach {
                    finalStr += "$it, "
                }
                finalStr = finalStr.subSequence(0, finalStr.length - 2).toString()
            }
        }

        binding.languagePopupTv.text = finalStr

        binding.languagePopupLayout.visibility = View.VISIBLE

        // Hide the popup again after five seconds
        binding.languagePopupLayout.postDelayed({
            hideLanguageInfo()
        }, 5000)
    }

    private fun hideLanguageInfo() {
        binding.languagePopupLayout.visibility = View.GONE
    }

    /**
     * Closes the language popup first so that only one popup is visible at a time.
     */
    private fun showSyllabusInfo(test: Test) {
        binding.languagePopupLayout.visibility = View.GONE

        binding.syllabusPopupTv.text = "• ${test.description}"

        binding.syllabusPopupLayout.visibility = View.VISIBLE

        // Hide the popup again after five seconds
        binding.syllabusPopupLayout.postDelayed({
            hideSyllabusInfo()
        }, 5000)
    }

    private fun hideSyllabusInfo() {
        binding.syllabusPopupLayout.visibility = View.GONE
    }

    /**
     * Each badge is set both ways because recycled views keep the previous item's visibility; null
     * flags count as false.
     */
    private fun bindBadges(test: Test) {
        if (test.isFree == true) {
            binding.freeTag.visibility = View.VISIBLE
        } else {
            binding.freeTag.visibility = View.GONE
        }
        if (test.isPdfAvailable == true) {
            binding.pdfTag.visibility = View.VISIBLE
        } else {
            binding.pdfTag.visibility = View.GONE
        }
    }

    /**
     * Works out the label again at click time and compares it with the resource strings to choose
     * the launch, so the labels and these branches must stay in step.
     */
    private fun handleAction(test: Test) {
        val actionText = getActionText(test)
        val id = test.id
        val isPdfAvailable = test.isPdfAvailable
        val canVanish = test.canUnlockTest
        val testData = TestDataHelper.toTest(test)
        val pdfId = test.pdf

        val targets = test.target
        var targetName = ""

        // Only the first target is used, both for target_name and for the open-target launch; an
        // empty list or a null title gives an empty name.
        if (!targets.isNullOrEmpty()) {
            targetName = targets[0]?.title ?: ""
        }

        // The listener gets the adapter position and the stored year before any launch.
        listener?.setYearAndSkip(adapterPosition, position)
        listener?.testId = id
        if (actionText == context.getString(startTestStringId)) {
            val startTestIntent = Intent(context, TestQuestionsActivity::class.java)
            startTestIntent.putExtra("test_id", id)
            startTestIntent.putExtra("show_instructions", true)
            startTestIntent.putExtra("show_test_data", testData)
            startTestIntent.putExtra("test_activity_spec_exam", MySharedPreferences.getLastAttemptedExam(MySharedPreferences.getSelectedExam() ?: ""))
            startTestIntent.putExtra("is_pdf_available", isPdfAvailable)
            startTestIntent.putExtra("can_test_unlock", canVanish)
            startTestIntent.putExtra("is_from_pyp", true)
            startTestIntent.putExtra("pdf_id", pdfId)
            startTestIntent.putExtra("test_name", test.title)
            startTestIntent.putExtra("target_name", targetName)
            context.startActivity(startTestIntent)
        } else if (actionText == context.getString(resumeTestStringId)) {
            // Resuming differs from starting only in skipping instructions and in passing
            // can_test_unlock as true instead of canVanish.
            val resumeTestIntent = Intent(context, TestQuestionsActivity::class.java)
            resumeTestIntent.putExtra("test_id", id)
            resumeTestIntent.putExtra("show_instructions", false)
            resumeTestIntent.putExtra("show_test_data", testData)
            resumeTestIntent.putExtra("test_activity_spec_exam", MySharedPreferences.getLastAttemptedExam(MySharedPreferences.getSelectedExam() ?: ""))
            resumeTestIntent.putExtra("is_pdf_available", isPdfAvailable)
            resumeTestIntent.putExtra("can_test_unlock", true)
            resumeTestIntent.putExtra("is_from_pyp", true)
            resumeTestIntent.putExtra("pdf_id", pdfId)
            resumeTestIntent.putExtra("test_name", test.title)
            resumeTestIntent.putExtra("target_name", targetName)
            context.startActivity(resumeTestIntent)
        } else if (actionText == context.getString(viewResultsStringId)) {
            // Without an id nothing opens; a missing PDF id is passed as an empty string.
            id?.let {
                if (pdfId == null) {
                    TestAnalysis2Activity.start(context, it, "")
                } else {
                    TestAnalysis2Activity.start(context, it, pdfId)
                }
            }
        } else if (actionText == context.getString(downloadPdfStringId)) {
            // Download needs a PDF id; without one the tap does nothing.
            pdfId?.let {
                PreviousYearPaperPDFActivity.startFromAnalysis(
                    context, it
                )
            }
        } else if (actionText == context.getString(openTargetStringId)) {
            // Opens the papers of the test's first target, the one named by targetName.
            targets?.firstOrNull()?.let {
                IndividualYearWisePaperActivity.LAUNCHER.start(context, it.id, targetName)
            }
        }

    }

    /**
     * Fills placeholders in the chosen template by plain text replacement, so a placeholder
     * missing from the template is simply skipped. The attempted form shows score, total marks,
     * attempts and rank; the other form shows question count, duration and total marks.
     */
    private fun buildInfoText(actionText: String, test: Test): String =
        with(test) {
            if (actionText == context.getString(viewResultsStringId)) {
                context.getString(R.string.testInfo_attempted)
                    .replace(oldValue = "{marksScored}", newValue = marksOfUser.toString())
                    .replace(oldValue = "{totalMarks}", newValue = totalMark.toString())
                    .replace(oldValue = "{totalAttempts}", newValue = totalAttempts.toString())
                    .replace(oldValue = "{rank}", newValue = userRank.toString())
            } else {
                context.getString(R.string.testInfo_unattempted)
                    .replace(oldValue = "{totalQs}", newValue = questionCount.toString())
                    .replace(oldValue = "{minutes}", newValue = duration.toString())
                    .replace(oldValue = "{totalMarks}", newValue = totalMark.toString())
            }

        }

    /**
     * The listener covers the whole card, not just the action label, so a tap anywhere runs the
     * action.
     */
    private fun setClickListener(
        test: Test,
        lifecycle: Lifecycle?,
        screen: String?
    ) = with(itemView) {
        setOnClickListener { view ->

            if (MySharedPreferences.isMobileVerified()) {
                handleAction(test)
            } else {
                MobileVerificationUtil.verifyMobile(
                    itemView.context,
                    lifecycle!!,
                    this@PypTestViewHolder.fragmentManager(),
                    isFromPdf = true,
                    showLoader = true,
                    callback = object : MobileVerificationUtil.VerificationCallback {
                        override fun onResult(verified: Boolean) {
                            if (verified) {
                                handleAction(test)
                            }
                        }
                    }
                )
            }

            // The analytics event is posted on every tap, whatever the verification result. The
            // All Search screen tags it search, and every other value, null included, tags it
            // search_pyp_click.
            if (screen == "All Search") {
                EventBus.getDefault().post(SearchAnalyticsEvent(test, "search"))
            } else {
                EventBus.getDefault().post(SearchAnalyticsEvent(test, "search_pyp_click"))
            }

        }
    }

    private fun bindCutOffMarker(
        test: Test,
        matchingCutoff: Test.CutOffs.OverAll.CutOff
    ) {
        // Uses the float lower bound here, not the truncated value from bindProgress, so a cut-off
        // of 60.5 sits at 60.5.
        val lowerBound = matchingCutoff.lowerBound?.toFloat() ?: 0f

        if (lowerBound <= 0f) {
            binding.cutOffIndicator.visibility = View.GONE
            return
        }

        val pb = binding.attemptedPb

        // Position the cut-off marker proportionally along the progress bar once it is laid out
        pb.post {

            // This runs after layout, so width is measured, and after bindProgress has set max,
            // even though this method is called before that. Example: a width of 300px, max 100
            // and lower bound 60 give a start margin of 180px.
            val total = pb.max
            val xPx = pb.width.toFloat() / total * lowerBound

            val lp = binding.cutOffIndicator.layoutParams
            if (lp is ConstraintLayout.LayoutParams) {
                lp.setMarginStart(xPx.toInt())
                binding.cutOffIndicator.layoutParams = lp
            }

        }

        // The marker is made visible at once, before the posted block applies its margin.
        binding.cutOffIndicator.visibility = View.VISIBLE
    }

    private fun bindStatus(test: Test) {
        val actionText = getActionText(test)
        binding.actionTv.text = actionText
        binding.testInfoTv.text = buildInfoText(actionText, test)
    }

    fun bindItem(
        test: Test?,
        year: Int? = 0,
        lifecycle: Lifecycle?,
        screen: String? = null
        ) {
        // The year is stored even when test is null; a null test leaves the card showing whatever
        // the previous bind set.
        this.position = year

        test?.let {
            bindTest(
                it,
                lifecycle,
                screen
            )
        }
    }
}
