/*
 * Robolectric tests cover the Compose edit-profile screen and its view model for a student s1 with
 * a verified mobile and a pin code. Screen tests find semantics nodes in the view tree and call
 * their SetText and OnClick actions directly. The flow is: from the decor view to the first
 * ComposeView, then its first child as ViewRootForTest, then the unmerged semantics tree. waitFor
 * advances the main looper in small steps until a node matches. The view-model test uses await,
 * which waits for a result that is not Loading and then resets the LiveData, so each later call on
 * the same LiveData waits for a fresh result.
 */
package app.profile.edit

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.resource_module.R
import com.dornerio.tbapp.userprofile.edit.models.UserDetailsData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store
import study.StudyScreens
import java.time.Duration

/**
 * The edit-profile screen shows a verified student's name, no made-up birth date, and saves a changed name;
 * its view model saves a changed name and pin code, and a new mobile needs the right OTP.
 */
@RunWith(RobolectricTestRunner::class)
class EditProfileScreenTest {
    /**
     * Both are set in signIn before every test.
     */
    private lateinit var backend: BackendServer
    private lateinit var store: Store

    @Before
    fun signIn() {
        // signedIn returns the server as first and its backing store as second; tests read the
        // store to check what was saved.
        StudyScreens.signedIn("""{"students":[{"_id":"s1","name":"Asha","mobile":"9876543210","mobileVerified":"9876543210",
            "location":{"pincode":"560001"}}]}""").let { backend = it.first; store = it.second }
    }

    @After
    fun stop() {
        // Closes the server and clears the base URL property after every test.
        backend.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /**
     * Depth-first search for the first ComposeView in the tree; null if there is none.
     */
    private fun composeView(v: View): ComposeView? =
        v as? ComposeView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }

