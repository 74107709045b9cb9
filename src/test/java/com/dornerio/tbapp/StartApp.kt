/*
 * Runs the app from its launcher intent as a single test, against a BackendServer on the sample
 * data file. A loop builds each activity its intent names, settles the main looper, prints the
 * class and visible texts, and saves a PNG of the window under target/screens. The next intent is
 * the one the activity started on its own, or else the one pick starts by signing in or by tapping
 * a checked list row. The walk stops when no intent comes back, when a class cannot be loaded, or
 * after 20 screens. settle, loading, views and texts walk the view tree between looper runs.
 */
package com.dornerio.tbapp

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stub.backend.BackendServer
import java.io.File
import java.nio.file.Path

/**
 * The start command (README): runs the app as its host would. Starts the backend stand-in on the
 * sample data, starts the launcher activity, follows each activity that gets started, prints each
 * screen's class and visible texts and saves its screenshot under target/screens/.
 *
 *     mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        // The sample file is looked for in the working directory and one level up, so the test
        // runs from either place; first throws if neither path exists.
        val data = listOf("stubs/backend/sample-data.json", "../stubs/backend/sample-data.json")
            .map { Path.of(it) }.first { it.toFile().exists() }
        // use closes the server whether the walk ends normally or throws.
        BackendServer.start(data).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val context = RuntimeEnvironment.getApplication()
            // The package manager's launcher intent starts the walk; a null intent means no screen
            // is visited.
            var intent: Intent? = context.packageManager.getLaunchIntentForPackage(context.packageName)
            val screens = File("target/screens").apply { mkdirs() }
            var step = 1
            // Capped at 20 screens, so screens that keep starting one another still end the test.
            while (intent != null && step <= 20) {
                val name = intent.component!!.className
                val type = try {
                    // A class that is not an Activity subclass makes asSubclass throw.
                    Class.forName(name).asSubclass(Activity::class.java)
                } catch (e: ClassNotFoundException) {
                    println("== screen $step: $name (not in the build yet)")
                    break
                }
                // The intent is passed in so the activity sees its extras.
                val activity = Robolectric.buildActivity(type, intent).setup().get()
                settle(activity)
                val decor = activity.window.decorView
                println("== screen $step: ${type.name}")
                texts(decor).forEach { println("   $it") }
                // Names begin with a two-digit step, e.g. 03-SomeActivity.png, so the files sort
                // in the order visited.
                val file = File(screens, "%02d-%s.png".format(step, type.simpleName))
                // createBitmap rejects a zero width or height, so a decor with no size still gets
                // a 1x1 bitmap.
                val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                decor.draw(Canvas(bitmap))
                // PNG is lossless, so the quality argument of 100 does not change the output.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("   screenshot: ${file.absolutePath}")
                // An activity that started something on its own is followed first; only otherwise
                // does pick act for the user.
                intent = shadowOf(activity).nextStartedActivity ?: pick(activity)
                step++
            }
        }
    }

    /**
     * Does what a user does on a screen that waits for input: signs in as the sample data's student,
     * or taps the choice it offers (the checked list row).
     */
    private fun pick(activity: Activity): Intent? {
        // Signs in only when the id field exists and is shown. The second click is sent only after
        // the password field appears, since the first click brings it up.
        activity.findViewById<EditText>(R.id.login_id_et)?.takeIf { it.isShown }?.let { id ->
            println("   sign in: asha@example.org")
            id.setText("asha@example.org")
            activity.findViewById<View>(R.id.login_continue_btn).performClick()
            settle(activity) { activity.findViewById<View>(R.id.login_password_et).isShown }
            activity.findViewById<EditText>(R.id.login_password_et).setText("asha-pass")
            activity.findViewById<View>(R.id.login_continue_btn).performClick()
            // Waits until an activity is queued, then takes it. If none comes within ten seconds,
            // null is returned and the walk ends.
            settle(activity) { shadowOf(activity).peekNextStartedActivity() != null }
            return shadowOf(activity).nextStartedActivity
        }
        // Only a shown ListView with a checked row counts; without one, pick returns null.
        val list = views(activity.window.decorView).filterIsInstance<ListView>()
            .firstOrNull { it.isShown && it.checkedItemPosition >= 0 } ?: return null
        val position = list.checkedItemPosition
        println("   tap: ${list.adapter.getItem(position)}")
        // getChildAt counts only visible children, so the adapter position is shifted by
        // firstVisiblePosition: position 5 with 3 rows scrolled off is child 2.
        list.performItemClick(list.getChildAt(position - list.firstVisiblePosition), position, list.adapter.getItemId(position))
        settle(activity)
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Preorder list of the view and all its descendants.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Runs the main looper until the screen has started its next activity or stops loading (or [done]). */
    private fun settle(activity: Activity, done: (() -> Boolean)? = null) {
        val deadline = System.currentTimeMillis() + 10_000
        // Each round idles, sleeps 50 ms and idles again, so results posted while sleeping are
        // run. With done, it loops until done is true. Without it, it loops while the activity is
        // not finishing and a ProgressBar shows. Either way it stops after ten seconds without
        // failing.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        } while (System.currentTimeMillis() < deadline && if (done != null) !done() else
            !activity.isFinishing && loading(activity.window.decorView))
    }

    /**
     * isShown also checks ancestors, so a hidden parent hides every ProgressBar below it.
     */
    private fun loading(view: View): Boolean = view.isShown && when (view) {
        is ProgressBar -> true
        is ViewGroup -> (0 until view.childCount).any { loading(view.getChildAt(it)) }
        else -> false
    }

    /**
     * Texts of shown TextViews in tree order, with blank ones dropped; EditTexts and buttons
     * count, since they are TextViews.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
