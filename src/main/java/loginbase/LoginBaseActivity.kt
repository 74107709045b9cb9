package loginbase

import android.content.Intent
import android.util.Pair
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import app.login.LoginModule
import com.dornerio.tbapp.android.router.RouterActivity
import com.dornerio.tbapp.models.events.EventGsonStudent
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.prefs.MySharedPreferences
import de.greenrobot.event.EventBus

/**
 * Base of the sign-in and sign-up screens: keeps the fields above the keyboard, stores the student
 * a sign-in returns, and on success hands over to the router (language, onboarding or home).
 * A sign-up's pages post the signed-in student on the EventBus; LoginModule's channel then routes
 * the student on (home with targets, else onboarding), as sign-in does.
 */
abstract class LoginBaseActivity : AppCompatActivity() {

    protected open fun setupLogin() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun onEventMainThread(event: EventGsonStudent) {
        MySharedPreferences.saveStudent(event.data)
        LoginModule.setStudent(Pair(this, event.data))
        finish()
    }

    protected open fun onStudentLoaded(student: Student?) {
        MySharedPreferences.saveStudent(student)
    }

    /** Signed in: the router picks the next screen; the sign-in screens leave the back stack. */
    protected open fun onSuccess() {
        startActivity(Intent(this, RouterActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }

    /** A failed step is tried again from a fresh screen. */
    protected open fun onRetry() = recreate()

    /** Hooks for the screens that ask for permissions or act after leaving. */
    protected open fun onPermissionsResult() {}

    protected open fun afterBackPressed() {}
}
