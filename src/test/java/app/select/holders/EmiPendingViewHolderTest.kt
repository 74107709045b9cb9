/*
 * Hosts SelectFragment in a themed activity with s1 signed in to a local BackendServer whose only
 * EMI has an unpaid instalment due in ten days. The test polls until the fragment's list binds an
 * EmiPendingViewHolder. It then advances the clock, taps the holder's details area and checks that
 * the "EmiDetails" bottom sheet shows the product name.
 */
package app.select.holders

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.coursecategory.SelectFragment
import com.dornerio.tbapp.R
import com.dornerio.tbapp.network.BaseRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import sheets.EmiDetailsBottomSheet
import stub.backend.BackendServer
import study.StudyScreens
import java.time.Duration
import java.time.Instant
import java.time.temporal.ChronoUnit

/** The select page's banner for an instalment due opens the instalment's details. */
@RunWith(RobolectricTestRunner::class)
class EmiPendingViewHolderTest {
    /**
     * Nullable so that stop still works when the test fails before the server is assigned.
     */
    private var backend: BackendServer? = null

    @After
    fun stop() {
        backend?.close()
        System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
    }

    @Test
    fun anInstalmentDueInTenDaysOpensItsDetails() {
        // Truncating to whole seconds keeps fractional seconds out of the timestamp written into
        // the JSON.
        val dueOn = Instant.now().plus(Duration.ofDays(10)).truncatedTo(ChronoUnit.SECONDS)
        // i1 is paid, and only i2 is unpaid and listed in duePayments.
        backend = StudyScreens.signedIn("""{"students":[{"_id":"s1"}],"emis":[{"_id":"e1","studentId":"s1","productId":"c1",
            "productName":"Quant select","pendingAmount":3000,"gracePeriod":3,"duePayments":["i2"],
            "instalmentPayments":[{"instalmentId":"i1","installmentNumber":1,"status":"paid","dueOn":"2024-01-01T00:00:00Z"},
                {"instalmentId":"i2","installmentNumber":2,"status":"unpaid","dueOn":"$dueOn"}]}]}""").first
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.AppTheme) }.setup()
        val activity = controller.get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, SelectFragment.newInstance()).commitNow()
        val root = activity.window.decorView
        // Each poll forces a layout so the RecyclerView creates and binds its child views.
        val banner = StudyScreens.waitFor {
            StudyScreens.layout(root)
            // Evaluates to null until a bound child holds an EmiPendingViewHolder, which keeps
            // waitFor polling.
            root.findViewById<RecyclerView>(R.id.tbSelectRv)?.let { list ->
                (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<EmiPendingViewHolder>().firstOrNull()
            }
        }
        // a user taps later than the double-tap window after the page shows
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        banner.itemView.findViewById<View>(R.id.detailsCl).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast fails if no fragment with the "EmiDetails" tag was added.
        val details = activity.supportFragmentManager.findFragmentByTag("EmiDetails") as EmiDetailsBottomSheet
        assertEquals("Quant select", details.requireView().findViewById<TextView>(R.id.titleTv).text.toString())
        // Tearing the activity down here ends its work before stop closes the server.
        controller.pause().stop().destroy()
    }
}
