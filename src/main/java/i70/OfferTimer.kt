package i70

import com.dornerio.tbapp.models.events.EventGsonTBPasses
import com.dornerio.tbapp.models.events.UserPassDetailsData
import com.dornerio.tbapp.models.mockTest.TestPassNoticeItem
import java.util.Date

/** The offer notice above the passes for a student without a pass. */
object OfferTimer {

    /** A notice naming the first pass with a running offer; null when no offer runs. */
    @JvmStatic
    fun offerNotice(passes: EventGsonTBPasses, user: UserPassDetailsData?): TestPassNoticeItem? {
        val now = Date()
        val pass = passes.data.tbPasses.firstOrNull {
            it.offers.lightningDeal.isOfferActive(now) || it.offers.normalDeal.isOfferActive(now)
        } ?: return null
        return TestPassNoticeItem("Offer running on ${pass.title}", "Get pass")
    }
}
