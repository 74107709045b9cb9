/*
 * Runs the onboarding screen where a student picks target exams. Fragments and dialogs post
 * EventBus events for exams added, exams removed, category clicks and target posting, and the
 * handlers here pass them to an activity-scoped OnboardingSharedViewModel. LiveData observers on
 * that ViewModel redraw the "exams selected" row and the Continue button, and show the footer.
 * Continue or a PostTargetClickEvent sends the selected exam IDs through postTargets. Its
 * RequestResult then either records analytics, marks onboarding completed and asks for a review,
 * or shows an error message.
 */
package com.dornerio.tbapp.onboarding.versionB.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.TargetEnrollmentEvent
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.onboarding.R
import com.dornerio.tbapp.onboarding.versionA.lorsator.LorsaTorActivity
import com.dornerio.tbapp.onboarding.versionB.main.models.OnboardingCategoryClickedEvent
import com.dornerio.tbapp.prefs.MySharedPreferences
import common.setSafeClick
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import databinding.OnboardingActivityBinding
import de.greenrobot.event.EventBus
import dialog.ExamSelectionDialog
import app.payment.EnrollmentAnalyticsBuilder
import app.exam.models.ExamAddedEvent
import app.exam.models.ExamRemovedEvent
import app.exam.models.PostTargetClickEvent
import app.exam.models.SelectedExam
import app.onboarding.OnboardingFragment
import app.onboarding.OnboardingModule
import app.onboarding.OnboardingSharedViewModel
import onboarding.OnboardingTargetFragment
import review.ReviewHelper
import util.CourseDownloader

class OnboardingActivity : BaseActivity() {

    lateinit var binding : OnboardingActivityBinding
    private lateinit var onboardingSharedViewModel: OnboardingSharedViewModel

