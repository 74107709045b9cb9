package helpers

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Fragment transactions, the action bar and the orientation of a screen, as its activity asks. */
object DialogHelper {

    @JvmStatic
    @JvmOverloads
    fun addFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment, tag: String? = null) {
        // A dialog fragment (a bottom sheet) is shown as its own dialog, not placed in the container.
        if (fragment is DialogFragment) fragment.show(activity.supportFragmentManager, tag)
        else activity.supportFragmentManager.beginTransaction().add(containerId, fragment, tag).commit()
    }

    /** Adds beside the fragments already shown; show and hide then switch between them. */
    @JvmStatic
    fun add(activity: FragmentActivity, containerId: Int, fragment: Fragment, tag: String?) =
        addFragment(activity, containerId, fragment, tag)

    @JvmStatic
    fun show(activity: FragmentActivity, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().show(fragment).commit()
    }

    @JvmStatic
    fun hide(activity: FragmentActivity, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().hide(fragment).commit()
    }

    @JvmStatic
    fun replaceFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment) =
        replaceFragmentWithTag(activity, containerId, fragment, null)

    @JvmStatic
    fun replaceFragmentWithTag(activity: FragmentActivity, containerId: Int, fragment: Fragment, tag: String?) {
        activity.supportFragmentManager.beginTransaction().replace(containerId, fragment, tag).commit()
    }

    /** The container shows this fragment alone. */
    @JvmStatic
    fun loadFragment(activity: FragmentActivity, containerId: Int, fragment: Fragment) =
        replaceFragment(activity, containerId, fragment)

    /**
     * Title and subtitle in the action bar with its up button; where the action bar is a
     * Toolbar in the layout, the up button runs [onBack].
     */
    @JvmStatic
    fun setupActionBar(activity: AppCompatActivity, title: String, subtitle: String, onBack: (AppCompatActivity) -> Unit) {
        activity.supportActionBar?.apply {
            this.title = title
            this.subtitle = subtitle.ifEmpty { null }
            setDisplayHomeAsUpEnabled(true)
        }
        findToolbar(activity.window.decorView)?.setNavigationOnClickListener { onBack(activity) }
    }

    /** setupActionBar for a screen that may be gone (a fragment's activity). */
    @JvmStatic
    fun showDialog(activity: Activity?, title: String, subtitle: String, onBack: (AppCompatActivity) -> Unit) {
        (activity as? AppCompatActivity)?.let { setupActionBar(it, title, subtitle, onBack) }
    }

    @JvmStatic
    fun setOrientation(activity: Activity, orientation: Int) {
        activity.requestedOrientation = orientation
    }

    private fun findToolbar(view: View): Toolbar? {
        if (view is Toolbar) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findToolbar(view.getChildAt(i))?.let { return it }
        return null
    }
}
