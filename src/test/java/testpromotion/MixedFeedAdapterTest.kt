package testpromotion

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pass.CouponPassViewModel
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.dashboard.PassHeading
import com.dornerio.tbapp.models.dashboard.PassesTestPassStart
import com.dornerio.tbapp.models.dashboard.TestPassStartsFrom
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.tbPassBottomSheet.TBPassBottomSheetCTA
import com.dornerio.tbapp.repo.repositories.TestPassRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A mixed list: each item class gets its own row (layout, holder and bind must agree), and the
 * ended pass's notice asks to renew the pass.
 */
@RunWith(RobolectricTestRunner::class)
class MixedFeedAdapterTest {

    @Test
    fun eachItemGetsItsRowAndAnEndedPassNoticeAsksToRenew() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val pageViewModel = TestPromotionViewModel(activity.resources)
        val passViewModel = CouponPassViewModel(TestPassRepository(activity.resources))
        val yearly = TBPass(title = "Yearly", cost = 999, durationInDays = 365)
        passViewModel.setSelectedPass(yearly)
        val adapter = MixedFeedAdapter(
            true, "Mock 1", activity.resources, activity, passViewModel,
            activity.supportFragmentManager, pageViewModel, "e1", "LiveTestPromotions", activity.lifecycle
        )
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        val notice = TestPassNoticeItem(subTitle = "Your pass has ended", cta = "Renew", expired = true)
        val cheapest = TBPass(title = "Monthly", newPricePerMonth = 199)
        adapter.submitList(listOf(
            notice,
            yearly,
            TBPassBottomSheetCTA(),
            PassHeading(PassesTestPassStart(testPassStartsFrom = TestPassStartsFrom(cheapest)))
        ))
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0); list.layout(0, 0, 1080, 6000)

        assertEquals("Your pass has ended", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Yearly", list.getChildAt(1).findViewById<TextView>(R.id.pass_card_title_tv).text.toString())
        assertEquals("Buy Yearly Pass", list.getChildAt(2).findViewById<TextView>(R.id.buy_pass_tv).text.toString())
        assertEquals("Monthly", list.getChildAt(3).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("e1", cheapest.itemId)

        list.getChildAt(0).findViewById<TextView>(R.id.cta).performClick()
        assertSame(notice, pageViewModel.testPassNoticeUpdate.value)
    }
}
