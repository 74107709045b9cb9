package utils

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

/** The blocking loading dialog a screen shows while it works, found by its tag. */
object DialogUtils {
    private const val LOADING_TAG = "loading"

    /** Closes the loading dialog of [activity], if one shows. */
    @JvmStatic
    fun hideLoading(activity: Activity) {
        val manager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        (manager.findFragmentByTag(LOADING_TAG) as? DialogFragment)?.dismissAllowingStateLoss()
    }
}
