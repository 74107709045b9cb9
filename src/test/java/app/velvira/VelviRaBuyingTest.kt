package app.velvira

import android.graphics.Rect
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.course.CourseDemoFragment
import app.course.viewholders.RequestCallRegisteredViewHolder
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.notes.IxbeVexNotesActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity
import com.dornerio.tbapp.android.ui.activities.stateHandling.module.ModuleStateHandlingActivity
import com.dornerio.tbapp.revampedTest.TestAttemptActivity
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.select.velviRa.VelviRaActivity
import com.google.gson.JsonParser
import com.razorpay.PaymentData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.time.Duration
import stub.backend.BackendServer
import stub.backend.Store
import study.Finger
import study.StudyScreens
import com.dornerio.tbapp.R

/**
 * Buying from the selling page: "Buy course" sends the order and opens the gateway's checkout, and shows the error when
 * the server refuses the order (or when a payment reaches a page restored during checkout that cannot complete it); a course not
 * paid up front enrolls through the sheet, which offers no new batch while the course is open; the free demo's "view all" opens the whole demo,
 * whose rows open their classes (one not yet open too) and whose bell on a class still to come registers its reminder
 * with the class's type, a free demo card opens its lesson (an open quiz card its quiz) and shows
 * no wordless button, a demo's notes offer the demo's next module and open it, a review's rating fills its share of five stars, a skill course shows its tag and
 * lists what the student will get, and the
 * call-back card offers the request-a-call sheet, after which the page shows the request registered. The page
 * counts the days of live classes, and a tapped feature image opens the images full screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi") // the screen StudyScreens.layout lays out (1080x1920 px)
class VelviRaBuyingTest {
    private lateinit var page: ActivityController<VelviRaActivity>

    @Test
    fun buyCourseSendsTheOrderToCheckout() = withPage(upfront = true) { backend, activity ->
        val buy = activity.findViewById<View>(R.id.buy_course_include).findViewById<TextView>(R.id.buy_course_tv)
        Thread.sleep(600) // taps within 500 ms of the screen's creation are dropped as repeats
        buy.performClick()
        waitFor { backend.store().all("paymentLogs").isNotEmpty() }
        assertEquals("c1", backend.store().all("paymentLogs")[0].get("products").asString)
        // The order opens the card gateway's checkout for the price; nothing is paid here.
        waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className?.startsWith("com.razorpay") == true }
    }

    @Test
    fun aRefusedOrderShowsTheError() = withPage(upfront = true) { backend, activity ->
        // The course leaves sale while its page is open, so the server refuses the order.
        backend.store().remove("products") { Store.idOf(it) == "c1" }
        val buy = activity.findViewById<View>(R.id.buy_course_include).findViewById<TextView>(R.id.buy_course_tv)
        Thread.sleep(600) // taps within 500 ms of the screen's creation are dropped as repeats
        buy.performClick()
        waitFor { find(activity.window.decorView,
            activity.getString(com.dornerio.tbapp.resource_module.R.string.unexpected_error_occured)) != null }
    }

    @Test
    fun aPaymentReportedToAPageRestoredDuringCheckoutIsNotPassedOverSilently() = withPage(upfront = true) { _, activity ->
        val buy = activity.findViewById<View>(R.id.buy_course_include).findViewById<TextView>(R.id.buy_course_tv)
        Thread.sleep(600) // taps within 500 ms of the screen's creation are dropped as repeats
        buy.performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity()?.component?.className?.startsWith("com.razorpay") == true }
        // The app's process is killed while the gateway's checkout is open; the page comes back from its saved
        // state, and the gateway then reports the payment made to it.
        val saved = Bundle()
        page.pause().saveInstanceState(saved).stop().destroy()
        page = Robolectric.buildActivity(VelviRaActivity::class.java, activity.intent).setup(saved)
        val restored = page.get()
        restored.onPaymentSuccess("pay_1", PaymentData())
        waitFor { find(restored.window.decorView,
            restored.getString(com.dornerio.tbapp.resource_module.R.string.transaction_could_not_be_completed)) != null }
    }

    @Test
    fun enrollNowOpensTheSheetWithThePrice() = withPage(upfront = false) { _, activity ->
        val enroll = activity.findViewById<View>(R.id.enroll_course_include).findViewById<TextView>(R.id.enroll_now_tv)
        assertTrue(enroll.isShown)
        enroll.performClick()
        val sheet = { activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<VelviRaEnrollDialogFragment>().firstOrNull()?.view }
        waitFor { sheet()?.let { find(it, "₹499.0") } != null }
        // An open course's sheet offers no new batch.
        assertNull(find(sheet()!!, "Request a new batch"))
    }

    @Test
    fun emiPlansOfTheEnrollSheetOfferPayingInEmi() = withPage(upfront = false, emi = true) { backend, activity ->
        activity.findViewById<View>(R.id.enroll_course_include).findViewById<TextView>(R.id.enroll_now_tv).performClick()
        val enroll = { fragments(activity.supportFragmentManager).filterIsInstance<VelviRaEnrollDialogFragment>().firstOrNull()?.view }
        waitFor { enroll()?.findViewById<TextView>(R.id.emi_available_status_tv)?.isShown == true }
        enroll()!!.findViewById<TextView>(R.id.emi_available_status_tv).performClick()
        val sheet = { fragments(activity.supportFragmentManager).filterIsInstance<EmiOptionsBottomSheet>().firstOrNull()?.view }
        waitFor { sheet()?.let { find(it, "Pay in 3 parts") } != null }
        val payInEmi = find(sheet()!!, "Pay in EMI")!!
        Thread.sleep(600) // taps within 500 ms of the screen's creation are dropped as repeats
        (payInEmi.parent as View).performClick()
        waitFor { backend.store().all("paymentLogs").isNotEmpty() }
        assertEquals("c1", backend.store().all("paymentLogs")[0].get("products").asString)
    }

    @Test
    fun viewAllOpensTheCourseDemo() = withPage(upfront = true, demo = true, entities = """,
        {"id":"m3","courseId":"c1","isDemoClass":true,"type":"Video","name":"Ratios in 20 minutes","availableFrom":"2030-01-01T00:00:00Z"}""") { _, activity ->
        Finger.touch(scrollTo(activity) { root -> byId(root, R.id.viewAll) })
        waitFor { demoFragment(activity)?.view?.let { find(it, "Percentages in 20 minutes") } != null }
        // A demo video row of the whole demo opens its video, once the list has settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touchDemoRow(activity, "Percentages in 20 minutes")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CourseVideoActivity::class.java.name, started?.component?.className)
        assertEquals("m1", started.getStringExtra("moduleId"))
        // A demo class not yet open opens from its title too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touchDemoRow(activity, "Ratios in 20 minutes")
        assertEquals("m3", shadowOf(activity).nextStartedActivity.getStringExtra("moduleId"))
    }

    @Test
    fun aComingDemoClassesBellRegistersItsReminder() = withPage(upfront = true, demo = true, entities = """,
        {"id":"m3","courseId":"c1","isDemoClass":true,"type":"Video","name":"Ratios in 15 minutes","availableFrom":"2030-01-01T00:00:00Z"}""") { backend, activity ->
        Finger.touch(scrollTo(activity) { root -> byId(root, R.id.viewAll) })
        waitFor { demoFragment(activity)?.view?.let { find(it, "Percentages in 20 minutes") } != null }
        // the class to come is the demo's last row: the list scrolls down to it
        val list = demoFragment(activity)!!.requireView().findViewById<RecyclerView>(R.id.module_list_rv)
        waitFor { list.scrollBy(0, list.height / 2); byId(list, R.id.imgRemindMe) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Finger.touch(byId(demoFragment(activity)!!.requireView(), R.id.imgRemindMe)!!)
        waitFor { backend.store().all("moduleRegistrations").isNotEmpty() }
        val kept = backend.store().all("moduleRegistrations").single()
        assertEquals(listOf("m3", "Video", "c1"), listOf("mid", "type", "cid").map { kept.get(it).asString })
    }

    @Test
    fun freeDemoRowsOpenTheirLessons() = withPage(upfront = true, demo = true, entities = """,
        {"id":"q1","courseId":"c1","isDemoClass":true,"type":"Quiz","name":"Percentages quiz","availableFrom":"2025-01-03T00:00:00Z"},
        {"id":"l1","courseId":"c1","isDemoClass":true,"type":"Live Class","name":"Ratios live","startTime":"2025-01-04T00:00:00Z","endTime":"2030-01-01T00:00:00Z"}""") { _, activity ->
        // The feature images' row shares the strip's layout; the demo strip is the one with rows.
        val strip = scrollTo(activity) { root -> byId(root, R.id.demoModulesRv) { (it as RecyclerView).childCount > 0 } } as RecyclerView
        assertTrue("cards side by side", strip.childCount > 1)
        // A card's buttons carry their words: no wordless bar under it.
        fun shown(v: View): List<View> = if (!v.isShown) emptyList() else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } }.orEmpty())
        assertEquals(emptyList<View>(), shown(strip.getChildAt(0)).filter { it is Button && it.text.isBlank() })
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CourseVideoActivity::class.java.name, started?.component?.className)
        assertEquals("m1", started.getStringExtra("moduleId"))
        // An open quiz row starts the quiz.
        strip.scrollToPosition(2)
        waitFor { strip.findViewHolderForAdapterPosition(2) != null }
        strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(TestAttemptActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The demo class running now shows "Live now" on its red tag: the words lie inside the tag.
        strip.scrollToPosition(3)
        waitFor { strip.findViewHolderForAdapterPosition(3)?.itemView?.let { find(it, activity.getString(R.string.live_now)) } != null }
        val row = strip.findViewHolderForAdapterPosition(3)!!.itemView
        val word = find(row, activity.getString(R.string.live_now))!!
        val tag = row.findViewById<View>(R.id.layoutLiveTag)
        val box = { v: View -> IntArray(2).also { v.getLocationInWindow(it) }.let { Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) } }
        assertTrue(generateSequence(word.parent) { it.parent }.any { it === tag } && tag.isShown && tag.background != null && box(tag).contains(box(word)))
    }

    @Test
    fun aDemosNotesListTheirPdfAndOfferTheNextModule() = withPage(upfront = true, demo = true, entities = """,
        {"id":"q1","courseId":"c1","isDemoClass":true,"type":"Quiz","name":"Percentages quiz","availableFrom":"2025-01-03T00:00:00Z","stage":"published"}""") { _, activity ->
        val strip = scrollTo(activity) { root -> byId(root, R.id.demoModulesRv) { find(it, "Percentages: notes") != null } } as RecyclerView
        strip.findContainingItemView(find(strip, "Percentages: notes")!!)?.let { card -> strip.scrollBy(card.left, 0) } // its card wholly in sight
        shadowOf(Looper.getMainLooper()).idle()
        Finger.touch(find(strip, "Percentages: notes")!!)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val notes = Robolectric.buildActivity(IxbeVexNotesActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        // the demo's notes list their pdf, and the demo's next module, the quiz, is offered under them and opens its start
        waitFor { find(notes.get().window.decorView, "Next: Quiz") != null }
        waitFor { find(notes.get().window.decorView, "Percentages.pdf") != null }
        Finger.touch(find(notes.get().window.decorView, "Next: Quiz")!!)
        val next = shadowOf(notes.get()).nextStartedActivity
        assertEquals(ModuleStateHandlingActivity::class.java.name to "q1", next?.component?.className to next?.getStringExtra("MODULE_ID"))
        notes.pause().stop().destroy()
    }

    @Test
    fun skillCourseShowsItsTagAndWhatYouWillGet() = withPage(upfront = true, product = """"isSkillCourse":true,
        "classInfo":{"whatWillYouGet":[{"title":"Live doubt sessions","image":"https://img.example/w1.png"}],
          "marketingTags":{"extraTags":[{"title":"Bestseller","color":"#FF6F00"}]}},""") { _, activity ->
        scrollTo(activity) { root -> find(root, "Bestseller") }
        scrollTo(activity) { root -> find(root, "Live doubt sessions") }
    }

    @Test
    fun requestACallCardOffersTheCallBackSheet() = withPage(upfront = true, demo = true) { _, activity ->
        val button = scrollTo(activity) { root -> byId(root, R.id.request_button) }
        button.performClick()
        waitFor { fragments(activity.supportFragmentManager).any { it.tag == "RequestACallBack2DialogFragment" } }
        val sheet = fragments(activity.supportFragmentManager).first { it.tag == "RequestACallBack2DialogFragment" }
        sheet.requireView().findViewById<EditText>(R.id.mobile_number_et).setText("9876543210")
        sheet.requireView().findViewById<View>(R.id.request_a_call_button).performClick()
        waitFor { !sheet.isAdded }
        // Back on the page, it reloads and shows the request already registered.
        page.pause().resume()
        val list = activity.findViewById<RecyclerView>(com.dornerio.tbapp.ui.R.id.course_selling_rv)
        waitFor { (0 until list.adapter!!.itemCount).any { list.adapter!!.getItemViewType(it) == RequestCallRegisteredViewHolder.getLayoutId() } }
        list.scrollToPosition(0)
        scrollTo(activity) { root -> find(root, activity.getString(
            com.dornerio.tbapp.resource_module.R.string.request_a_call_already_registered_description) + " 76543210") }
    }

    @Test
    fun aReviewsRatingFillsItsShareOfFiveStars() = withPage(upfront = true,
        product = """"classInfo":{"testimonials":[{"name":"Asha","review":"Clear classes","rating":4.5}]},""") { _, activity ->
        val stars = (scrollTo(activity) { root -> find(root, "Clear classes") }.parent as View).findViewById<RatingBar>(R.id.ratingBar)
        val shownWidth = stars.width
        stars.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED) // as wide as its five stars
        assertEquals("filled stars", 4.5f, stars.rating * shownWidth / stars.measuredWidth, 0.05f)
    }

    @Test
    fun pageShowsTheDaysOfLiveClasses() = withPage(upfront = true) { _, activity ->
        scrollTo(activity) { root -> find(root, "180 days of live classes") }
    }

    @Test
    fun featureImageOpensFullScreen() = withPage(upfront = true) { _, activity ->
        val strip = scrollTo(activity) { root -> byId(root, R.id.rvFeatureImages) } as RecyclerView
        waitFor { strip.findViewHolderForAdapterPosition(0) != null }
        strip.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { fragments(activity.supportFragmentManager).filterIsInstance<FeaturesImagesDialog>().any { it.view != null } }
        val dialog = fragments(activity.supportFragmentManager).filterIsInstance<FeaturesImagesDialog>().first()
        assertEquals("1/ 2", dialog.binding.pageCountText.text.toString())
    }

    /** Opens course c1's selling page as its launcher does; a [demo] course has two demo modules, and [entities] more. */
    private fun withPage(upfront: Boolean, demo: Boolean = false, emi: Boolean = false, product: String = "", entities: String = "", body: (BackendServer, VelviRaActivity) -> Unit) {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1","mobileVerified":"9999999999","referral":{"id":"r1"}}],
            "products":[{"_id":"c1","titles":"Banking Foundation Course","cost":499,"oldCost":999,"costUpfront":$upfront,"quantity":-1,
              "availTill":"2030-01-01T00:00:00Z","isDemoModuleAvail":$demo,$product
              ${if (emi) "\"emis\":[{\"emiId\":\"e3\",\"totalAmount\":510,\"emiPaymentStructures\":[{\"amount\":170},{\"amount\":170,\"dueAfterDays\":30},{\"amount\":170,\"dueAfterDays\":60}]}]," else ""}
              "featureImages":[{"image":"https://img.example/f1.png"},{"image":"https://img.example/f2.png"}],
              "classProperties":{"classType":{"classFrom":"2026-01-01T00:00:00Z","classTill":"2026-06-30T00:00:00Z"}}}],
            "entities":[
              {"id":"m1","courseId":"c1","isDemoClass":$demo,"type":"Video","name":"Percentages in 20 minutes","availableFrom":"2025-01-01T00:00:00Z","stage":"published"},
              {"id":"m2","courseId":"c1","isDemoClass":$demo,"type":"Notes","name":"Percentages: notes","availableFrom":"2025-01-02T00:00:00Z","stage":"published",
               "resourceUrls":[[{"language":"English","name":"Percentages.pdf","url":"https://files.example.org/p.pdf"}]]}$entities]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.init(RuntimeEnvironment.getApplication())
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            (MySharedPreferences::class.java.getDeclaredField("preferences").apply { isAccessible = true }
                .get(null) as android.content.SharedPreferences).edit().putString("userid", "s1").commit()
            val intent = VelviRaActivity.getIntent(RuntimeEnvironment.getApplication(),
                VelviRaActivity.VelviRaStartParams("c1", false, ""))
            page = Robolectric.buildActivity(VelviRaActivity::class.java, intent).setup()
            val activity = page.get()
            waitFor { find(activity.window.decorView, "Banking Foundation Course") != null }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the cards drop taps within 600 ms of the clock's start
            body(backend, activity)
            // closed as a student leaves it: its onDestroy drops the payment calls still running, which would
            // otherwise answer into the next test
            page.pause().stop().destroy()
        }
    }

    /** Scrolls the selling page's list until [lookup] finds a shown view, by half the list's height so no row is stepped over. */
    private fun scrollTo(activity: VelviRaActivity, lookup: (View) -> View?): View {
        val list = activity.findViewById<RecyclerView>(com.dornerio.tbapp.ui.R.id.course_selling_rv)
        val deadline = System.currentTimeMillis() + 15_000
        var found = lookup(activity.window.decorView)
        while (found == null && System.currentTimeMillis() < deadline) {
            list.scrollBy(0, list.height / 2)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            found = lookup(activity.window.decorView)
        }
        list.findContainingItemView(found!!)?.let { row -> list.scrollBy(0, row.top) } // its row wholly in sight
        shadowOf(Looper.getMainLooper()).idle()
        return found
    }

    /**
     * Touches the demo row showing [text] until it opens a screen: the demo first shows the page's list, then its own
     * reply rebuilds it, and a touch whose click is still pending then is lost; the student touches again.
     */
    private fun touchDemoRow(activity: VelviRaActivity, text: String) = waitFor {
        shadowOf(activity).peekNextStartedActivity() != null || run {
            val demo = demoFragment(activity)!!.requireView()
            StudyScreens.layout(demo.rootView)
            find(demo, text)?.let { Finger.touch(it) }
            shadowOf(activity).peekNextStartedActivity() != null
        }
    }

    private fun demoFragment(activity: VelviRaActivity) =
        fragments(activity.supportFragmentManager).filterIsInstance<CourseDemoFragment>().firstOrNull()

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertNotNull(if (condition()) true else null)
    }

    private fun byId(view: View, id: Int, also: (View) -> Boolean = { true }): View? = when {
        view.id == id && view.isShown && also(view) -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { byId(view.getChildAt(it), id, also) }
        else -> null
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