    /**
     * Returns the node followed by all its descendants in pre-order.
     */
    private fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }

    /** Runs frames until a node of the screen matches. */
    private fun waitFor(root: View, match: (SemanticsNode) -> Boolean): SemanticsNode {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            // Advances the main looper by a slice of time, so Compose can recompose and produce
            // frames between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // Null until the composition is attached; the loop then simply retries.
            val owner = (composeView(root)?.getChildAt(0) as? ViewRootForTest)?.semanticsOwner
            owner?.let { nodes(it.unmergedRootSemanticsNode).firstOrNull(match) }?.let { return it }
            // The deadline is checked only after a miss, so a match on the last round is still
            // returned; otherwise it throws with "not shown".
            check(System.currentTimeMillis() < deadline) { "not shown" }
            Thread.sleep(20)
        }
    }

    /**
     * Combines plain text with the editable field's content, so the same matchers work on labels
     * and on input fields.
     */
    private fun texts(n: SemanticsNode) = (n.config.getOrNull(SemanticsProperties.Text).orEmpty() +
        listOfNotNull(n.config.getOrNull(SemanticsProperties.EditableText))).map { it.text }

    @Test
    fun showsNameAndSavesChangedName() {
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val root = activity.window.decorView

        // Requiring SetText picks the editable name field over any plain label that also shows the
        // name.
        val nameField = waitFor(root) { "Asha" in texts(it) && it.config.contains(SemanticsActions.SetText) }
        // No birth date saved: the date field stays empty.
        check(nodes((composeView(root)!!.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
            .none { n -> texts(n).any { "1970" in it } })
        // Calls the field's text setter as if the student had typed the new name.
        nameField.config[SemanticsActions.SetText].action!!(AnnotatedString("Asha Rao"))
        val label = activity.getString(R.string.save_profile)
        // In the unmerged tree the label is a child of the button, so the search looks for a
        // clickable node whose subtree holds the save text from resources.
        val save = waitFor(root) { it.config.contains(SemanticsActions.OnClick) && nodes(it).any { n -> label in texts(n) } }
        save.config[SemanticsActions.OnClick].action!!()

        // Saving is asynchronous; the test polls for up to ten seconds until the locally stored
        // name changes.
        val deadline = System.currentTimeMillis() + 10_000
        while (MySharedPreferences.getName() != "Asha Rao" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        // The change must reach both the server's record and the local preferences.
        assertEquals("Asha Rao", Store.str(store.find("students", "s1"), "name"))
        assertEquals("Asha Rao", MySharedPreferences.getName())
    }

    @Test
    fun rejectedSaveStillWarnsOnLeaving() {
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val root = activity.window.decorView

        val pinField = waitFor(root) { "560001" in texts(it) && it.config.contains(SemanticsActions.SetText) }
        // Shortens the pin code to five digits, which the save should refuse.
        pinField.config[SemanticsActions.SetText].action!!(AnnotatedString("56000"))
        val label = activity.getString(R.string.save_profile)
        val save = waitFor(root) { it.config.contains(SemanticsActions.OnClick) && nodes(it).any { n -> label in texts(n) } }
        save.config[SemanticsActions.OnClick].action!!()
        // Drains the looper so the refused save has been handled before the back press.
        shadowOf(Looper.getMainLooper()).idle()

        // The short pin code is refused, so leaving must still ask instead of closing the screen.
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        // The screen must still be open after the back press.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun verifiedNewMobileSavesTheOtherEdits() {
        val activity = Robolectric.buildActivity(EditProfileActivity::class.java).setup().get()
        val nameField = waitFor(activity.window.decorView) { "Asha" in texts(it) && it.config.contains(SemanticsActions.SetText) }
        nameField.config[SemanticsActions.SetText].action!!(AnnotatedString("Asha Rao"))
        // Gets the activity-scoped view model; the test relies on it being the same instance the
        // screen observes.
        val vm = ViewModelProvider(activity)[EditProfileViewModel::class.java]
        vm.mobile.value = "9123456789"
        // What the OTP dialog sets once the new number is confirmed.
        vm.isMobileVerified.value = true

        // No save is clicked, so marking the mobile as verified must by itself save the pending
        // name edit and the new number.
        StudyScreens.waitFor { Store.str(store.find("students", "s1"), "name").takeIf { it == "Asha Rao" } }
        assertEquals("9123456789", Store.str(store.find("students", "s1"), "mobile"))
    }

    private fun <T> await(live: MutableLiveData<RequestResult<T>>): RequestResult<T>? {
        // Waits until the value is neither null nor Loading.
        StudyScreens.waitFor { live.value?.takeIf { it !is RequestResult.Loading } }
        // Returns the result and clears the LiveData, so the next await on it cannot return this
        // stale value.
        return live.value.also { live.value = null }
    }

    @Test
    fun viewModelSavesNameAndChangesMobileByOtp() {
        // Built directly, with no activity, against the signed-in server.
        val vm = EditProfileViewModel()
        vm.loadUserDetails()
        // Success carries a list whose first item holds the student's details.
        val details = (await(vm.userDetailsResult) as RequestResult.Success).data as List<*>
        assertEquals("Asha", (details[0] as UserDetailsData).name)

        // Keeps the current mobile while changing the pin code and the name.
        vm.updateUserDetails("560002", "Asha Rao", "", "General", "BSc,MA", "9876543210")
        assertTrue(await(vm.updateUserDetailsResult) is RequestResult.Success)
        val student = store.find("students", "s1")
        assertEquals("Asha Rao", Store.str(student, "name"))
        assertEquals("560002", student.getAsJsonObject("location").get("pincode").asString)

        // Asks the server to send a code to the new number; the request itself must succeed.
        vm.getOtpEditNumber("9123456789", "false", "android", "EditProfile")
        assertTrue(await(vm.otpRequestResult) is RequestResult.Success)
        // A wrong code must be rejected, and the stored mobile stays unchanged.
        vm.confirmOtpEditNumber("000000", "", "9123456789", "EditProfile")
        assertTrue(await(vm.confirmOtpResult) is RequestResult.Error)
        // lastOtp gives the code the server issued for that number; confirming with it must
        // succeed and store the new mobile.
        vm.confirmOtpEditNumber(backend.lastOtp("9123456789"), "", "9123456789", "EditProfile")
        assertTrue(await(vm.confirmOtpResult) is RequestResult.Success)
        assertEquals("9123456789", Store.str(store.find("students", "s1"), "mobile"))
    }
}
