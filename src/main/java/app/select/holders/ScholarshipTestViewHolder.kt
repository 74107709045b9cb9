/*
 * Binds one scholarship test card and decides what a tap on it does. bind prepares the test's time
 * and analysis state, then fills the texts, timer, image, call-to-action label and registered
 * count, and attaches click listeners last. Tapping the card opens the detail screen. Tapping the
 * register label or icon goes through onTestClicked, which chooses from the test's state whether
 * to register, start the questions or open the test promo. A successful registration changes the
 * test object in place, redraws the label and may open the survey.
 */
package app.select.holders

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.common.SnackbarHelper
import app.common.ViewHelper
import app.common.setOnDebouncedClick
import app.scholarship.detail.ScholarshipTestDetailRepo
import bindings.ScholarshipTestItemBinding
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.TestViewEvent
import com.dornerio.tbapp.libs.DateFormatter
import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.velviRa.SelectExploreEvent
import com.dornerio.tbapp.models.livePanel.model.LiveStatusConstants
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.models.testpromotion.TestPromoStartParams
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.select.scholarshipTest.ScholarshipTestDetailActivity
import com.dornerio.tbapp.select.scholarshipTest.survey.ScholarshipSurveyActivity
import com.dornerio.tbapp.test.TestQuestionsActivity
import de.greenrobot.event.EventBus
import helpers.TestDataHelper
import java.util.Date
import java.util.concurrent.TimeUnit
import app.tracking.AnalyticsTracker

/**
 * context is used for strings, analytics and starting the questions screen. The other screens are
 * started from itemView.context.
 */
