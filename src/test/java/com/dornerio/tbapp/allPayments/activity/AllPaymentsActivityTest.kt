/*
 * Drives the checkout activity under Robolectric against a BackendServer seeded from a JSON Store,
 * then checks what the payment fragment and its dialogs and sheets show. Each test points the
 * process-wide api.base.url property at the server, marks the device online, builds the activity
 * from an intent made by createIntent, and looks up the fragment by its tag. Work done off the
 * main thread reaches the UI only when the main looper is idled, so every wait polls: sleep 20 ms,
 * idle, test again, for up to 10 s. The backend field holds a server started by checkout or by the
 * pass test so that the After method can close it, while the first test closes its own server with
 * use.
 */
package com.dornerio.tbapp.allPayments.activity

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import app.allpayments.AllPaymentFragment
import app.allpayments.NewCardFragment
import app.velvalin.ui.VelvaLinBottomSheet
import com.dornerio.tbapp.allPayments.fragment.CouponAppliedDialog
import com.dornerio.tbapp.allPayments.fragment.PaymentLoadingDialog
import com.dornerio.tbapp.models.velviRa.Emi
import couponsheet.CouponBottomSheetFragment
import androidx.lifecycle.ViewModelProvider
import app.pass.CouponPassViewModel
import com.dornerio.tbapp.models.bundles.DynamicCouponBundle
import org.robolectric.shadows.ShadowToast
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.payment.ToPurchaseModel
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import stub.backend.BackendServer
import stub.backend.Store

/**
 * Checkout: the screen lists the ways to pay the backend offers for the product; the payment
 * service (a stand-in that refuses every start) fails, so the screen closes unpaid. A coupon the
 * backend knows reprices the product and shows the applied dialog, an unknown one the backend's answer; EMI plans explain themselves; a new
 * card is looked up by its first digits before it can be paid with.
 */
@RunWith(RobolectricTestRunner::class)
class AllPaymentsActivityTest {

    /**
     * Seeds two payment mediums, the second with one net-banking card item; the expected titles
     * follow the order of the mediums in the seed.
     */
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
            // The loading dialog shows while the payment service is starting.
            val loading = ShadowDialog.getShownDialogs().filterIsInstance<PaymentLoadingDialog>().single()
            // The cast fails the test if the fragment under this tag is of another type, and
            // findFragmentByTag returns null if none was added under it.
            val fragment = controller.get().supportFragmentManager.findFragmentByTag("allPaymentFragment") as AllPaymentFragment

