package com.dornerio.tbapp.allPayments.fragment

import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.payment.CouponAppliedModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** Checkout shows this dialog once a coupon is applied: the saving and the coupon's text, closed by its action. */
@RunWith(RobolectricTestRunner::class)
class CouponAppliedDialogTest {

    @Test
    fun showsTheSavingAndClosesOnItsAction() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()

        val dialog = CouponAppliedDialog.create(activity, activity.lifecycle)
        dialog.show()
        dialog.bindModel(CouponAppliedModel(discountType = "flat", amount = "150", couponDetails = "SAVE150 applied"))

        assertEquals("\u20b9 150", dialog.binding.discountTv.text.toString())
        assertEquals("SAVE150 applied", dialog.binding.couponDetailsTv.text.toString())
        assertTrue(dialog.isShowing)
        // A tap within 0.6 s of boot is taken as a double tap; a user taps later than that.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        dialog.binding.actionTv.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun closesWithItsScreen() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val dialog = CouponAppliedDialog.create(activity, activity.lifecycle)
        dialog.show()

        controller.pause().stop().destroy()

        assertFalse(dialog.isShowing)
    }
}
