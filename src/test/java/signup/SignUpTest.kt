/*
 * Walks a new student through sign-up from the sign-in screen against a BackendServer. The server
 * is started when the test instance is built, from a temporary data file with one existing
 * student, and the API base URL property and online network are set at the same time. Each step
 * sets fields, taps continue and waits through waitFor, which runs the main looper until the next
 * field or message shows. The test ends by checking the saved name and that onboarding is the next
 * screen.
 */
package signup

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.onboarding.versionB.main.OnboardingActivity
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.ui.activities.register.SignUpActivity2
import com.dornerio.tbapp.ui.v2.login.activity.LoginActivityV2
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import java.nio.file.Files

/** A new student signs up from the sign-in screen: mobile, OTP, name and email, then onboarding. */
@RunWith(RobolectricTestRunner::class)
class SignUpTest {

    /**
     * Runs while the test instance is built, so each test gets its own server; stopBackend closes
     * it.
     */
    private val backend = BackendServer.start(Files.createTempFile("signup", ".json").also {
        Files.writeString(it, """{"students":[{"_id":"stu-1","name":"Asha Rao","mobile":"9000000001","password":"p"}]}""")
    }).also { System.setProperty("api.base.url", it.url()); TestNetwork.online() }

    @After
    fun stopBackend() = backend.close()

    @Test
    fun newUserSignsUpFromSignIn() {
        val login = Robolectric.buildActivity(LoginActivityV2::class.java).setup().get()
        // Tapping the sign-up link only records an intent on the login shadow, which the next line
        // replays.
        login.findViewById<View>(R.id.login_signup_tv).performClick()
        val signUp = Robolectric.buildActivity(SignUpActivity2::class.java, shadowOf(login).nextStartedActivity).setup().get()
        signUp.findViewById<View>(R.id.signup_mobile_btn).performClick()
        // The safe call with == true lets the wait go on while the field does not exist yet.
        waitFor { signUp.findViewById<View>(R.id.signup_mobile_et)?.isShown == true }
        // An account's number can't sign up again; a new one gets an OTP.
        signUp.findViewById<EditText>(R.id.signup_mobile_et).setText("9000000001")
        signUp.findViewById<View>(R.id.signup_continue_btn).performClick()
        waitFor { signUp.findViewById<TextView>(R.id.signup_error_tv).text.contains("already registered") }
        signUp.findViewById<EditText>(R.id.signup_mobile_et).setText("9000000002")
        signUp.findViewById<View>(R.id.signup_continue_btn).performClick()
        waitFor { signUp.findViewById<View>(R.id.signup_otp_et).isShown }
        // lastOtp returns the OTP the server issued for the new number.
        signUp.findViewById<EditText>(R.id.signup_otp_et).setText(backend.lastOtp("9000000002"))
        signUp.findViewById<View>(R.id.signup_continue_btn).performClick()
        waitFor { signUp.findViewById<View>(R.id.name_et)?.isShown == true }
        signUp.findViewById<EditText>(R.id.name_et).setText("Ravi Kumar")
        signUp.findViewById<EditText>(R.id.email_it).setText("ravi@example.org")
        signUp.findViewById<View>(R.id.next_button).performClick()
        // The screen finishes once the profile step succeeds; by then the name is saved in
        // preferences.
        waitFor { signUp.isFinishing }
        assertEquals("Ravi Kumar", MySharedPreferences.getName())
        // A new student has no exams yet: onboarding comes next.
        waitFor { shadowOf(signUp).peekNextStartedActivity() != null }
        assertEquals(OnboardingActivity::class.java.name, shadowOf(signUp).nextStartedActivity.component!!.className)
    }

    /**
     * Polls every 20 ms for up to 10 s while running the main looper, then asserts the condition
     * once more so a timeout fails the test.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(condition())
    }
}
