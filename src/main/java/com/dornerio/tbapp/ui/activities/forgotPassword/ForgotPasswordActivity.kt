package com.dornerio.tbapp.ui.activities.forgotPassword

import android.view.View
import android.widget.TextView
import com.dornerio.tbapp.login.R
import com.dornerio.tbapp.models.login.LoginDetailsResponse
import com.dornerio.tbapp.ui.v2.login.activity.LoginActivityV2

/**
 * Forgot password: signs the student in with an OTP sent to their email or mobile number instead of
 * the password. Opened with the extras "forgot_pass" (title) and "forgot_pass_info" (why), e.g. by
 * app.login.LoginModule when the account was signed in from another device.
 */
class ForgotPasswordActivity : LoginActivityV2() {

    override fun setupContent() {
        findViewById<TextView>(R.id.login_title_tv).text =
            intent.getStringExtra("forgot_pass") ?: getString(R.string.login_forgot_password)
        intent.getStringExtra("forgot_pass_info")?.let {
            findViewById<TextView>(R.id.login_info_tv).apply { text = it; visibility = View.VISIBLE }
        }
        findViewById<TextView>(R.id.login_continue_btn).setText(R.string.forgot_password_send)
        findViewById<View>(R.id.login_forgot_tv).visibility = View.GONE
        findViewById<View>(R.id.login_signup_tv).visibility = View.GONE
    }

    override fun usePassword(details: LoginDetailsResponse.LoginDetails): Boolean = false
}