            // Same poll as waitFor, written out: idling the main looper lets posted results reach
            // the adapter; on timeout the loop just ends and the next assertion reports the empty
            // list.
            val deadline = System.currentTimeMillis() + 10_000
            while (fragment.adapter.itemCount == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertEquals(listOf("Credit / Debit card", "Net banking"), fragment.adapter.currentList.map { it.title })

            // By the time the list is filled, the payment service's start has already failed, so
            // the assertions expect the dialog gone, the activity finishing, RESULT_CANCELED and
            // the failure code in the payment_result extra.
            val activity = controller.get()
            assertFalse(loading.isShowing)
            assertTrue(activity.isFinishing)
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
            assertEquals("payment_juspay_init_failed", shadowOf(activity).resultIntent.getStringExtra("payment_result"))
        }
    }

    /**
     * Polls done every 20 ms, idling the main looper between tries so posted callbacks run; after
     * 10 s of wall-clock time it gives up without failing, leaving the caller's next assertion to
     * report the problem.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Stays null in tests that never start a server through this field, and stopBackend then does
     * nothing.
     */
    private var backend: BackendServer? = null

    @After
    fun stopBackend() {
        backend?.close()
    }

    /**
     * Starts a server from data, records it in backend, points the app at it, goes online, opens
     * checkout for product and returns the payment fragment. The property and connectivity are set
     * before setup, which takes the activity through create, start and resume.
     */
    private fun checkout(product: ToPurchaseModel, data: String): AllPaymentFragment {
        val backend = BackendServer.start(Store.of(JsonParser.parseString(data).asJsonObject)).also { backend = it }
        System.setProperty("api.base.url", backend.url())
        TestNetwork.online()
        val intent = AllPaymentsActivity.createIntent(RuntimeEnvironment.getApplication(), product)
        val activity = Robolectric.buildActivity(AllPaymentsActivity::class.java, intent).setup().get()
        // A tap within 0.6 s of boot is taken as a double tap; a user taps later than that.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        return activity.supportFragmentManager.findFragmentByTag("allPaymentFragment") as AllPaymentFragment
    }

    /**
     * WELCOME10 is 10% off and valid only for crs-quant, the product bought here. The expected 899
     * matches 999 less 99.9 with the fraction dropped, and the dialog's 1100 matches the old cost
     * 1999 minus 899.
     */
    @Test
    fun validCouponRepricesAndShowsTheAppliedDialog() {
        val fragment = checkout(
            ToPurchaseModel(999, 1999, "Quantitative Aptitude Course", "crs-quant", "course", null, null, null, null,
                productCategory = "selectCourse", costWithoutCoupon = 999),
            """{"products":[{"_id":"crs-quant","type":"course","title":"Quantitative Aptitude Course","cost":999,"oldCost":1999}],
                "coupons":[{"_id":"WELCOME10","discountPercent":10,"validFor":["crs-quant"]}],
                "paymentMediums":[{"_id":"pm-card","id":"card","title":"Credit / Debit card","paymentUiType":"card","cardItems":[]}]}""")
        // The coupon sheet opens as a child fragment of the payment fragment, which is where the
        // wait looks for it.
        fragment.binding.couponCodeLayout.moreOfferTv.performClick()
        waitFor { fragment.childFragmentManager.fragments.any { it is CouponBottomSheetFragment } }
        // The sheet's root is read by child index: 0 is the code field, 1 the apply button and 2
        // the message line; reordering the sheet's views breaks these casts.
        val sheet = fragment.childFragmentManager.fragments.first { it is CouponBottomSheetFragment }.requireView() as LinearLayout
        (sheet.getChildAt(0) as EditText).setText("WELCOME10")
        (sheet.getChildAt(1) as Button).performClick()

        // Waits until the applied dialog is the latest shown, then reads the repriced cost and the
        // code from the fragment before checking the dialog's own text.
        waitFor { ShadowDialog.getLatestDialog() is CouponAppliedDialog }
        assertEquals("\u20b9 899", fragment.binding.tvCost.text.toString())
        assertEquals("WELCOME10", fragment.binding.tvCouponCode.text.toString())
        val dialog = ShadowDialog.getLatestDialog() as CouponAppliedDialog
        assertEquals("\u20b9 1100", dialog.binding.discountTv.text.toString())
        assertEquals("10% off", dialog.binding.couponDetailsTv.text.toString())
    }

    /**
     * The store holds no coupons, so NOSUCHCODE matches nothing and the backend's message is
     * expected in the sheet's third child.
     */
    @Test
    fun unknownCouponShowsTheRepliesMessage() {
        val fragment = checkout(
            ToPurchaseModel(999, 1999, "Quantitative Aptitude Course", "crs-quant", "course", null, null, null, null,
                productCategory = "selectCourse", costWithoutCoupon = 999),
            """{"paymentMediums":[{"_id":"pm-card","id":"card","title":"Credit / Debit card","paymentUiType":"card","cardItems":[]}]}""")
        fragment.binding.couponCodeLayout.moreOfferTv.performClick()
        waitFor { fragment.childFragmentManager.fragments.any { it is CouponBottomSheetFragment } }
        val sheet = fragment.childFragmentManager.fragments.first { it is CouponBottomSheetFragment }.requireView() as LinearLayout
        (sheet.getChildAt(0) as EditText).setText("NOSUCHCODE")
        (sheet.getChildAt(1) as Button).performClick()
        val message = sheet.getChildAt(2) as TextView
        // Waits for any message text at all, then checks it word for word.
        waitFor { message.text.isNotEmpty() }
        assertEquals("Invalid coupon code", message.text.toString())
    }

    @Test
    fun passCouponAfterThePassesFailedToLoadIsNotApplicable() {
        // Seeds pass p1 and a coupon valid only for it; the server is kept in backend so
        // stopBackend closes it.
        val backend = BackendServer.start(Store.of(JsonParser.parseString(
            """{"products":[{"_id":"p1","type":"pass","title":"Monthly","cost":199,"oldCost":299,"durationInDays":30}],
                "coupons":[{"_id":"PASS10","discountPercent":10,"validFor":["p1"]}]}""").asJsonObject)).also { backend = it }
        System.setProperty("api.base.url", backend.url())
        // The phone is offline while the pass checkout opens, so its passes fail to load ...
        val product = ToPurchaseModel(199, 299, "Monthly", "p1", "testPass", null, null, null, null,
            productCategory = "globalPass", costWithoutCoupon = 199,
            dynamicCouponBundle = DynamicCouponBundle("testPass", "testPass", "p1"))
        val intent = AllPaymentsActivity.createIntent(RuntimeEnvironment.getApplication(), product)
        // The activity is set up before TestNetwork.online runs, so the device has no internet
        // capability when the passes are requested.
        val activity = Robolectric.buildActivity(AllPaymentsActivity::class.java, intent).setup().get()
        // ViewModelProvider on the activity hands back the CouponPassViewModel already kept in the
        // activity's store, if one was made under the default key; its pass list holds a Throwable
        // once loading has failed.
        val passes = ViewModelProvider(activity)[CouponPassViewModel::class.java]
        waitFor { passes.getPassList().value is Throwable }
        // ... and back online when the student applies a coupon for the pass.
        TestNetwork.online()
        // Moves the clock past the double-tap window, as checkout does.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        val fragment = activity.supportFragmentManager.findFragmentByTag("allPaymentFragment") as AllPaymentFragment
        fragment.binding.couponCodeLayout.moreOfferTv.performClick()
        waitFor { fragment.childFragmentManager.fragments.any { it is CouponBottomSheetFragment } }
        val sheet = fragment.childFragmentManager.fragments.first { it is CouponBottomSheetFragment }.requireView() as LinearLayout
        (sheet.getChildAt(0) as EditText).setText("PASS10")
        (sheet.getChildAt(1) as Button).performClick()

        // Online again and with a coupon valid for p1, the test still expects the not-applicable
        // toast, tying the refusal to the pass list that failed to load.
        waitFor { ShadowToast.getTextOfLatestToast() == "Coupon Code is not applicable" }
        assertEquals("Coupon Code is not applicable", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emiPlansOpenTheHowItWorksSheet() {
        // One plan of three entries of 340.0, which sum to the 1020.0 passed first; it * 30 gives
        // each entry's second argument 0, 30 and 60.
        val emi = Emi("emi-3", 1020.0, List(3) { Emi.EmiPaymentStructure(340.0, it * 30) })
        // The plan reaches the screen through the product's emis; the backend seed has only the
        // card medium.
        val fragment = checkout(
            ToPurchaseModel(999, 1999, "Quantitative Aptitude Course", "crs-quant", "course", null, null, null, null,
                productCategory = "selectCourse", costWithoutCoupon = 999, emis = listOf(emi)),
            """{"paymentMediums":[{"_id":"pm-card","id":"card","title":"Credit / Debit card","paymentUiType":"card","cardItems":[]}]}""")
        // isShown is true only when the view and every ancestor are visible, so this waits until
        // the instalment section is on screen.
        waitFor { fragment.binding.instalmentLayout.tvHowIt.isShown }
        val howIt = fragment.binding.instalmentLayout.tvHowIt
        assertEquals(fragment.getString(com.dornerio.tbapp.R.string.how_it_works), howIt.text.toString())
        howIt.performClick()
        // The how-it-works sheet opens as a child fragment of the payment fragment.
        waitFor { fragment.childFragmentManager.fragments.any { it is VelvaLinBottomSheet } }
        assertTrue(fragment.childFragmentManager.fragments.any { it is VelvaLinBottomSheet })
    }

    @Test
    fun newCardLooksUpTheCardBeforeProceeding() {
        // The seed's single card entry is keyed 411111, the first six digits of the number typed
        // below.
        val fragment = checkout(
            ToPurchaseModel(999, 1999, "Quantitative Aptitude Course", "crs-quant", "course", null, null, null, null,
                productCategory = "selectCourse", costWithoutCoupon = 999),
            """{"paymentMediums":[{"_id":"pm-card","id":"card","title":"Credit / Debit card","paymentUiType":"card","cardItems":[]}],
                "cardBins":[{"_id":"411111","type":"CREDIT","bank":"HDFC Bank","brand":"VISA"}]}""")
        // Waits for the mediums; the card medium is the only one, so it sits at position 0.
        waitFor { fragment.adapter.itemCount > 0 }
        val list = fragment.binding.rvPayments
        // Under Robolectric the list binds no view holders until it is measured and laid out, and
        // findViewHolderForAdapterPosition would return null; 1080 wide and up to 1920 tall gives
        // it room for its rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The new-card form is added to the fragment manager holding the payment fragment; waiting
        // for its view means its binding is ready to read.
        waitFor { fragment.parentFragmentManager.findFragmentByTag("NewCardFragment")?.view != null }
        val card = (fragment.parentFragmentManager.findFragmentByTag("NewCardFragment") as NewCardFragment).binding.layoutCard
        // Proceed starts disabled and is expected to turn on only once the number has been entered
        // and looked up.
        assertFalse(card.btnProceed.isEnabled)
        card.etCardNumber.setText("4111 1111 1111 1111")
        waitFor { card.btnProceed.isEnabled }
        assertTrue(card.btnProceed.isEnabled)
    }

    @Test
    fun newCardExpiryPastedWithoutTheSlashIsAnInvalidDate() {
        val fragment = checkout(
            ToPurchaseModel(999, 1999, "Quantitative Aptitude Course", "crs-quant", "course", null, null, null, null,
                productCategory = "selectCourse", costWithoutCoupon = 999),
            """{"paymentMediums":[{"_id":"pm-card","id":"card","title":"Credit / Debit card","paymentUiType":"card","cardItems":[]}],
                "cardBins":[{"_id":"411111","type":"CREDIT","bank":"HDFC Bank","brand":"VISA"}]}""")
        // Same path to the new-card form as the previous test.
        waitFor { fragment.adapter.itemCount > 0 }
        val list = fragment.binding.rvPayments
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor { fragment.parentFragmentManager.findFragmentByTag("NewCardFragment")?.view != null }
        val card = (fragment.parentFragmentManager.findFragmentByTag("NewCardFragment") as NewCardFragment).binding.layoutCard
        card.etCardNumber.setText("4111 1111 1111 1111")
        waitFor { card.btnProceed.isEnabled }
        // a pasted or autofilled expiry, five digits and no slash
        card.etExpiryOn.setText("12345")
        // The error is read from tilExpiryOn, the expiry field's layout, right after the text is
        // set, with no idle in between.
        val invalid = fragment.getString(com.dornerio.tbapp.R.string.invalid_date)
        assertEquals(invalid, card.tilExpiryOn.error?.toString())
        // and proceed checks the same field
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2))
        // The clock moved 2 s first so this tap is not taken as a double tap; idling runs the
        // click's posted work, and the error is expected to stay invalid_date rather than be
        // cleared.
        card.btnProceed.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(invalid, card.tilExpiryOn.error?.toString())
    }
}
