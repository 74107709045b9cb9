/*
 * Runs a test or quiz attempt inside one fragment container. onCreate binds the layout and calls
 * init, which creates the shared view model, subscribes to it, copies the launch extras into its
 * testAttemptDetails, and then starts the first step. Each step is a tagged state request whose
 * Success result chooses what the container shows next: the instructions, the test content or the
 * quiz attempt. Previous-year tests can be stopped by a pass purchase sheet, and a successful
 * purchase from the inherited payment callbacks re-enters the same launch path. Back presses go to
 * whichever attempt fragment has been created.
 */
package com.dornerio.tbapp.revampedTest

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.models.bundles.TBPassBottomSheetBundle
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.payment.BasePaymentActivity
import com.dornerio.tbapp.test.CountDownTimerViewModel
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.asm.activity.ASMTestQuestionActivity
import app.common.ToastUtils
import databinding.ActivityTestAttemptLayoutBinding
import app.pass.PassBottomSheetFragment
import normefen.QuizAttemptFragment
import normefen.NormeFenFragment
import app.testattempt.TestAttemptSharedViewModel
import app.testattempt2.TestAttemptFragment
import app.testinstructions.TestInstructionsFragment

class TestAttemptActivity : BasePaymentActivity() {

    private lateinit var binding: ActivityTestAttemptLayoutBinding
    /**
     * Scoped to this activity through ViewModelProvider(this), so it survives configuration
     * changes, and any fragment that asks for it with this activity as owner gets the same
     * instance.
     */
    private lateinit var testAttemptSharedViewModel: TestAttemptSharedViewModel
    /**
     * Each fragment field is set only on the flow that creates it, so onBackPressed checks
     * isInitialized before using one.
     */
    private lateinit var quizAttemptFragment: QuizAttemptFragment
    private lateinit var normeFenFragment: NormeFenFragment
    private lateinit var testInstructionFragment: TestInstructionsFragment
    private lateinit var testAttemptFragment: TestAttemptFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before init, because every fragment transaction uses
        // binding.fragmentContainer.id.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_test_attempt_layout)
        // Stops the screen from sleeping during an attempt, since a long idle stretch is normal
        // while answering.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        init()
    }

    override fun onRestart() {
        super.onRestart()
        // onRestart always follows an onCreate, so the lateinit view model is already set; the
        // test resumes only if it was not submitted.
        if (testAttemptSharedViewModel.isSubmitted().not()) {
            testAttemptSharedViewModel.resumeTest()
        }
    }

    /**
     * Order matters. The view model must exist first, because every other step reads it. Observers
     * are attached before the first state request. Extras are copied before initFragment so isTest
     * and isQuiz are already set.
     */
    private fun init() {
        initViewModel()
        observeViewModel()
        populateFromIntent()
        initFragment()
    }

    /**
     * The test and quiz flags are checked separately: if both are true, both paths run, and if
     * neither is true, nothing is added and the container stays empty.
     */
    private fun initFragment() {
        with(testAttemptSharedViewModel) {
            if (testAttemptDetails.isTest) {
                // The answer comes back through the getStateResult observer under the
                // "source_activity_screen" tag, not through a return value.
                getStateData("source_activity_screen")
            }
            if (testAttemptDetails.isQuiz) {
                normeFenFragment = NormeFenFragment.newInstance()
                supportFragmentManager.beginTransaction()
                    .add(
                        binding.fragmentContainer.id,
                        normeFenFragment,
                        "NormeFenFragment"
                    )
                    .commit()
            }
        }
    }

    private fun initViewModel() {
        testAttemptSharedViewModel =
            ViewModelProvider(this)[TestAttemptSharedViewModel::class.java]
        val timerViewModel = ViewModelProvider(this)[CountDownTimerViewModel::class.java]
    }

    /**
     * String fields are written only when the key is present. Bundle.getBoolean returns false for
     * a missing key, so whenever extras exist, every boolean field is written, as false if it was
     * not passed. With no extras at all, the defaults stay.
     */
    private fun populateFromIntent() {
        intent?.extras?.getString("test_id")?.let {
            testAttemptSharedViewModel.testAttemptDetails.testId = it
        }
        intent?.extras?.getBoolean("is_test")?.let {
            testAttemptSharedViewModel.testAttemptDetails.isTest = it
        }
        intent?.extras?.getBoolean("is_quiz")?.let {
            testAttemptSharedViewModel.testAttemptDetails.isQuiz = it
        }
        intent?.extras?.getString("lesson_id")?.let {
            testAttemptSharedViewModel.testAttemptDetails.lessonId = it
        }
        intent?.extras?.getString("parent_id")?.let {
            testAttemptSharedViewModel.testAttemptDetails.parentId = it
        }
        intent?.extras?.getString("parent_type")?.let {
            testAttemptSharedViewModel.testAttemptDetails.parentType = it
        }
        intent?.extras?.getBoolean("is_from_pyp")?.let {
            testAttemptSharedViewModel.testAttemptDetails.isFromPYP = it
        }
        intent?.extras?.getBoolean("is_pdf_available")?.let {
            testAttemptSharedViewModel.testAttemptDetails.isPYPPDFAvailable = it
        }
        intent?.extras?.getString("pdf_id")?.let {
            testAttemptSharedViewModel.testAttemptDetails.pdfId = it
        }
        intent?.extras?.getBoolean("is_pyp_test_acessible")?.let {
            testAttemptSharedViewModel.testAttemptDetails.isPYPTestAccessible = it
        }
        intent?.extras?.getBoolean("is_from_lesson")?.let {
            testAttemptSharedViewModel.testAttemptDetails.isFromLesson = it
        }
        intent?.extras?.getBoolean("is_demo")?.let {
            testAttemptSharedViewModel.testAttemptDetails.isDemo = it
        }
        intent?.extras?.getBoolean("is_from_premium_course")?.let {
            testAttemptSharedViewModel.testAttemptDetails.isFromPremiumCourse = it
        }
        intent?.extras?.getBoolean("is_from_masterclass")?.let {
            testAttemptSharedViewModel.testAttemptDetails.isFromMasterClass = it
        }
        // The camelCase keys are separate from the snake_case ones: "examName" fills targetName,
        // while "exam_name" below fills examName.
        intent?.extras?.getString("targetId")?.let {
            testAttemptSharedViewModel.testAttemptDetails.targetId = it
        }
        intent?.extras?.getString("examName")?.let {
            testAttemptSharedViewModel.testAttemptDetails.targetName = it
        }
        intent?.extras?.getString("course_id")?.let {
            testAttemptSharedViewModel.testAttemptDetails.courseId = it
        }
        intent?.extras?.getString("exam_name")?.let {
            testAttemptSharedViewModel.testAttemptDetails.examName = it
        }
        intent?.extras?.getBoolean("FROM_EXAM_SCREEN")?.let {
            testAttemptSharedViewModel.testAttemptDetails.fromExamScreen = it
        }
        intent?.extras?.getString("chapter_title")?.let {
            testAttemptSharedViewModel.testAttemptDetails.chapterTitle = it
        }
        intent?.extras?.getString("label")?.let {
            testAttemptSharedViewModel.testAttemptDetails.label = it
        }
        intent?.extras?.getBoolean("is_free")?.let {
            testAttemptSharedViewModel.testAttemptDetails.isFree = it
        }
        intent?.extras?.getString("tempCourseId")?.let {
            testAttemptSharedViewModel.testAttemptDetails.tempCourseId = it
        }
        intent?.extras?.getString("from")?.let {
            testAttemptSharedViewModel.testAttemptDetails.from = it
        }
    }

    private fun observeViewModel() {
        // Any loading update moves on to the test instruction step, whatever its value
        testAttemptSharedViewModel.loadingLiveData.observe(this) {
            testAttemptSharedViewModel.getStateData("source_test_instruction_fragment")
        }

        // Success data is a plain step tag string, and each if block below compares it to one tag,
        // so an unknown tag does nothing.
        testAttemptSharedViewModel.getStateResult().observe(this) {
            when (it) {
                is RequestResult.Error<*> -> {
                    // Every error shows the same generic toast and does not retry, so the user
                    // stays on the current step.
                    ToastUtils.showToast(this, "Something went wrong. Please try again.")
                }
                is RequestResult.Loading<*> -> {

                }
                is RequestResult.Success<*> -> {
                    if (it.data == "source_activity_screen") {
                        // shouldRedirect simply mirrors isRefresh at this point, for code
                        // elsewhere that reads it.
                        testAttemptSharedViewModel.shouldRedirect = testAttemptSharedViewModel.isRefresh()
                        if (testAttemptSharedViewModel.isRefresh()) {
                            // Restores the last attempted language before launching, because
                            // launchTestContent reads getSelectedLanguage for the ASM path.
                            testAttemptSharedViewModel.getSelectedLanguage().value = testAttemptSharedViewModel.getLastAttemptedLang()
                            launchTestContent()
                        } else {
                            testInstructionFragment = TestInstructionsFragment.newInstance(
                                testAttemptSharedViewModel.testAttemptDetails.testId,
                                testAttemptSharedViewModel.testAttemptDetails.isFromPYP,
                                testAttemptSharedViewModel.testAttemptDetails.pdfId,
                                testAttemptSharedViewModel.testAttemptDetails.isPYPPDFAvailable
                            )
                            // Added rather than replaced; the later replace calls in
                            // launchTestContent and the quiz step remove it from the container.
                            supportFragmentManager.beginTransaction()
                                .add(
                                    binding.fragmentContainer.id,
                                    testInstructionFragment,
                                    "TestInstructionsFragment"
                                )
                                .commit()
                        }
                    }
                    // Only previous-year tests pass through the access check; any other test
                    // launches straight away.
                    if(it.data == "source_test_instruction_fragment") {
                        if (testAttemptSharedViewModel.testAttemptDetails.isFromPYP) {
                            continueAfterPypCheck()
                        } else {
                            launchTestContent()
                        }
                    }
                    // Swapping in QuizAttemptFragment also sets quizAttemptFragment, so later back
                    // presses go to it.
                    if(it.data == "source_quiz_overview_fragment") {
                        quizAttemptFragment = QuizAttemptFragment.newInstance()
                        supportFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, quizAttemptFragment)
                            .commit()
                    }
                }
            }
        }
    }

    /**
     * The sheet uses fixed labels. Only the previous-year flag varies, passed under fromPypKey
     * beside the parcelable bundle.
     */
    private fun showPassBottomSheet() {
        val bundle = TBPassBottomSheetBundle(
            "testQuestionActivity",
            "Agree and Continue",
            false,
            "testPass",
            "",
            ""
        )
        val bundleNew = Bundle()
        bundleNew.putParcelable(PassBottomSheetFragment.bundleKey, bundle)
        bundleNew.putBoolean(PassBottomSheetFragment.fromPypKey, testAttemptSharedViewModel.testAttemptDetails.isFromPYP)
        PassBottomSheetFragment.newInstance(bundleNew).show(
            supportFragmentManager,
            PassBottomSheetFragment.tagName
        )
    }

    /**
     * ASM tests run in their own activity and this one finishes, so it is not left under them. Any
     * other test replaces the container with TestAttemptFragment. A missing language is sent as an
     * empty string.
     */
    private fun launchTestContent() {
        if (testAttemptSharedViewModel.isAsm()) {
            val lang = testAttemptSharedViewModel.getSelectedLanguage().value ?: ""
            val testId = testAttemptSharedViewModel.testAttemptDetails.testId
            ASMTestQuestionActivity.launch(baseContext, testId, lang)
            finish()
        } else {
            testAttemptFragment = TestAttemptFragment.newInstance()
            supportFragmentManager.beginTransaction().replace(binding.fragmentContainer.id, testAttemptFragment).commit()
        }
    }

    /**
     * When access is missing, the sheet is shown and nothing launches here; a finished purchase
     * continues through onUiChangeShowTransactionSuccess.
     */
    private fun continueAfterPypCheck() {
        if (testAttemptSharedViewModel.testAttemptDetails.isPYPTestAccessible) {
            launchTestContent()
        } else {
            showPassBottomSheet()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 600 is the payment request; 602 keeps the Razorpay object, 603 restarts the checkout
        if (requestCode == 600) {
            // Only request code 600 is handled, and every result code other than 602 and 603,
            // cancellation included, shows the failure toast.
            when (resultCode) {
                602 -> {
                    try {
                        this.razorpayObject = razorpayObject
                    } catch (e: Exception) {
                    }
                }
                603 -> {
                    // If there is no stored payment response, the checkout is not restarted and
                    // nothing else happens.
                    paymentResponse?.let {
                        setupRazorpayCheckout(it)
                    }
                }
                else -> ToastUtils.showToast(
                    this,
                    getString(com.dornerio.tbapp.resource_module.R.string.transaction_could_not_be_completed)
                )
            }
        }
    }

    /**
     * Quiz takes precedence over test; the default back behaviour runs only when neither attempt
     * fragment was ever created, for example on the instructions screen.
     */
    override fun onBackPressed() {
        if (this::quizAttemptFragment.isInitialized) {
            quizAttemptFragment.onBackPressed()
        } else if (this::testAttemptFragment.isInitialized) {
            testAttemptFragment.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onUiChangeShowTransactionSuccess(`object`: Any?) {
        super.onUiChangeShowTransactionSuccess(`object`)
        // After a successful purchase, the attempt goes straight to the content, skipping the
        // access check.
        launchTestContent()
    }

    override fun onCompletePaymentResponse(`object`: Any?) {
        super.onCompletePaymentResponse(`object`)
        try {
            this.razorpayObject = razorpayObject
            razorpayObject.run {
                tbPass?.run {
                    // isOnOffer becomes true only when isOfferAvailable is exactly true; a null
                    // tbPass leaves it unchanged, and null metadata sets it to false.
                    razorpayObject.isOnOffer = testPassOffersMetadata?.isOfferAvailable == true
                }
            }
        } catch (e: Exception) {
            // Any exception is logged and ignored, so the payment completion flow carries on.
            Log.e("VelviRaActivity", "onPaymentSuccessError")
        }
    }

    override fun openAllPaymentActivity(purchaseModel: ToPurchaseModel) {
        // apply changes the caller's model in place, setting its screen to "TestInterface" before
        // it goes to the payment contract.
        openAllPaymentIntentContract.launch(purchaseModel.apply { screen = "TestInterface" })
    }

    companion object
}
