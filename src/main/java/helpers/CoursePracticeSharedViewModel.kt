package helpers

import android.app.Activity
import android.content.Intent

/** Shares a text (e.g. a link) through the apps the student picks. */
object CoursePracticeSharedViewModel {
    fun share(activity: Activity, title: String, text: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, title))
    }
}
