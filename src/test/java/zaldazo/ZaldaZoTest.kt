/*
 * The test sets the Facebook SDK's application id and then calls ZaldaZo.init with the application
 * and the package id. It checks that the id is kept and that Fresco is initialised. Finally it
 * sends a pair through sendCaChannelData and receives the same pair from getCaChannelFlow.
 */
package zaldazo

import android.app.Application
import com.facebook.FacebookSdk
import com.facebook.drawee.backends.pipeline.Fresco
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Runs with a plain Application in place of the manifest's application class, so init happens only
 * inside the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ZaldaZoTest {

    @Test
    fun initStartsTheImagePipelineAndTheCaChannelDeliversWhatIsSent() {
        // The app id that the app's manifest carries for the Facebook SDK.
        FacebookSdk.setApplicationId("1234567890")
        ZaldaZo.init(RuntimeEnvironment.getApplication(), "com.dornerio.tbapp")
        assertEquals("com.dornerio.tbapp", ZaldaZo.applicationId)
        assertTrue(Fresco.hasBeenInitialized())

        ZaldaZo.sendCaChannelData(Pair("open_ca", "daily-news"))
        // receive() suspends until the sent pair arrives; withTimeout fails the test after 15
        // seconds.
        val received = runBlocking { withTimeout(15000) { ZaldaZo.getCaChannelFlow().receive() } }
        // Typed Pair<Any, Any> to compare against what the channel delivers.
        assertEquals(Pair<Any, Any>("open_ca", "daily-news"), received)
    }
}
