/*
 * Drives the apply-coupon dialog on a themed plain activity against a local backend whose data
 * file holds one coupon. It checks the activity-scoped selection view model that receives the
 * applied coupon. apply() shows the dialog, types a code, taps the button and polls until the view
 * model has a response, the dialog is gone, or 15 seconds pass. The last two tests build the
 * coupon-applied dialog directly and check its text and how it closes.
 */
package com.dornerio.tbapp.payment.applyCoupon

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.coupon.CouponSelectionViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.allPayments.fragment.CouponAppliedDialog
import com.dornerio.tbapp.models.payment.CouponAppliedModel
import com.dornerio.tbapp.network.BaseRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import stub.backend.BackendServer
import java.nio.file.Files
import java.time.Duration

/**
 * A student types a coupon into the apply-coupon dialog; the backend stand-in's coupons decide. Checkout shows the
 * coupon-applied dialog once a coupon is applied: the saving and the coupon's text, closed by its action or its screen.
 */
@RunWith(RobolectricTestRunner::class)
class CouponCodeApplyDialogFragmentTest {
    private lateinit var server: BackendServer
    /**
     * The theme is set before setup() because the activity is created during setup. This single
     * activity is shared by apply() and by the applied-dialog tests.
     */
    private val controller = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup()
    private val activity = controller.get()

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        // The only known coupon is WELCOME10, at 10 percent off; any other code is unknown to the
        // backend.
        Files.writeString(data, "{\"coupons\":[{\"_id\":\"WELCOME10\",\"discountPercent\":10}]}")
        server = BackendServer.start(data)
        // This is set before any dialog or repository is created, so their requests reach this
        // server.
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        com.dornerio.tbapp.TestNetwork.online()
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    private fun apply(code: String): Pair<CouponCodeApplyDialogFragment, CouponSelectionViewModel> {
        val dialog = CouponCodeApplyDialogFragment.newInstance(
            CouponCodeApplyDialogFragment.CouponCodeExtras("crs-quant", "course")
        )
        dialog.show(activity.supportFragmentManager, "coupon")
        shadowOf(Looper.getMainLooper()).idle()
        // Scoped to the activity; the tests read the applied coupon from this instance.
        val shared = ViewModelProvider(activity).get(CouponSelectionViewModel::class.java)
        dialog.requireView().findViewById<EditText>(R.id.redeem_coupon_code_et).setText(code)
        // Same reason as the clock advance before the applied dialog's action tap below.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        dialog.requireView().findViewById<android.view.View>(R.id.coupon_code_button).performClick()
        val until = System.currentTimeMillis() + 15000
        // Each round sleeps 50 ms so the network reply can arrive, then idles the main looper to
        // deliver it. The loop ends early once a response is set or the dialog has closed.
        while (shared.couponResponse.value == null && dialog.isAdded && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return dialog to shared
    }

    @Test
    fun aKnownCouponIsAppliedAndClosesTheDialog() {
        // Typed with a space, yet the applied code comes back as WELCOME10.
        val (dialog, shared) = apply("WELCOME 10")
        assertEquals("WELCOME10", shared.couponResponse.value?.couponCode)
        assertTrue(!dialog.isAdded)
    }

    @Test
    fun anUnknownCouponIsNotApplied() {
        val (dialog, shared) = apply("NOSUCHCODE")
        // An unknown code leaves the dialog open with no response, so apply() ran to its 15 s
        // deadline. The extra wait and idle let any late reply land before asserting that nothing
        // was applied.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shared.couponResponse.value)
        assertTrue(dialog.isAdded)
    }

    @Test
    fun appliedDialogShowsTheSavingAndClosesOnItsAction() {
        val dialog = CouponAppliedDialog.create(activity, activity.lifecycle)
        dialog.show()
        dialog.bindModel(CouponAppliedModel(discountType = "flat", amount = "150", couponDetails = "SAVE150 applied"))

        // A flat discount of 150 is shown with the rupee sign and a space before the amount.
        assertEquals("\u20b9 150", dialog.binding.discountTv.text.toString())
        assertEquals("SAVE150 applied", dialog.binding.couponDetailsTv.text.toString())
        assertTrue(dialog.isShowing)
        // A tap within 0.6 s of boot is taken as a double tap; a user taps later than that.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        dialog.binding.actionTv.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun appliedDialogClosesWithItsScreen() {
        val dialog = CouponAppliedDialog.create(activity, activity.lifecycle)
        dialog.show()
        // The dialog was given this activity's lifecycle, so running the activity through to
        // destroy closes it.
        controller.pause().stop().destroy()
        assertFalse(dialog.isShowing)
    }
}
