package com.dornerio.tbapp.payment.applyCoupon

import android.os.Looper
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.coupon.CouponSelectionViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.network.BaseRepository
import org.junit.After
import org.junit.Assert.assertEquals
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

/** A student types a coupon into the apply-coupon dialog; the backend stand-in's coupons decide. */
@RunWith(RobolectricTestRunner::class)
class CouponCodeApplyDialogFragmentTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        val data = Files.createTempFile("backend", ".json")
        Files.writeString(data, "{\"coupons\":[{\"_id\":\"WELCOME10\",\"discountPercent\":10}]}")
        server = BackendServer.start(data)
        System.setProperty(BaseRepository.BASE_URL_PROPERTY, server.url())
        com.dornerio.tbapp.TestNetwork.online()
    }

    @After
    fun stop() {
        server.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    private fun apply(code: String): Pair<CouponCodeApplyDialogFragment, CouponSelectionViewModel> {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val dialog = CouponCodeApplyDialogFragment.newInstance(
            CouponCodeApplyDialogFragment.CouponCodeExtras("crs-quant", "course")
        )
        dialog.show(activity.supportFragmentManager, "coupon")
        shadowOf(Looper.getMainLooper()).idle()
        val shared = ViewModelProvider(activity).get(CouponSelectionViewModel::class.java)
        dialog.requireView().findViewById<EditText>(R.id.redeem_coupon_code_et).setText(code)
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        dialog.requireView().findViewById<android.view.View>(R.id.coupon_code_button).performClick()
        val until = System.currentTimeMillis() + 15000
        while (shared.couponResponse.value == null && dialog.isAdded && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return dialog to shared
    }

    @Test
    fun aKnownCouponIsAppliedAndClosesTheDialog() {
        val (dialog, shared) = apply("WELCOME 10")
        assertEquals("WELCOME10", shared.couponResponse.value?.couponCode)
        assertTrue(!dialog.isAdded)
    }

    @Test
    fun anUnknownCouponIsNotApplied() {
        val (dialog, shared) = apply("NOSUCHCODE")
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shared.couponResponse.value)
        assertTrue(dialog.isAdded)
    }
}
