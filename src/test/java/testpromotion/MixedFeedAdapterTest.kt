/*
 * Both tests build a bare AppCompatActivity with the app theme, give a MixedFeedAdapter to a
 * RecyclerView and submit items of different classes. The first test lays the list out tall enough
 * for all four rows and reads each row's text by that row's own view id. It then clicks the
 * notice's CTA and expects the same notice to reach the page view model. The second test drives
 * the adapter by hand: one holder is bound to an outlier result and then rebound to a normal one,
 * and it must match a holder bound only to the normal result.
 */
package testpromotion

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pass.CouponPassViewModel
import app.scholarship.views.MiniAnalysisViewHolder
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.dashboard.PassHeading
import com.dornerio.tbapp.models.dashboard.PassesTestPassStart
import com.dornerio.tbapp.models.dashboard.TestPassStartsFrom
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.models.tbPassBottomSheet.TBPassBottomSheetCTA
import com.dornerio.tbapp.models.tests.miniAnalysis.MiniAnalysisResponse
import com.dornerio.tbapp.repo.repositories.TestPassRepository
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * A mixed list: each item class gets its own row (layout, holder and bind must agree), and the
 * ended pass's notice asks to renew the pass. A result card reused after an unfair attempt shows the
 * next result as a fresh card does.
 */
@RunWith(RobolectricTestRunner::class)
class MixedFeedAdapterTest {

    @Test
    fun eachItemGetsItsRowAndAnEndedPassNoticeAsksToRenew() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup() so that views inflated from now on resolve the app's
        // theme attributes.
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val pageViewModel = TestPromotionViewModel(activity.resources)
        val passViewModel = CouponPassViewModel(TestPassRepository(activity.resources))
        val yearly = TBPass(title = "Yearly", cost = 999, durationInDays = 365)
        // The CTA row is expected to name this selected pass ("Buy Yearly Pass").
        passViewModel.setSelectedPass(yearly)
        // The first argument is true here and false in the other test; "e1" is later found as the
        // itemId of the heading's pass.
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
        // Runs whatever the list update posted to the main thread before the layout pass.
        shadowOf(Looper.getMainLooper()).idle()
        // Width and height are measured UNSPECIFIED, and a 6000-pixel layout leaves room for all
        // four rows, so child index i is list position i.
        list.measure(0, 0); list.layout(0, 0, 1080, 6000)

        assertEquals("Your pass has ended", list.getChildAt(0).findViewById<TextView>(R.id.title).text.toString())
        assertEquals("Yearly", list.getChildAt(1).findViewById<TextView>(R.id.pass_card_title_tv).text.toString())
        assertEquals("Buy Yearly Pass", list.getChildAt(2).findViewById<TextView>(R.id.buy_pass_tv).text.toString())
        // The heading row shows the title of the cheapest pass inside PassHeading.
        assertEquals("Monthly", list.getChildAt(3).findViewById<TextView>(R.id.title).text.toString())
        // Binding the heading writes the adapter's "e1" into that pass's itemId.
        assertEquals("e1", cheapest.itemId)

        list.getChildAt(0).findViewById<TextView>(R.id.cta).performClick()
        // assertSame requires the very object that was submitted, not an equal copy.
        assertSame(notice, pageViewModel.testPassNoticeUpdate.value)
    }

    @Test
    fun aResultCardReusedAfterAnUnfairAttemptLooksLikeAFreshOne() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val adapter = MixedFeedAdapter(
            false, "Mock 1", activity.resources, activity, CouponPassViewModel(TestPassRepository(activity.resources)),
            activity.supportFragmentManager, TestPromotionViewModel(activity.resources), "e1", "LiveTestPromotions", activity.lifecycle
        )
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // Both results carry the same numbers apart from tid and isOutlier, so any difference
        // between the cards can only come from the outlier flag.
        fun result(tid: String, outlier: Boolean) = Gson().fromJson("""{"data":{"miniAnalysis":{"type":"TEST","tid":"$tid",
            "rank":12,"totalStudents":300,"isOutlier":$outlier,"correct":10,"wrong":2,"totalQues":20,"maxMarks":40,"marks":18.0}}}""",
            MiniAnalysisResponse::class.java)
        // With no list yet, ListAdapter applies the first list at once, so positions 0 and 1 can
        // be read without idling.
        adapter.submitList(listOf(result("t1", true), result("t2", false)))

        // one card bound to the unfair attempt, then reused for the next result, beside a card bound to that result only
        val reused = adapter.createViewHolder(list, adapter.getItemViewType(0)) as MiniAnalysisViewHolder
        adapter.bindViewHolder(reused, 0)
        // Rebinding the same holder to position 1 is what a card goes through when it is reused
        // for another item.
        adapter.bindViewHolder(reused, 1)
        val fresh = adapter.createViewHolder(list, adapter.getItemViewType(1)) as MiniAnalysisViewHolder
        adapter.bindViewHolder(fresh, 1)

        // Gathers the sizes, margins, drawable, colour and text that an outlier bind may leave
        // behind on the card.
        fun looks(card: MiniAnalysisViewHolder) = with(card.binding) {
            val remark = remarkTv.layoutParams as ViewGroup.MarginLayoutParams
            listOf(rankTv.minWidth, rankTv.maxWidth, remark.marginStart, remark.bottomMargin, remarkTv.textSize,
                participantsIv.drawable?.constantState, participantsTv.currentTextColor, participantsTv.textSize, participantsTv.text.toString())
        }
        // The two cards match only if binding the normal result resets everything that the outlier
        // bind changed.
        assertEquals(looks(fresh), looks(reused))
        // Ends the activity's lifecycle, which the adapter was given at construction.
        controller.pause().stop().destroy()
    }
}
