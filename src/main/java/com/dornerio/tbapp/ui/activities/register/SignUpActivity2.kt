/*
 * Runs the sign-up onboarding flow in one container. It starts with LoginFirstFragment and then
 * swaps fragments in response to events from an activity-scoped SignUpViewModel. The toolbar's
 * navigation icon, title and image all act as back, which unwinds the whole fragment stack before
 * the activity closes. The login link hands off to LoginActivityV2. A screen view is logged in
 * onStart, and tracking stops and the progress dialog is dismissed in onStop.
 */
package com.dornerio.tbapp.ui.activities.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.login.R
import com.dornerio.tbapp.models.login.LoginDetailsResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.ui.v2.login.activity.LoginActivityV2
import com.truecaller.android.sdk.TruecallerSDK
import common.exhaustive
import dialogs.ProgressDialog
import app.login.LoginModule
import loginbase.LoginBaseActivity
import signup.LoginFirstFragment
import signup.SignUpFragment
import signup.SignUpPersonalDetailsFragment
import signupviewmodel.SignUpViewModel
import startup.ActivityInitializer
import app.ui.messages.FunctionObserver
import events.Event
import com.dornerio.tbapp.resource_module.R as ResourceR
import com.dornerio.tbapp.ui.R as UiR

class SignUpActivity2 : LoginBaseActivity() {

    lateinit var signUpSharedViewModel: SignUpViewModel
    lateinit var progressDialog: ProgressDialog

    /**
     * Evaluated once, on first access: if loginResult has no value at that moment, this stays null
     * for the life of the activity even when a result arrives later.
     */
    val loginDetailsResponse: LoginDetailsResponse? by lazy {
        if (signUpSharedViewModel.loginResult.value != null) {
            ((signUpSharedViewModel.loginResult.value as Event<RequestResult<Any?>>).peekContent() as RequestResult.Success<*>).data as LoginDetailsResponse
        } else {
            null
        }
    }

    companion object {
        fun start(context: Context, shouldOpenTruecaller: Boolean?) {
            val intent = Intent(context, SignUpActivity2::class.java)
            intent.putExtra("should_open_truecaller", shouldOpenTruecaller)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up2)
        ActivityInitializer.initialize(this)
        TruecallerSDK.clear()
        setupLogin()
        init()
        progressDialog = ProgressDialog(this)
    }

    private fun init() {
        setupContent()
        initViewModel()
        observeSignUpEvents()
        setupClickListeners()
    }

    private fun initViewModel() {
        signUpSharedViewModel = ViewModelProvider(this).get(SignUpViewModel::class.java)
    }

    private fun observeSignUpEvents() {
        // LiveData redelivers its current value to a new observer, so clearing it first keeps a
        // stale event from an earlier instance of the activity from firing again.
        signUpSharedViewModel.events.value = null
        signUpSharedViewModel.events.observe(this, FunctionObserver<SignUpViewModel.Event> {
            // Using the when as the receiver of exhaustive makes it an expression, so the compiler
            // rejects it if an Event case is left out.
            when (it) {
                SignUpViewModel.Event.SuccessEvent -> onSuccess()
                SignUpViewModel.Event.RetryEvent -> onRetry()
                SignUpViewModel.Event.LoginEvent -> openLoginActivity()
                SignUpViewModel.Event.SignUpEvent -> showSignUpFragment()
                SignUpViewModel.Event.LoginDetailsEvent -> showLoginDetailsFragment()
                is SignUpViewModel.Event.StudentEvent -> onStudentLoaded(it.student)
            }.exhaustive
        })
    }

    private fun setupClickListeners() {
        findViewById<ImageView>(UiR.id.toolbar_navigation_iv).setOnClickListener(this::onNavigationClick)
        findViewById<TextView>(UiR.id.toolbar_title_tv).setOnClickListener(this::onTitleClick)
        findViewById<ConstraintLayout>(UiR.id.image_container).setOnClickListener(this::onImageContainerClick)
        findViewById<TextView>(UiR.id.additional_link_tv).setOnClickListener(this::onLoginLinkClick)
    }

    private fun setupContent() {
        showLoginFragment()
        setupToolbarText()
    }

    private fun setupToolbarText() {
        findViewById<TextView>(UiR.id.toolbar_title_tv).setText(getString(ResourceR.string.signup_title))
        findViewById<TextView>(UiR.id.additional_link_tv).setText(getString(ResourceR.string.login))
    }

    private fun showLoginFragment() {
        supportFragmentManager.beginTransaction().apply {
            // Added without a back stack entry, so this fragment is the base that back navigation
            // returns to; the tag allows it to be looked up later.
            add(R.id.container, LoginFirstFragment.newInstance(), "loginFirstFragment")
            commit()
        }
    }

    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            // These are enter and exit for forward navigation, then popEnter and popExit for when
            // the entry is popped.
            setCustomAnimations(ResourceR.anim.slide_in_right, ResourceR.anim.slide_out_left, ResourceR.anim.slide_in_left, ResourceR.anim.slide_out_right)
            // Each replacement pushes an unnamed back stack entry.
            replace(R.id.container, fragment).addToBackStack(null)
            commit()
        }
    }

    private fun showSignUpFragment() {
        replaceFragment(SignUpFragment.newInstance())
    }

    private fun showLoginDetailsFragment() {
        val bundle = Bundle()
        // True only when isSignUp is exactly true; a null response or details gives false.
        bundle.putBoolean("isSigningUp", loginDetailsResponse?.loginDetails?.isSignUp == true)
        replaceFragment(SignUpPersonalDetailsFragment.newInstance(bundle))
    }

    private fun openLoginActivity() {
        LoginActivityV2.start(baseContext)
        // Slides the login screen in, with no exit animation for this one.
        overridePendingTransition(ResourceR.anim.slide_in_right, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reapplies the locale after every result, whatever the request or result code.
        LoginModule.setLocale(baseContext)
    }

    override fun onBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            // Popping entry 0 inclusively clears the whole stack at once; with SignUpFragment and
            // SignUpPersonalDetailsFragment pushed, one back press returns straight to
            // LoginFirstFragment.
            supportFragmentManager.popBackStack(supportFragmentManager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        } else {
            // Reached only when the stack is empty, so the activity finishes with the top and
            // bottom animation before afterBackPressed runs.
            super.onBackPressed()
            overridePendingTransition(ResourceR.anim.slide_in_from_top, ResourceR.anim.slide_in_bottom)
            afterBackPressed()
        }
    }

    private fun onNavigationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        onBackPressed()
    }

    private fun onTitleClick(@Suppress("UNUSED_PARAMETER") view: View) {
        onBackPressed()
    }

    private fun onImageContainerClick(@Suppress("UNUSED_PARAMETER") view: View) {
        onBackPressed()
    }

    private fun onLoginLinkClick(@Suppress("UNUSED_PARAMETER") view: View) {
        LoginActivityV2.start(baseContext)
        overridePendingTransition(ResourceR.anim.slide_in_right, 0)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The request code and grant results are not passed on; onPermissionsResult takes no
        // arguments.
        onPermissionsResult()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, so each visit logs a screen view.
        Analytics.logEvent(ScreenViewEvent("OnBoardingSignUp","OnBoardingSignUp",true), this);
    }

    override fun onStop() {
        Analytics.stopTracking(Analytics.ServicesName.WEB_ENGAGE,this)
        // isInitialized avoids touching the lateinit before it is assigned, and isShowing avoids
        // dismissing a hidden dialog.
        if (::progressDialog.isInitialized && progressDialog.isShowing)
            progressDialog.dismiss()
        super.onStop()
    }
}
