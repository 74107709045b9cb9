package util

import android.app.Activity
import android.content.Context
import android.widget.Toast

/** Screen-side helpers shared by course and onboarding screens. */
object CourseDownloader {
    /** Shows the message unless the activity is already going away. */
    fun showErrorMessage(context: Context, activity: Activity, message: String) {
        if (!activity.isFinishing) Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private val callbacks = mutableMapOf<Any, Pair<String, (Any?) -> Unit>>()

    /** Listens for [event] on behalf of [owner] (one listener an owner) until it unregisters. */
    fun registerCallBack(event: String, owner: Any, callback: (Any?) -> Unit) {
        callbacks[owner] = event to callback
    }

    fun unregisterCallBack(owner: Any) {
        callbacks.remove(owner)
    }
}
