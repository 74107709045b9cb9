/*
 * A Step value drives the screen: onContinue sends the request for the current step, and four
 * LiveData observers handle the answers. The first gets login details and either shows the
 * password field or requests an OTP. The second shows the OTP field once the OTP is sent. The
 * third saves the token and then asks for the profile. The fourth saves the profile, hands it to
 * LoginModule and finishes. Every answer first passes through onResult. Subclasses change only the
 * texts (setupContent) and the password-or-OTP choice (usePassword).
 */
package com.dornerio.tbapp.ui.v2.login.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.login.LoginModule
import app.login2.LoginViewModel
import app.login2.LoginViewModelFactory
import app.ui.messages.FunctionObserver
import com.dornerio.tbapp.login.R
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.events.EventGsonToken
import com.dornerio.tbapp.models.login.LoginDetailsResponse
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ui.activities.forgotPassword.ForgotPasswordActivity
import com.dornerio.tbapp.ui.activities.register.SignUpActivity2

/**
 * Sign-in: the student gives an email or mobile number; an account with a password signs in with
 * it, else with an OTP sent to it. The token is saved, the profile loaded and saved, and
 * LoginModule's channel routes the student on (home or onboarding). "relogin" marks a sign-in
 * after the session ended.
 */
open class LoginActivityV2 : AppCompatActivity() {

    /**
     * Only show() changes the step, and nothing moves it back to ID.
     */
    private enum class Step { ID, PASSWORD, OTP }

    /**
     * Protected so that subclasses can reach the ViewModel.
     */
    protected lateinit var viewModel: LoginViewModel
    private var step = Step.ID
    private lateinit var idField: EditText
    private lateinit var passwordField: EditText
    private lateinit var otpField: EditText
    private lateinit var errorText: TextView

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, LoginActivityV2::class.java)
            // Starting an activity from a context that isn't an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_v2)
        idField = findViewById(R.id.login_id_et)
        passwordField = findViewById(R.id.login_password_et)
        otpField = findViewById(R.id.login_otp_et)
        errorText = findViewById(R.id.login_error_tv)
        viewModel = ViewModelProvider(this, LoginViewModelFactory()).get(LoginViewModel::class.java)
        findViewById<View>(R.id.login_continue_btn).setOnClickListener { onContinue() }
        findViewById<View>(R.id.login_forgot_tv).setOnClickListener {
            startActivity(Intent(this, ForgotPasswordActivity::class.java))
        }
        findViewById<View>(R.id.login_signup_tv).setOnClickListener { SignUpActivity2.start(this, false) }
        // Runs after the views and listeners are set up, so a subclass can change texts and hide
        // views; the observers are attached last.
        setupContent()
        observe()
    }

    /** Title and the forgot link; [ForgotPasswordActivity] shows its own. */
    protected open fun setupContent() {}

    /** Whether an account with a password signs in with it; forgot-password always sends an OTP. */
    protected open fun usePassword(details: LoginDetailsResponse.LoginDetails): Boolean = details.hasPassword

    private fun observe() {
        viewModel.loginDetailsLiveData.observe(this, FunctionObserver { result ->
            onResult(result) { response ->
                val details = (response as LoginDetailsResponse?)?.loginDetails
                when {
                    // With no details, the error shows the server's message, or nothing if the
                    // response is null.
                    details == null -> showError(response?.message)
                    usePassword(details) -> show(Step.PASSWORD)
                    else -> viewModel.requestOTP(loginId(), "sms", javaClass.simpleName, false)
                }
            }
        })
        // Any successful OTP request moves to the OTP step, whatever the reply says.
        viewModel.otpRequestLiveData.observe(this, FunctionObserver { result -> onResult(result) { show(Step.OTP) } })
        viewModel.loginResultLiveData.observe(this, FunctionObserver { result ->
            onResult(result) { response ->
                val token = response as EventGsonToken?
                val data = token?.data
                // Both the success flag and the data are needed; otherwise the token's message is
                // shown.
                if (token?.success == true && data != null) {
                    MySharedPreferences.saveServerToken(data.token, data.expiry)
                    // The profile is requested only after the token has been stored.
                    viewModel.getUserProfile()
                } else {
                    showError(token?.message)
                }
            }
        })
        viewModel.profileLiveData.observe(this, FunctionObserver { result ->
            onResult(result) { response ->
                val event = response as EventGsonStudent
                if (event.success) {
                    // Copies the current session token and its remaining seconds onto the student
                    // before saving, so the saved copy carries the session.
                    event.data.tbToken = MySharedPreferences.getServerToken()
                    event.data.tokenExpiry = MySharedPreferences.getTokenRemainingSeconds()
                    MySharedPreferences.saveStudent(event.data)
                    // LoginModule gets the activity and the student, then this screen closes.
                    LoginModule.setStudent(Pair(this, event.data))
                    finish()
                } else {
                    showError(event.message)
                }
            }
        })
    }

    /**
     * Loading clears any earlier error, Error shows the exception's message, and Success passes
     * the data on.
     */
    private fun onResult(result: RequestResult<Any?>, onSuccess: (Any?) -> Unit) {
        when (result) {
            is RequestResult.Loading -> errorText.visibility = View.GONE
            is RequestResult.Error -> showError(result.error.message)
            is RequestResult.Success -> onSuccess(result.data)
        }
    }

    /**
     * Trimmed, and re-read for the empty check and for every request.
     */
    private fun loginId(): String = idField.text.toString().trim()

    private fun onContinue() {
        // An empty id stops every step, not just the first.
        if (loginId().isEmpty()) {
            showError(getString(R.string.login_empty_id))
            return
        }
        when (step) {
            Step.ID -> viewModel.getLoginDetails(loginId())
            // The password is sent untrimmed; the OTP below is trimmed.
            Step.PASSWORD -> viewModel.getUserLoggedInWithPassword(loginId(), passwordField.text.toString())
            Step.OTP -> viewModel.getUserLoggedInWithOtp(loginId(), otpField.text.toString().trim())
        }
    }

    /**
     * For example, show(Step.OTP) hides the password field and shows the OTP field, so the next
     * Continue sends the OTP.
     */
    private fun show(next: Step) {
        step = next
        passwordField.visibility = if (next == Step.PASSWORD) View.VISIBLE else View.GONE
        otpField.visibility = if (next == Step.OTP) View.VISIBLE else View.GONE
    }

    private fun showError(message: String?) {
        // A null message becomes an empty string inside the login_failed text.
        errorText.text = getString(R.string.login_failed, message ?: "")
        errorText.visibility = View.VISIBLE
    }
}
