/*
 * Drives the call-back dialog end to end against a stub backend seeded from a temporary JSON file.
 * start() launches the server, passes its url() to BaseRepository's base-URL property, marks the
 * network online and stores a token signed in for the seeded student; stop() closes the server and
 * clears the property. Each test shows the dialog in a bare themed AppCompatActivity, types a
 * number, clicks the request button, then pumps the main looper until the dialog detaches. It then
 * checks the stored call request and the success fragment's tag. The second test passes a null
 * curriculum to show the flow does not depend on it.
 */
package app.course.viewholders

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.velviRa.Curriculum
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import java.nio.file.Files

/** A student asks for a call-back about a course: the request reaches the backend and a thank-you sheet follows. */
@RunWith(RobolectricTestRunner::class)
class RequestACallDialogTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        // The seed holds one student, whose id is the one signIn receives below, so the token
        // belongs to a student the backend knows.
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, "{\"students\":[{\"_id\":\"stu-1\",\"name\":\"Asha\"}]}")
        server = BackendServer.start(data)
        // Set before any request is made so the repository is given this server's address; stop()
        // clears it so no later test reads a closed server's address.
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        com.dornerio.tbapp.TestNetwork.online()
        // Preferences are initialised before saveServerToken writes to them.
        MySharedPreferences.init(RuntimeEnvironment.getApplication())
        MySharedPreferences.saveServerToken(server.signIn("stu-1"), 3600)
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun aValidNumberSendsTheRequestAndShowsTheThankYouSheet() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is applied before setup() runs onCreate, so the dialog's themed views inflate
        // under AppTheme.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val dialog = RequestACallDialog.newInstance(Curriculum(url = "https://example.org/c.pdf"), "crs-quant", "Quant Course")
        dialog.show(activity.supportFragmentManager, "call")
        // Draining the main looper commits the show transaction, so requireView() below returns
        // the dialog's view.
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireView().findViewById<EditText>(R.id.mobile_number_et).setText("9876543210")
        dialog.requireView().findViewById<android.view.View>(R.id.request_a_call_button).performClick()
        // Polls in 50 ms steps, draining the main looper each time so posted results run, until
        // the dialog is no longer added or 15 s pass. On timeout the loop simply ends and the
        // assertions below report the failure.
        val until = System.currentTimeMillis() + 15000
        while (dialog.isAdded && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // single() fails if the request was stored zero times or more than once. The record's JSON
        // is the assertion message, so a mismatch shows what was stored. targetId carries the
        // course id and sourceId the typed number.
        val request = server.store().all("callRequests").single()
        assertEquals(request.toString(), "crs-quant", request.get("targetId")?.asString)
        assertEquals(request.toString(), "9876543210", request.get("sourceId")?.asString)
        assertTrue(!dialog.isAdded)
        // The thank-you sheet is looked up by the tag it is shown under.
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("RequestACallSuccessDialogFragment"))
    }

    @Test
    fun aCourseWithoutCurriculumStillShowsTheThankYouSheet() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val dialog = RequestACallDialog.newInstance(null, "crs-quant", "Quant Course")
        dialog.show(activity.supportFragmentManager, "call")
        shadowOf(Looper.getMainLooper()).idle()

        dialog.requireView().findViewById<EditText>(R.id.mobile_number_et).setText("9876543210")
        dialog.requireView().findViewById<android.view.View>(R.id.request_a_call_button).performClick()
        val until = System.currentTimeMillis() + 15000
        while (dialog.isAdded && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }

        // With no curriculum the same course id still reaches the store as targetId.
        assertEquals("crs-quant", server.store().all("callRequests").single().get("targetId")?.asString)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("RequestACallSuccessDialogFragment"))
    }
}
