/*
 * Posts UserLibraryBundle pairs with a host activity through Analytics2 and checks where each
 * leads: the type Lesson starts ZalsaTixActivity, and Article starts VaultActivity.
 */
package app.deeplink

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.android.navdrawer.vault.VaultActivity
import com.dornerio.tbapp.models.bundles.UserLibraryBundle
import com.dornerio.tbapp.saved_module.saved_notes.zalsaTix.ZalsaTixActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import studyevents.Analytics2

/** A study-tab card for the library: saved lessons open their list, any other saved type opens the library. */
@RunWith(RobolectricTestRunner::class)
class StudyChannelCollectorTest {
    @Test
    fun libraryCardsOpenTheirScreens() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        Analytics2.post(host to UserLibraryBundle("Lesson"))
        // Each post is followed by draining the main looper so the posted handling runs;
        // nextStartedActivity then removes the intent it returns, keeping the two checks apart.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ZalsaTixActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
        Analytics2.post(host to UserLibraryBundle("Article"))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(VaultActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }
}
