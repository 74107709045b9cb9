package com.dornerio.tbapp.orderSummary

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.TransactionRecieptBundle
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.payment.PaymentModule
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** A transaction's receipt, asked for on the payment channel, opens its order summary: the payment logged under its id. */
@RunWith(RobolectricTestRunner::class)
class OrderSummaryActivityTest {

    @Test
    fun receiptOpensTheOrderSummaryOfTheTransaction() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1"}],
            "paymentLogs":[{"studentId":"s1","txn_id":"txn-9","products":"c1","amount":499,"pg":"razorpay"},
                           {"studentId":"s1","txn_id":"txn-5","products":"c2","amount":99,"pg":"razorpay"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val screen = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            PaymentModule.publishPaymentChannelData(screen to TransactionRecieptBundle("txn-9"))
            shadowOf(Looper.getMainLooper()).idle()
            val opened = shadowOf(screen).nextStartedActivity
            assertEquals(OrderSummaryActivity::class.java.name, opened.component!!.className)
            val activity = Robolectric.buildActivity(OrderSummaryActivity::class.java, opened).setup().get()

            val root = activity.window.decorView
            val deadline = System.currentTimeMillis() + 10_000
            while (find(root, "Order txn-9") == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(find(root, "Order txn-9"))
            assertNotNull(find(root, "Amount: ₹ 499.0"))
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }

    private fun find(view: View, text: String): TextView? = when {
        view is TextView && view.text.toString() == text && view.isShown -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }
}
