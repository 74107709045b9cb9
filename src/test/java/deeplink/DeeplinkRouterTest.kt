package deeplink

import android.net.Uri
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A doubt link reaches the deep-link channel with the ids they carry. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkRouterTest {
    @Test
    fun routesTestAndDoubtLinks() {
        val context = RuntimeEnvironment.getApplication()
        DeeplinkRouter.handleDeeplink(Uri.parse("https://learnhub.example/entity/e1/doubt/d9"), context)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(DoubtBundle("e1", "d9"), DeeplinkModule.getChannel().tryReceive().getOrNull()?.second)

    }
}