    companion object {
        /**
         * Assigning flags replaces any earlier flags; CLEAR_TASK only takes effect together with
         * NEW_TASK, and the pair makes this activity the root of a fresh task so Back cannot
         * return to earlier screens; without clearCache it is pushed onto the current stack.
         */
        fun start(context : Context, clearCache : Boolean) {
            var intent = Intent(context, OnboardingActivity::class.java)
            if (clearCache) {
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onStart() {
        super.onStart()
        // The onEventMainThread handlers run only between this register and the unregister in
        // onStop; the two calls must stay paired, because registering the same subscriber twice
        // makes EventBus throw.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be set before init(), since the observers and the footer helpers write to
        // its views.
        binding = DataBindingUtil.setContentView(this, R.layout.onboarding_activity)
        init()
    }

    fun init() {
        // Order matters: the observers attach to the ViewModel, so it has to exist first.
        initViewModel()
        initViewModelObservers()
        // Build flavour check; this build's flavour is "tbapp"
        if ("rbiofficeatt" == "tbapp") {
            initFragment()
            disableContinueButton()
        } else {
            // The footer starts hidden; only the onboardingComplete observer makes it visible
            // again.
            hideBottomBar()
            showTargetSelection()
        }
    }

    private fun initViewModel() {
        // Scoped to this activity, so the selection survives configuration changes.
        onboardingSharedViewModel = ViewModelProvider(this).get(OnboardingSharedViewModel::class.java)
    }

    private fun initViewModelObservers() {
        // Each emission redraws both the summary row and the Continue state; an empty list hides
        // the row and greys out Continue.
        onboardingSharedViewModel.selectedExamsState.observe(this) { selectedExamList ->
            updateSelectedExams(selectedExamList)
            updateContinueButton(selectedExamList)
        }
        onboardingSharedViewModel.onboardingComplete.observe(this) {
            showFooter()
        }
        // Each posting outcome goes through handleRequestResult.
        onboardingSharedViewModel.postTargetResponse.observe(this){
            handleRequestResult(it)
        }
    }

    private fun handleRequestResult(result: RequestResult<*>){
        // Loading has no UI of its own; only Success and Error act.
        when(result){
            is RequestResult.Success<*> -> {
                handleSuccess(result)
            }
            is RequestResult.Loading<*> ->{

            }
            is RequestResult.Error<*> ->{
                handleError(result)
            }
        }
    }

    private fun handleSuccess(result: RequestResult.Success<*>){
        // Flags and analytics are recorded before the review prompt; leaving the screen happens
        // only after a non-empty selection.
        MySharedPreferences.setPostScreenViewEvent(true)
        sendTargetEnrollmentAnalytics()
        MySharedPreferences.markOnboardingCompleted()
        ReviewHelper.requestReview(this)
        // The student's picked exams are saved: OnboardingChannelCollector opens home.
        if (onboardingSharedViewModel.selectedExamList.isNotEmpty()) {
            // send can suspend, so it runs in a coroutine on the main dispatcher; this scope is
            // not tied to the activity's lifecycle.
            CoroutineScope(Dispatchers.Main).launch { OnboardingModule.contextChannel.send(this@OnboardingActivity) }
        }
    }

    private fun sendTargetEnrollmentAnalytics(){
        // toList() takes a snapshot, so later changes to the selection do not affect this loop.
        val exams = onboardingSharedViewModel.selectedExamList.toList()

        // Sets drop duplicate IDs while names stay in a list: two exams in super group "g1" give
        // targetCount 2 but superGroupCount 1; entries that are not SelectedExam are skipped.
        val examIds = HashSet<String>()
        val examNames = ArrayList<String>()
        val groupIds = HashSet<String>()
        exams.forEach { exam ->
            if(exam is SelectedExam){
                examIds.add(exam.examId)
                examNames.add(exam.name)
                groupIds.add(exam.superGroupId)
            }
        }

        val data = EnrollmentAnalyticsBuilder().apply {
            targetNames = examNames.toTypedArray()
            superGroupIds = groupIds.toTypedArray()
            targetCount = targetNames.size
            superGroupCount = superGroupIds.size
            eventName = "TargetEnrollmentV2"
            screenName = "Onboarding"
        }
        Analytics.track(TargetEnrollmentEvent(data), baseContext)
    }

    private fun handleError(result: RequestResult.Error<*>){
        // The error object's toString() becomes the text shown to the user.
        CourseDownloader.showErrorMessage(this,this,result.error.toString())
    }

    private fun initFragment() {
        // replace() swaps out whatever fragment currently fills R.id.container.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, OnboardingTargetFragment.newInstance())
            .commit()
    }

    private fun showTargetSelection() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, OnboardingFragment.newInstance())
            .commit()
    }

    private fun hideFooter() {
        binding.footerLayout.visibility = View.GONE
    }

    private fun showFooter() {
        binding.footerLayout.visibility = View.VISIBLE
    }

    private fun hideBottomBar() {
        binding.footerLayout.visibility = View.GONE
    }

    /**
     * Same save path as the Continue button, for taps made inside a fragment.
     */
    fun onEventMainThread(postTargetEventClicked: PostTargetClickEvent){
        saveSelectedExams()
    }

    /** A popular exam's chip was picked: it joins the selection and the footer shows Continue. */
    fun onEventMainThread(examAddedEvent: ExamAddedEvent) {
        onboardingSharedViewModel.onExamAdded(examAddedEvent)
        onboardingSharedViewModel.markOnboardingComplete()
    }

    fun onEventMainThread(examRemovedEvent: ExamRemovedEvent) {
        onboardingSharedViewModel.onExamRemoved(examRemovedEvent)
    }

    /** A category's Next opens that category's exams to pick from. */
    fun onEventMainThread(categoryClickedEvent: OnboardingCategoryClickedEvent) {
        // Only the clicked super group's ID goes into the list passed to createParams.
        LorsaTorActivity.start(this, LorsaTorActivity.createParams(arrayListOf(categoryClickedEvent.superGroupID), false, "Onboarding"))
    }

    private fun saveSelectedExams(){
        // Only SelectedExam entries give IDs; an empty selection posts an empty list.
        val selectedExams = onboardingSharedViewModel.selectedExamList.toList()
        val idList = ArrayList<String>()
        selectedExams.forEach { exam ->
            if(exam is SelectedExam){
                idList.add(exam.examId)
            }

        }
        onboardingSharedViewModel.postTargets(idList)
    }

    private fun updateSelectedExams(list: List<Any>) {
        // With 3 exams the "{num}" placeholder becomes "3"; listeners are set again on each
        // emission, and setOnClickListener replaces rather than stacks them.
        if (list.size > 0) {
            binding.examsSelectedTv.visibility = View.VISIBLE
            binding.examsSelectedIcon.visibility = View.VISIBLE
            binding.examsSelectedArrow.visibility = View.VISIBLE
            binding.examsSelectedTv.text = getString(com.dornerio.tbapp.resource_module.R.string.x_exams_selected).replace("{num}", "${list.size}")
            setupCategoryClicks()
        } else {
            binding.examsSelectedTv.visibility = View.GONE
            binding.examsSelectedIcon.visibility = View.GONE
            binding.examsSelectedArrow.visibility = View.GONE
        }
    }

    private fun setupCategoryClicks() {
        binding.examsSelectedTv.setOnClickListener {
            // The footer stays hidden while the dialog is open and comes back only when
            // onboardingComplete emits.
            hideFooter()
            showExamsDialog()
        }
        binding.examsSelectedIcon.setOnClickListener {
            hideFooter()
            showExamsDialog()
        }
        binding.examsSelectedArrow.setOnClickListener {
            hideFooter()
            showExamsDialog()
        }
    }

    private fun showExamsDialog() {
        ExamSelectionDialog.newInstance().show(supportFragmentManager, "OnboardingExams")
    }

    private fun updateContinueButton(selectedExams: List<Any>) {
        // Any non-empty selection turns the button blue, clickable and wired to save.
        if (selectedExams.size > 0){
            binding.continueCl.setBackgroundResource(com.dornerio.tbapp.resource_module.R.drawable.bg_blue_4788f4_rounded_4dp)
            binding.continueCl.isClickable = true
            setupContinueClick()
        } else {
            disableContinueButton()
        }
    }

    private fun setupContinueClick(){
        binding.continueCl.setSafeClick {
           saveSelectedExams()
        }
    }

    private fun disableContinueButton() {
        // Only the background and isClickable change here; the click listener set earlier stays
        // attached.
        binding.continueCl.setBackgroundResource(com.dornerio.tbapp.resource_module.R.drawable.bg_grey_d6dde3_rounded_4dp)
        binding.continueCl.isClickable = false
    }
}
