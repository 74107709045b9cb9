package navigator

import kotlinx.coroutines.channels.Channel

/** Screens send their context here to sign the student out; app.login.LoginModule opens sign-in for it. */
object QuestionNavigatorAdapter {
    val signOutChannel = Channel<Any>()
}
