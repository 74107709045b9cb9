package coursevideo

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.dornerio.tbapp.R

/**
 * The one-time tour of the video screen: the first time a student opens it, a hint says that the
 * lessons below the player play in order; "Okay" hands the first lesson to [Listener].
 */
class showcaseHelper(private val activity: Activity) {

    interface Listener {
        fun onPlaybackPosition(position: Int)
    }

    private var listener: Listener? = null
    private var dialog: AlertDialog? = null

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Shows the hint unless it was shown before; null when nothing is shown. */
    fun show(): showcaseHelper? {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (activity.isFinishing || prefs.getBoolean(KEY_SHOWN, false)) return null
        prefs.edit().putBoolean(KEY_SHOWN, true).apply()
        dialog = AlertDialog.Builder(activity)
            .setMessage(R.string.course_video_showcase)
            .setPositiveButton(R.string.okay) { _, _ -> listener?.onPlaybackPosition(0) }
            .show()
        return this
    }

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    private companion object {
        const val PREFS = "course_video_showcase"
        const val KEY_SHOWN = "shown"
    }
}
