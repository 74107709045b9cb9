/*
 * Checks under Robolectric that DeeplinkRouter.handleDeeplink turns a doubt URL into a started
 * DoubtActivity whose DoubtBundle carries the path's entity and doubt ids.
 */
package deeplink

import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.doubt.doubt.DoubtActivity
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A doubt link goes through the deep-link channel, whose collector opens the doubt screen with the link's ids. */
@RunWith(RobolectricTestRunner::class)
class DeeplinkRouterTest {
    @Test
    fun doubtLinkOpensTheDoubt() {
        // The theme is set before setup() builds the views, because an AppCompatActivity needs an
        // AppCompat theme.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        DeeplinkRouter.handleDeeplink(Uri.parse("https://learnhub.example/entity/e1/doubt/d9"), host)
        // The router's collector runs on the main looper, so nothing has been started until the
        // looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(host).nextStartedActivity
        assertEquals(DoubtActivity::class.java.name, next.component?.className)
        // The path segments e1 and d9 become the bundle's two fields, and the bundles are compared
        // with equals.
        assertEquals(DoubtBundle("e1", "d9"), next.getParcelableExtra<DoubtBundle>("doubt_bundle"))
    }
}
