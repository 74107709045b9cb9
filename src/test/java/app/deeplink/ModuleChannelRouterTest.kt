/*
 * Sends notes-module params through ActivityNavigator.navigate from a bare themed activity. Once
 * the main looper is drained, it checks that the host's next started activity is
 * IxbeVexNotesActivity.
 */
package app.deeplink

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.download.ActivityNavigator
import app.navigation.ActivityIntent
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.models.params.IxbeVexNotesActivityParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A module a course page sends on ActivityNavigator's channel opens its screen: the app starts the router. */
@RunWith(RobolectricTestRunner::class)
class ModuleChannelRouterTest {
    @Test
    fun notesModuleOpensNotesScreen() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        ActivityNavigator.navigate(ActivityIntent(host, IxbeVexNotesActivityParams().apply { moduleId = "m1"; courseId = "c1" }))
        // Draining the main looper runs any work navigate posted, before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(IxbeVexNotesActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
