/*
 * Shows attempted tests or quizzes in a JallaRixFragment inside a payment-capable activity. start
 * bundles isQuiz, isExamScreen=true, an exam name and a target id into the intent. onCreate reads
 * the exam flag and name, starts the presenter, builds the toolbar and replaces the container with
 * a fragment built from the same extras. The presenter is created on the first getPresenter call
 * and stopped in onStop, while EventBus registration spans onStart to onStop. Payment success is
 * forwarded to the fragment, and the other contract callbacks here have empty bodies apart from
 * openAllPaymentActivity.
 */
package com.dornerio.tbapp.android.ui.activities.jallaRix

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.razorpay.PaymentData
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.android.ui.activities.jallaRix.fragments.JallaRixFragment
import com.dornerio.tbapp.models.misc.MyTests
import com.dornerio.tbapp.models.misc.ProductBundle
import com.dornerio.tbapp.models.misc.Test
import com.dornerio.tbapp.models.misc.TestSpecificExam
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.dornerio.tbapp.payment.BasePaymentActivity
import de.greenrobot.event.EventBus
import helpers.DialogHelper
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap
import ku.LoadingDialog
import app.common.ViewHelper
import mx.ResultCallback
import um.JallaRixContract
import um.JallaRixDataSource
import um.JallaRixListener
import um.JallaRixPresenter
import um.JallaRixRouter
import um.TestsData
import vm.TestAttemptInfo

class CalveVioActivity : BasePaymentActivity(), JallaRixContract {

    private var testsFragment: JallaRixFragment? = null
    /**
     * Construction is deferred until the first getPresenter call, which onCreate makes; later
     * calls, including the one in onStop, return that same instance.
     */
    private val presenterLazy = lazy {
        val ctx = this
        JallaRixPresenter(ctx, JallaRixDataSource(ctx, ""),
                JallaRixRouter(ctx))
    }

    /**
     * Set only by readIntentExtras; when isExamScreen is true, this exam name becomes the
     * toolbar's overflow title, otherwise the title is blank.
     */
    private var isExamScreen: Boolean = false

    private var examScreen: String = ""

    private fun setupToolbar() {
        val toolbar = findViewById<View>(com.dornerio.tbapp.login.R.id.toolbar_actionbar) as Toolbar

        // The !! throws if the activity was launched without extras; start always attaches a
        // bundle.
        val extras = intent.extras!!

        val isQuiz = extras.getBoolean("isQuiz")

        // A missing isQuiz reads as false, so it falls back to the attempted-tests title.
        val title = if (isQuiz) getString(R.string.attempted_quizzes) else getString(R.string.attempted_tests)
        val overFlowTitle = if (isExamScreen) { examScreen } else ""

        with(ViewHelper) {
            configureToolbar(toolbar, title, overFlowTitle)
                .setOnClickListener { view -> onToolbarNavigationClick(this@CalveVioActivity, view) }
        }
        setSupportActionBar(toolbar)
    }

    private fun onToolbarNavigationClick(activity: CalveVioActivity, view: View) {
        activity.onBackPressed()
    }

    private fun readIntentExtras(){
        // Missing extras fall back to false and an empty name.
        isExamScreen =   intent?.getBooleanExtra("isExamScreen",false) ?: false
        examScreen = intent?.getStringExtra("examScreen") ?: ""
    }

    override fun getLoadingDialog(): LoadingDialog {
        return LoadingDialog(this)
    }

    fun getPresenter(): JallaRixPresenter {
        return presenterLazy.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_attempted_tests)

        // Must run before setupToolbar, which reads isExamScreen and examScreen.
        readIntentExtras()

        getPresenter().start()

        setupToolbar()

        val extras = intent.extras!!
        // The fragment receives the whole extras bundle, including targetId, which this activity
        // does not read itself.
        testsFragment = JallaRixFragment.newInstance(extras)
        DialogHelper.replaceFragment(this, R.id.fragment_container_fl, testsFragment!!)
    }

    override fun onPaymentSuccess(razorpayPaymentID: String?, paymentData: PaymentData?) {
        super.onPaymentSuccess(razorpayPaymentID, paymentData)
        // The ?. skips forwarding when testsFragment has not been assigned yet.
        testsFragment?.onPaymentSuccess(razorpayPaymentID, paymentData)
    }

    override fun onStart(){
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop(){
        super.onStop()
        getPresenter().stop()
        // Pairs with the register in onStart; the presenter is stopped first, after super.onStop.
        EventBus.getDefault().unregister(this)
    }

    override fun setListener(listener: JallaRixListener?) {

    }

    override fun setLatestFirst(isLatest: Boolean) {

    }

    override fun showEmptyState() {

    }

    override fun showNoInternet() {

    }

    override fun onProductBundleClicked(productBundle: ProductBundle?, attemptInfo: TestAttemptInfo?) {

    }

    override fun showApplicationNumberInfo(
        info: MyTests.ApplicationNumberInfo?,
        title: String?,
        isQuiz: Boolean,
        test: MyTests?,
        testAttemptInfo: TestAttemptInfo?,
        linkedTest: Test?
    ) {

    }

    override fun openTest(testId: String?) {
    }

    override fun openAllPaymentActivity(purchaseModel: ToPurchaseModel) {
        val intent = openAllPaymentIntentContract

        val screen = Analytics.getCurrentScreenName()
        // The caller's purchase model is tagged with the current analytics screen name before it
        // is launched through the contract.
        purchaseModel.screen = screen

        purchaseModel.let {
            intent.launch(it)
        }
    }

    override fun showTests(
        models: LinkedHashMap<String, ArrayList<ProductBundle>>?,
        exams: HashMap<String, TestSpecificExam>?,
        list: TestsData?
    ) {}

    override fun startTest(str: String?, b: Boolean, str_1: String?, str_2: String?, test: Test?) {}

    override fun setResultCallback(callback: ResultCallback<Boolean, Any?>?) {}

    override fun showError(message: String?) {}

    override fun showSnackbar(message: String?) {}

    override fun onTestClicked(test: Test?) {}

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showToast(message: String?) {}

    companion object {

        fun start(ctx: Context, isQuiz: Boolean, targetId: String, examName: String) {
            val intent = Intent(ctx, CalveVioActivity::class.java)

            val extras = Bundle()
            extras.putBoolean("isQuiz", isQuiz)
            // This entry point always sets isExamScreen to true, so examName always feeds the
            // overflow title.
            extras.putBoolean("isExamScreen",true)
            extras.putString("examScreen",examName)
            extras.putString("targetId",targetId)

            intent.putExtras(extras)
            ctx.startActivity(intent)
        }
    }
}
