/*
 * Posts two IxbeVexNotesActivityParams through TestPromoNavigatorInstance from a bare themed
 * activity and reads the host's started intents in order. The first carries module and course ids
 * and must open IxbeVexNotesActivity. The second sets isModuleAvailable to false and must open
 * ModuleStateHandlingActivity instead.
 */
package app.deeplink

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.models.params.IxbeVexNotesActivityParams
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A notes module sent on the select module channel opens the notes screen, or its state screen when not available. */
@RunWith(RobolectricTestRunner::class)
class SelectModuleChannelTaskTest {
    @Test
    fun notesModuleOpensNotesOrStateScreen() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        TestPromoNavigatorInstance.navigate(host to IxbeVexNotesActivityParams().apply { moduleId = "m1"; courseId = "c1" })
        // nextStartedActivity removes the intent it returns, so the second assertion sees only
        // what the second navigate started.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(IxbeVexNotesActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        TestPromoNavigatorInstance.navigate(host to IxbeVexNotesActivityParams().apply { moduleId = "m1"; isModuleAvailable = false })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ModuleStateHandlingActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
