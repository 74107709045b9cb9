/*
 * Drives the passes page, the pass promotion sheet and the pass bottom sheet under Robolectric,
 * against a stub backend from which a signed-in student reads passes and coupons. Each test builds
 * a backend through twoPasses or StudyScreens.signedIn, opens a screen, then waits through
 * StudyScreens.waitFor, whose lambda yields null until the awaited state appears. RecyclerView
 * rows are found only after an explicit measure and layout, so bothPasses and cost lay the list
 * out before they read any card. The list is handed around as a lambda so that each read finds the
 * view in the current activity, which matters after a recreate. Coupons go in through the coupon
 * sheet that applyCoupon opens and fills.
 */
package com.dornerio.tbapp.android.ui.activities.dashboard.passes

import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.allpayments.PassPromotionSheet
import app.pass.PassBottomSheetFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.analytics.AnalyticsInitializer
import com.dornerio.tbapp.analytics.RemoteConfigManager
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.network.BaseRepository
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import couponsheet.CouponBottomSheetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.backend.BackendServer
import study.StudyScreens

/**
 * The passes page lists the passes on sale; the buy button offers the one tapped, and "Know more" on a
 * pass card opens the pass's promotion sheet, whose button buys that pass, also after a rotation. A coupon
 * that covers none of the passes is not applicable and leaves them listed. The pass sheet lists the same
 * passes; tapping one makes it the pass the buy button offers.
 */
@RunWith(RobolectricTestRunner::class)
class PassesActivityTest {
    /**
     * Tests that need other products or coupons replace this server, and each of them closes the
     * old one first; stop closes whichever server is current.
     */
    private lateinit var backend: BackendServer

    @Before
    fun start() {
        // The default coupon is valid only for c1, which is neither pass's id, so it covers
        // neither p1 nor p2; couponForNoPassKeepsThePassesListed relies on that.
        backend = twoPasses("""{"_id":"COURSE10","discountPercent":10,"validFor":["c1"]}""").first
        // The coupon strip reads its texts from remote config, as on a device.
        val app = RuntimeEnvironment.getApplication()
        // Initializes the default Firebase app only when none exists yet for this application,
        // since a second default app cannot be initialized.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("p").setApiKey("k").build())
        // Both holders get the same remote config instance, so code that reads either one sees a
        // single config.
        AnalyticsInitializer.remoteConfig = FirebaseRemoteConfig.getInstance()
        RemoteConfigManager.getInstance().remoteConfig = AnalyticsInitializer.remoteConfig
    }

