/*
 * Turns events from other modules' channels into Android screen changes. init launches long-lived
 * coroutines on the main dispatcher, each looping over a channel. For every Context item, a loop
 * starts an activity and finishes the sender if it is an Activity. Sign-out and duplicate-session
 * items reopen LoginActivityV2 as a fresh task, and language-change items open
 * ForgotPasswordActivity. setStudent pushes pairs the other way into eventChannel, and setLocale
 * applies the stored language code to one context's resources.
 */
package app.login

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Pair
import com.dornerio.tbapp.base.BaseUiModule
import com.dornerio.tbapp.models.misc.Student
import com.dornerio.tbapp.ui.activities.forgotPassword.ForgotPasswordActivity
import com.dornerio.tbapp.ui.v2.login.activity.LoginActivityV2
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import navigator.QuestionNavigatorAdapter

object LoginModule {

    // Carries the context/student pairs sent by setStudent
    val eventChannel: Channel<Any> = Channel()


    /**
     * Each call only launches a coroutine. Calling init more than once adds extra loops that
     * compete for the same channels, and each item goes to just one of them.
     */
    fun init(application: Application) {
        setApplication(application)
        initSignOut()
        initForgotPasswordActivity()
        logoutDuplicateSession()
    }

    fun setLocale(context: Context) {
        // The configuration object is changed in place and then pushed back with the current
        // display metrics, so only this context's resources change.
        val locale = Locale(BaseUiModule.localeManager.getLanguageCode())
        val config = context.resources.configuration
        config.locale = locale
        context.resources.updateConfiguration(config, context.resources.displayMetrics)
    }

    fun initSignOut() {
        CoroutineScope(Dispatchers.Main).launch {
            // The loop suspends between items and ends only if the channel is closed. Items that
            // are not a Context are ignored.
            for (item in QuestionNavigatorAdapter.signOutChannel) {
                if (item is Context) {
                    val intent = Intent(item, LoginActivityV2::class.java)
                    intent.putExtra("relogin", true)
                    // CLEAR_TASK works only together with NEW_TASK. The pair drops the existing
                    // back stack so the login screen becomes the task root, and NEW_TASK also lets
                    // a non-Activity context start it.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    item.startActivity(intent)
                    if (item is Activity) {
                        item.finish()
                    }
                }
            }
        }
    }

    fun isNotTbApp(): Boolean {
        // Both operands are fixed literals that differ, so this always returns true.
        return "rbiofficeatt" != "tbapp"
    }

    fun setStudent(contextStudentPair: Pair<Context, Student>) {
        // send suspends until a receiver takes the value, so it runs in its own coroutine instead
        // of suspending the caller.
        CoroutineScope(Dispatchers.Main).launch {
            eventChannel.send(contextStudentPair)
        }
    }

    fun setApplication(application: Application) {
    }

    private fun initForgotPasswordActivity() {
        CoroutineScope(Dispatchers.Main).launch {
            // Each Context from this channel opens the forgot-password screen with a fixed
            // duplicate-login notice.
            for (item in BaseUiModule.languageChangeChannel) {
                if (item is Context) {
                    val forgotPassIntent = Intent(item, ForgotPasswordActivity::class.java)
                    forgotPassIntent.putExtra("forgot_pass", "Account Security")
                    forgotPassIntent.putExtra(
                        "forgot_pass_info",
                        "This account is logged in from another device. Change your password to secure your account."
                    )
                    item.startActivity(forgotPassIntent)
                    if (item is Activity){
                        item.finish()
                    }
                }
            }
        }
    }

    private fun logoutDuplicateSession(){
        CoroutineScope(Dispatchers.Main).launch {
            // Reacts the same way as initSignOut but reads BaseUiModule.logoutChannel.
            for (item in BaseUiModule.logoutChannel) {
                if (item is Context) {
                    val intent = Intent(item, LoginActivityV2::class.java)
                    intent.putExtra("relogin", true)
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    item.startActivity(intent)
                    if (item is Activity) {
                        item.finish()
                    }
                }
            }
        }
    }
}