class ScholarshipTestViewHolder(
    private val context: Context,
    private val binding: ScholarshipTestItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    // the bound test's isAnalysisGenerated; the analysis window is reported open only when it is true
    private var analysisEnabled = false

    /**
     * Inflates without attaching to viewGroup, because RecyclerView adds the view itself.
     */
    companion object {
        fun create(context: Context, inflater: LayoutInflater, viewGroup: ViewGroup): ScholarshipTestViewHolder {
            val binding: ScholarshipTestItemBinding = DataBindingUtil.inflate(
                inflater,
                com.dornerio.tbapp.select.R.layout.scholarship_test_item,
                viewGroup,
                false
            )
            return ScholarshipTestViewHolder(context, binding)
        }
    }

    /**
     * Passes the same three extras as openTestDetail: test_id, test_name and scholarship_id.
     */
    private fun openSurvey(test: TestSeriesSectionTest) {
        val intent = Intent(itemView.context, ScholarshipSurveyActivity::class.java)
        intent.putExtra("test_id", test.id)
        intent.putExtra("test_name", test.title)
        intent.putExtra("scholarship_id", test.scholarshipId)
        itemView.context.startActivity(intent)
    }

    private fun openTestDetail(test: TestSeriesSectionTest) {
        val intent = Intent(itemView.context, ScholarshipTestDetailActivity::class.java)
        intent.putExtra("test_id", test.id)
        intent.putExtra("test_name", test.title)
        intent.putExtra("scholarship_id", test.scholarshipId)
        // This is the only extra that sets the detail screen apart from the survey intent.
        intent.putExtra("fromScreen","Testbook Select")
        itemView.context.startActivity(intent)
    }

    /**
     * The request type is "renroVel" for quiz tests and "liveTest" otherwise. The label shows the
     * registering text while the request runs, and the old label is kept so it can be put back on
     * failure. Work runs on the io scheduler, and results are handled on the main thread so the
     * views can be changed.
     */
    private fun registerForTest(test: TestSeriesSectionTest) {
        val testType: String = if (test.isTypeQuiz) "renroVel" else "liveTest"
        val previousText = binding.scholarshipRegisterTv.text
        binding.scholarshipRegisterTv.text = context.getString(com.dornerio.tbapp.resource_module.R.string.registering)
        ScholarshipTestDetailRepo(itemView.context.resources).getPaymentOptions(test.id, testType)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                {
                    // The emitted value is not read; success alone marks the test. updateCta then
                    // replaces cta with the result of TestDataHelper.resolveCta.
                    test.cta = LiveStatusConstants.REGISTERED
                    test.isRegistered = true
                    SnackbarHelper.showSnackbarWithAction(
                        itemView, "You have successfully registered for the test.", 0, "Ok"
                    )
                    updateCta(test)
                    // The survey opens only after a successful registration, and only while the
                    // stored preference says the user has not completed it.
                    if (!MySharedPreferences.isUserSurveyCompleted()) {
                        openSurvey(test)
                    }
                },
                {
                    // On failure the previous label is restored and the user is asked to try again.
                    binding.scholarshipRegisterTv.text = previousText
                    SnackbarHelper.showSnackbarWithAction(
                        itemView, "Registration failed. Please try again.", 0, "Ok"
                    )
                }
            )
    }

    /**
     * Converts the test with TestDataHelper.toTest and sends it along with the id, the section and
     * the instructions flag. Live tests also get a "from" extra.
     */
    private fun openTestQuestions(test: TestSeriesSectionTest, isInstructionRequired: Boolean) {
        val testId = test.id
        val category = test.testSection
        val testData = TestDataHelper.toTest(test)
        val intent = Intent(context, TestQuestionsActivity::class.java)
        intent.putExtra("test_id", testId)
        intent.putExtra("show_instructions", isInstructionRequired)
        intent.putExtra("show_test_data", testData)
        intent.putExtra("category", category)
        if (test.isLive) {
            intent.putExtra("from", "Live Test Banner")
        }
        // The selected exam slug is the key for the last attempted exam, and null is replaced by
        // an empty string before the lookup.
        val lastAttemptedExamSlug = MySharedPreferences.getSelectedExam()
        intent.putExtra("test_activity_spec_exam", MySharedPreferences.getLastAttemptedExam(lastAttemptedExamSlug ?: ""))
        context.startActivity(intent)
    }

    /**
     * Bundles the item context with the params into a Pair for AnalyticsTracker.openTestPromo.
     */
    private fun startTestPromo(params: TestPromoStartParams) {
        val context = itemView.context
        val promoData = Pair(context, params)
        AnalyticsTracker.openTestPromo(promoData)
    }

    /**
     * Adds analysisAfter minutes to date and compares the result with the current device time. The
     * window counts as open when compareDates returns anything other than 1, and only when
     * analysisEnabled is set. For example, an end of 10:00 with analysisAfter 30 compares 10:30
     * against now.
     */
    private fun isAnalysisWindowOpen(date: Date, analysisAfter: Long): Boolean {
        val isWindowExpired =
            DateUtils.compareDates(DateFormatter.addToDate(date, analysisAfter, TimeUnit.MINUTES), Date())

        return (isWindowExpired != 1) && analysisEnabled
    }

    /**
     * Nothing happens for unavailable tests. If the test has not started, only an unregistered
     * user is tracked and registered; a registered user gets no action. While the test runs, an
     * attempted test opens the promo and any other test opens the questions with instructions.
     * After the end and before results, only attempted tests open the promo. Once results are out,
     * only attempted tests that are not expired open it. Each promo call builds the same params,
     * with -1 as the second argument.
     */
    private fun onTestClicked(test: TestSeriesSectionTest) {
        if (test.isAvailable()) {
            if (!test.isTestStarted()) {
                if (!test.isRegistered) {
                    Analytics.trackEvent(TestViewEvent(test, "Select"), context)
                    registerForTest(test)
                }
            } else if (!test.isTestEnded()) {
                if (test.isAttempted()) {
                    val endTime = DateUtils.parseDate(test.endTime)!!
                    startTestPromo(
                        TestPromoStartParams(
                            test.id,
                            -1,
                            isAnalysisWindowOpen(endTime, test.analysisAfter),
                            endTime,
                            test.testType,
                            courseId = test.course.id.orEmpty(),
                            testName = test.title,
                            isScholarshipTest = true,
                            scholarshipId = test.scholarshipId,
                        )
                    )
                } else openTestQuestions(test, true)
            } else if (!test.isResultOut()) {
                if (test.isAttempted()) {
                    val endTime = DateUtils.parseDate(test.endTime)!!
                    startTestPromo(
                        TestPromoStartParams(
                            test.id,
                            -1,
                            isAnalysisWindowOpen(endTime, test.analysisAfter),
                            endTime,
                            test.testType,
                            courseId = test.course.id.orEmpty(),
                            testName = test.title,
                            isScholarshipTest = true,
                            scholarshipId = test.scholarshipId,
                        )
                    )
                }
            } else {
                if (!test.isExpired()) {
                    if (test.isAttempted()) {
                        val endTime = DateUtils.parseDate(test.endTime)!!
                        startTestPromo(
                            TestPromoStartParams(
                                test.id,
                                -1,
                                isAnalysisWindowOpen(endTime, test.analysisAfter),
                                endTime,
                                test.testType,
                                courseId = test.course.id.orEmpty(),
                                testName = test.title,
                                isScholarshipTest = true,
                                scholarshipId = test.scholarshipId,
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Called only when the row holds a single test, so that one card spans the full screen width.
     */
    private fun fitCardWidth() {
        val lp = binding.root.layoutParams as RecyclerView.LayoutParams
        lp.width = ViewHelper.getScreenWidth(itemView.context)
        binding.root.layoutParams = lp
    }

    /**
     * Listeners are set again on each bind and capture the test currently bound, so a recycled
     * holder acts on its new test.
     */
    private fun bindClickListeners(test: TestSeriesSectionTest) {
        binding.scholarshipTestItemCardCl.setOnDebouncedClick {
            openTestDetail(test)
            EventBus.getDefault().post(SelectExploreEvent("ScholarshipTest", test.title))
        }

        binding.scholarshipRegisterTv.setOnDebouncedClick {
            onTestClicked(test)
            // The event carries the label text as it reads after onTestClicked has run.
            EventBus.getDefault().post(SelectExploreEvent("ScholarshipTest", binding.scholarshipRegisterTv.text.toString()))
        }

        // The icon runs the same click logic but posts no explore event.
        binding.scholarshipRegisterIv.setOnDebouncedClick { onTestClicked(test) }
    }

    /**
     * A cta of -1 leaves the label and icon as they were. The registered string gets the tick
     * icon, and every other resolved cta gets the arrow.
     */
    private fun updateCta(test: TestSeriesSectionTest) {
        test.cta = TestDataHelper.resolveCta(test)
        if (test.cta != -1) {
            binding.scholarshipRegisterTv.text = itemView.context.getString(test.cta)
            if (test.cta == com.dornerio.tbapp.resource_module.R.string.registered) {
                binding.scholarshipRegisterIv.setImageResource(com.dornerio.tbapp.resource_module.R.drawable.ic_tick_blue)
            } else {
                binding.scholarshipRegisterIv.setImageResource(com.dornerio.tbapp.resource_module.R.drawable.ic_arrow_blue_rounded)
            }
        }
    }

    /**
     * Builds a string such as "100 Qs | 60 Mins | 200 Marks | Hindi", using only the first
     * language. With no languages, dropLast(3) removes the trailing " | ".
     */
    private fun bindTexts(test: TestSeriesSectionTest) {
        binding.scholarshipTestTitleTv.text = test.title
        var details = test.questionCount.toString() + " " + itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.qs) + " | "
        details += test.duration.toString() + " " + itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.mins) + " | "
        details += test.totalMark.toString() + " " + itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.marks) + " | "
        if (test.languages != null && test.languages!!.isNotEmpty()) {
            details += "" + test.languages?.get(0)
            for (i in test.languages?.indices ?: IntRange.EMPTY) {
                if (i == 0)
                    continue
                // the other languages are read but not shown
                test.languages?.get(i)
            }
            binding.scholarshipTestDetailsTv.text = details
        } else {
            binding.scholarshipTestDetailsTv.text = details.dropLast(3)
        }
    }

    /**
     * When image is null nothing is loaded, so the view keeps whatever it showed before.
     * ic_new_live_tests is passed as the fallback drawable.
     */
    private fun loadImage(test: TestSeriesSectionTest) {
        val image = test.image
        if (image != null) {
            ViewHelper.loadImageWithHttps(
                context,
                binding.scholarshipTestIv,
                image,
                com.dornerio.tbapp.resource_module.R.drawable.ic_new_live_tests
            )
        }
    }

    private fun storeTestData(test: TestSeriesSectionTest) {
        // Stored under the "TEST" tag through TestDataHelper.
        TestDataHelper.saveTestData(test, "TEST")
    }

    /**
     * The countdown is measured from curTime, which bind copies from scholarshipCurTime, rather
     * than from the device clock. A started test counts down to its end time and any other test to
     * its start time. The result replaces the {time} placeholder.
     */
    private fun bindTimer(test: TestSeriesSectionTest) {
        val startTime = DateUtils.parseDate(test.startTime)
        val endTime = DateUtils.parseDate(test.endTime)
        val curTime = DateUtils.parseDate(test.curTime)

        if (test.isTestStarted()) {
            binding.scholarshipTestTimeTv.text =
                itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.test_ends_in).replace(
                    "{time}",
                    DateUtils.getRemainingTime(curTime, endTime)
                )
        } else {
            binding.scholarshipTestTimeTv.text =
                itemView.context.getString(com.dornerio.tbapp.resource_module.R.string.test_starts_in).replace(
                    "{time}",
                    DateUtils.getRemainingTime(curTime, startTime)
                )
        }
    }

    /**
     * A count of 1000 or more is shown in thousands with one decimal, so 1500 becomes "1.5"
     * followed by the user-count string. The default locale sets the decimal separator. Below 1000
     * the layout is hidden.
     */
    private fun bindRegisteredCount(test: TestSeriesSectionTest) {
        val count = test.registeredCount
        if (count >= 1000) {
            binding.scholarshipUserCountLayout.visibility = View.VISIBLE
            binding.scholarshipUserCountTv.text =
                "%.1f".format((count / 1000.0).toFloat()) + context.getString(com.dornerio.tbapp.resource_module.R.string.scholarship_user_count)
        } else {
            binding.scholarshipUserCountLayout.visibility = View.GONE
        }
    }

    /**
     * Order matters: curTime must be set before bindTimer, and analysisEnabled before any click
     * can reach isAnalysisWindowOpen.
     */
    fun bind(test: TestSeriesSectionTest) {
        test.curTime = test.scholarshipCurTime
        analysisEnabled = test.isAnalysisGenerated == true
        // totalTests is the list size that ScholarshipTestParentViewHolder.markRegisteredTests
        // writes onto each test.
        if (test.totalTests == 1)
            fitCardWidth()
        storeTestData(test)
        bindTexts(test)
        bindTimer(test)
        loadImage(test)
        updateCta(test)
        bindRegisteredCount(test)
        bindClickListeners(test)
    }
}