    @After
    fun stop() {
        // Runs after each test, whether it passed or failed, so no server stays open; clearing the
        // property stops a later test in this JVM from sending requests to a closed server.
        backend.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    /**
     * Monthly starts selected in twoPasses, so clicking the second row must switch the buy button
     * to Yearly; waiting on the text keeps the check from racing the update.
     */
    @Test
    fun showsPassesAndOffersTheTappedOne() {
        val (activity, list) = passesPage()
        // Finds the card through list() on each call; findViewHolderForAdapterPosition gives null
        // for a row that is not laid out, so the non-null assertion fails at once.
        val title = { i: Int -> list().findViewHolderForAdapterPosition(i)!!.itemView
            .findViewById<TextView>(com.dornerio.tbapp.payment.R.id.pass_card_title_tv).text.toString() }
        assertEquals(listOf("Monthly", "Yearly"), listOf(title(0), title(1)))
        val buy = activity.findViewById<TextView>(R.id.buy_pass_btn)
        list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        StudyScreens.waitFor { buy.text.takeIf { it.contains("Yearly") } }
    }

    /**
     * Clicks Know more on the Yearly card; the promotion sheet is a child of PassesFragment, and
     * its buy button must name the pass whose card was tapped.
     */
    @Test
    fun knowMoreShowsThePassesSheet() {
        val (activity, list) = passesPage()
        list().findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(com.dornerio.tbapp.payment.R.id.pass_card_know_more_tv).performClick()
        // Runs the posted fragment transaction that shows the sheet; without it the child fragment
        // manager would still be empty.
        shadowOf(Looper.getMainLooper()).idle()

        val page = activity.supportFragmentManager.fragments.first { it is PassesFragment }
        // single() fails both on no sheet and on two, so a sheet shown twice is caught.
        val sheet = page.childFragmentManager.fragments.filterIsInstance<PassPromotionSheet>().single()
        val buy = sheet.requireView().findViewById<TextView>(com.dornerio.tbapp.payment.R.id.btnBuy)
        assertTrue(buy.text.toString(), buy.text.contains("Yearly"))
    }

    /**
     * Same as knowMoreShowsThePassesSheet, but across controller.recreate, which destroys the
     * activity and builds a new one; the restored sheet must still be the only one and must still
     * offer Yearly.
     */
    @Test
    fun knowMoreSheetOutlivesARotation() {
        // The theme is set on the activity before it is created, so the onCreate run by setup
        // inflates AppCompat views under the app theme.
        val controller = Robolectric.buildActivity(PassesActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup()
        val list = bothPasses { controller.get().findViewById(R.id.pass_rv) }
        list().findViewHolderForAdapterPosition(1)!!.itemView
            .findViewById<TextView>(com.dornerio.tbapp.payment.R.id.pass_card_know_more_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // controller.get() now returns the recreated activity, so the fragments are read from its
        // manager and not from the old one's.
        val page = controller.get().supportFragmentManager.fragments.first { it is PassesFragment }
        val sheet = page.childFragmentManager.fragments.filterIsInstance<PassPromotionSheet>().single()
        val buy = sheet.requireView().findViewById<TextView>(com.dornerio.tbapp.payment.R.id.btnBuy)
        assertTrue(buy.text.toString(), buy.text.contains("Yearly"))
        // Tears down the recreated activity, because this test keeps the controller itself rather
        // than going through passesPage.
        controller.pause().stop().destroy()
    }

    /**
     * With the default COURSE10 coupon, the toast must say the code does not apply, and the list
     * must still show both passes in their order.
     */
    @Test
    fun couponForNoPassKeepsThePassesListed() {
        val (activity, list) = passesPage()
        applyCoupon(activity, "COURSE10")

        StudyScreens.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Coupon Code is not applicable" } }
        // Measuring with 0 (unspecified) and then laying out at 1080 by 1920 makes the
        // RecyclerView bind its rows again after the coupon response.
        list().measure(0, 0); list().layout(0, 0, 1080, 1920)
        val title = { i: Int -> list().findViewHolderForAdapterPosition(i)!!.itemView
            .findViewById<TextView>(com.dornerio.tbapp.payment.R.id.pass_card_title_tv).text.toString() }
        assertEquals(listOf("Monthly", "Yearly"), listOf(title(0), title(1)))
    }

    @Test
    fun couponForBothPassesOffersTheOneWithTheBiggerPercentOff() {
        // Starts its own server, where PASS10 is valid for both p1 and p2, which the default
        // coupon never is.
        backend.close()
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"products":[
            {"_id":"p1","type":"pass","title":"Monthly","cost":100,"oldCost":500,"durationInDays":30},
            {"_id":"p2","type":"pass","title":"Yearly","cost":999,"oldCost":1200,"durationInDays":365}],
            "coupons":[{"_id":"PASS10","discountPercent":10,"validFor":["p1","p2"]}]}""").first
        val (activity, _) = passesPage()
        applyCoupon(activity, "PASS10")

        // Monthly at 90 for 500 is 82% off, Yearly at 899 for 1200 is 25% off (though 301 less).
        val buy = activity.findViewById<TextView>(R.id.buy_pass_btn)
        // Takes the button text once it names a pass, then checks that this pass is Monthly.
        val text = StudyScreens.waitFor { buy.text.toString().takeIf { "Monthly" in it || "Yearly" in it } }
        assertTrue(text, text.contains("Monthly"))
    }

    /**
     * Keeps the server's store so the test can change a pass's price while the page is open.
     */
    @Test
    fun aCouponAfterAReloadPricesThePassesJustLoaded() {
        backend.close()
        // The second value is the store behind the server; YEAR10 covers only p2.
        val (server, store) = twoPasses("""{"_id":"YEAR10","discountPercent":10,"validFor":["p2"]}""")
        backend = server
        val controller = Robolectric.buildActivity(PassesActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup()
        bothPasses { controller.get().findViewById(R.id.pass_rv) }
        // The monthly pass gets cheaper while the page is open; a rotation loads the page again.
        store.find("products", "p1").addProperty("cost", 149)
        controller.recreate()
        val list = bothPasses { controller.get().findViewById(R.id.pass_rv) }
        // The first card shows 149 only after the reload has arrived; the old 199 would fail the
        // wait.
        StudyScreens.waitFor { cost(list, 0).takeIf { it == "\u20B9149" } }

        // The coupon covers only the yearly pass; the monthly one keeps the price just loaded.
        applyCoupon(controller.get(), "YEAR10")
        // Yearly at 999 with 10% off is 899.1, and the card is expected to read ₹899.
        StudyScreens.waitFor { cost(list, 1).takeIf { it == "\u20B9899" } }
        // A ₹199 here would mean the coupon was priced against the passes loaded before the
        // rotation.
        assertEquals("\u20B9149", cost(list, 0))
        controller.pause().stop().destroy()
    }

    /**
     * Applies YEAR10, which covers p2, then COURSE10, which covers no pass; the second coupon must
     * still be reported as not applicable.
     */
    @Test
    fun couponForNoPassAfterOneThatAppliedIsNotApplicable() {
        backend.close()
        backend = twoPasses("""{"_id":"YEAR10","discountPercent":10,"validFor":["p2"]},{"_id":"COURSE10","discountPercent":10,"validFor":["c1"]}""").first
        val (activity, list) = passesPage()
        applyCoupon(activity, "YEAR10")
        StudyScreens.waitFor { cost(list, 1).takeIf { it == "\u20B9899" } }

        // applyCoupon expects a single coupon sheet, so the first sheet must be gone by this
        // point.
        applyCoupon(activity, "COURSE10")
        StudyScreens.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Coupon Code is not applicable" } }
    }

    /**
     * Opens the coupon sheet and rotates, then checks that a coupon typed into a sheet on the new
     * activity still reaches the page and brings up the page's not-applicable toast.
     */
    @Test
    fun couponSheetOpenDuringARotationHandsItsCouponToThePage() {
        val controller = Robolectric.buildActivity(PassesActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup()
        bothPasses { controller.get().findViewById(R.id.pass_rv) }
        // more_offer_tv opens the page's coupon sheet, as it does in applyCoupon.
        controller.get().findViewById<TextView>(R.id.more_offer_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        // The first coupon sheet on the rotated page takes its coupon to the page.
        val sheet = controller.get().supportFragmentManager.fragments.filterIsInstance<CouponBottomSheetFragment>()
            .first().requireView() as LinearLayout
        (sheet.getChildAt(0) as EditText).setText("COURSE10")
        (sheet.getChildAt(1) as Button).performClick()
        StudyScreens.waitFor { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Coupon Code is not applicable" } }
        controller.pause().stop().destroy()
    }

    /**
     * MONTH50 covers only Monthly and YEAR10 only Yearly; after both are applied, the button must
     * offer Yearly.
     */
    @Test
    fun aSecondCouponOffersThePassItCovers() {
        backend.close()
        backend = twoPasses("""{"_id":"MONTH50","discountPercent":50,"validFor":["p1"]},{"_id":"YEAR10","discountPercent":10,"validFor":["p2"]}""").first
        val (activity, list) = passesPage()
        applyCoupon(activity, "MONTH50")
        // 199 at 50% off is 99.5, and the card is expected to read ₹100.
        StudyScreens.waitFor { cost(list, 0).takeIf { it == "\u20B9100" } }

        // Yearly at 899 for 1999 is 55% off, less than the first coupon's 67% on Monthly, which this one leaves out.
        applyCoupon(activity, "YEAR10")
        StudyScreens.waitFor { cost(list, 1).takeIf { it == "\u20B9899" } }
        val buy = activity.findViewById<TextView>(R.id.buy_pass_btn)
        assertTrue(buy.text.toString(), buy.text.contains("Yearly"))
    }

    /**
     * Shows the pass sheet in a bare AppCompatActivity with empty arguments, so the passes it
     * lists come from the signed-in backend rather than from the arguments.
     */
    @Test
    fun passSheetListsPassesAndBuysTheTappedOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        val sheet = PassBottomSheetFragment.newInstance(android.os.Bundle())
        sheet.show(activity.supportFragmentManager, PassBottomSheetFragment.tagName)
        shadowOf(Looper.getMainLooper()).idle()
        val list = bothPasses { sheet.requireView().findViewById(com.dornerio.tbapp.payment.R.id.tb_pass_container_rv) }
        list().findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Waits until the adapter's second item is flagged as selected, then checks that the view
        // model also treats Yearly as the selected pass.
        StudyScreens.waitFor { (sheet.passAdapter!!.currentList[1] as TBPass).isSelected.takeIf { it } }
        assertEquals("Yearly", sheet.viewModel.getSelectedPass().title)
    }

    /** Signs in on the backend's two passes, Monthly at 199 (was 299) and Yearly at 999 (was 1999), with [coupons]. */
    private fun twoPasses(coupons: String) = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"products":[
            {"_id":"p1","type":"pass","title":"Monthly","cost":199,"oldCost":299,"durationInDays":30,"isSelected":true},
            {"_id":"p2","type":"pass","title":"Yearly","cost":999,"oldCost":1999,"durationInDays":365}],
            "coupons":[$coupons]}""")

    /** The price shown on the pass card at [i], once the list is laid out. */
    private fun cost(list: () -> RecyclerView, i: Int): String {
        // Lays the list out first, since a coupon or a reload may have replaced the rows after the
        // last layout.
        list().measure(0, 0); list().layout(0, 0, 1080, 1920)
        return list().findViewHolderForAdapterPosition(i)!!.itemView
            .findViewById<TextView>(com.dornerio.tbapp.payment.R.id.pass_card_cost_tv).text.toString()
    }

    /** The passes page on the backend's two passes, once both cards are laid out. */
    private fun passesPage(): Pair<PassesActivity, () -> RecyclerView> {
        val activity = Robolectric.buildActivity(PassesActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
        // Returns the list as a lambda so that callers always find the RecyclerView among this
        // activity's current views.
        return activity to bothPasses { activity.findViewById(R.id.pass_rv) }
    }

    /** Waits until [list] holds the two passes and lays them out. */
    private fun bothPasses(list: () -> RecyclerView): () -> RecyclerView {
        // adapter is null until the page sets one, and the count must be exactly two, the number
        // of passes every backend in these tests holds.
        StudyScreens.waitFor { list().adapter?.itemCount?.takeIf { it == 2 } }
        list().measure(0, 0); list().layout(0, 0, 1080, 1920)
        // Idling after layout lets work posted during binding run before any row is read.
        shadowOf(Looper.getMainLooper()).idle()
        return list
    }

    /** Opens the page's coupon sheet and applies [code]. */
    private fun applyCoupon(activity: PassesActivity, code: String) {
        // Opens the coupon sheet; the idle that follows commits its fragment.
        activity.findViewById<TextView>(R.id.more_offer_tv).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet's root is expected to be a LinearLayout with the code field first and the
        // apply button second; single() fails if an earlier sheet is still attached.
        val sheet = activity.supportFragmentManager.fragments.filterIsInstance<CouponBottomSheetFragment>().single().requireView() as LinearLayout
        (sheet.getChildAt(0) as EditText).setText(code)
        (sheet.getChildAt(1) as Button).performClick()
    }
}
