package com.dornerio.tbapp.allPayments.activity

import android.app.Activity
import android.os.Looper
import app.allpayments.AllPaymentFragment
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/**
 * Checkout: the screen lists the ways to pay the backend offers for the product; the payment
 * service (a stand-in that refuses every start) fails, so the screen closes unpaid.
 */
@RunWith(RobolectricTestRunner::class)
class AllPaymentsActivityTest {

    @Test
    fun showsPaymentOptionsAndEndsUnpaid() {
        val store = Store.of(JsonParser.parseString(
            """{"paymentMediums":[
                {"_id":"pm-card","id":"card","title":"Credit / Debit card","paymentUiType":"card","cardItems":[]},
                {"_id":"pm-nb","id":"netbanking","title":"Net banking","paymentUiType":"netbanking",
                 "cardItems":[{"id":"NB_SBI","title":"State Bank of India","shortTitle":"SBI"}]}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val product = ToPurchaseModel(500, 800, "Bank PO pass", "pass-1", "globalPass", null, null, null, null,
                productCategory = "course", costWithoutCoupon = 500)
            val intent = AllPaymentsActivity.createIntent(RuntimeEnvironment.getApplication(), product)
            val controller = Robolectric.buildActivity(AllPaymentsActivity::class.java, intent).setup()
            val fragment = controller.get().supportFragmentManager.findFragmentByTag("allPaymentFragment") as AllPaymentFragment

            val deadline = System.currentTimeMillis() + 10_000
            while (fragment.adapter.itemCount == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(listOf("Credit / Debit card", "Net banking"), fragment.adapter.currentList.map { it.title })

            val activity = controller.get()
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            assertEquals("payment_juspay_init_failed", shadowOf(activity).resultIntent.getStringExtra("payment_result"))
        }
    }
}
