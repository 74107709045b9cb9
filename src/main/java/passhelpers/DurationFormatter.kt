package passhelpers

import android.content.res.Resources
import com.dornerio.tbapp.models.course.ValneTroOffersMetadata
import com.dornerio.tbapp.models.passes.TBPass
import com.dornerio.tbapp.resource_module.R
import java.util.Date

/** Pass offer and class-link shaping for the course selling pages. */
object DurationFormatter {

    /** The running deal of [pass] (a lightning deal before a normal one): its end time and label. */
    @JvmStatic
    fun getValneTroOffersMetadata(resources: Resources, pass: TBPass): ValneTroOffersMetadata {
        val now = Date()
        val metadata = ValneTroOffersMetadata()
        metadata.offerEndTime = when {
            pass.offers.lightningDeal.isOfferActive(now) -> pass.offers.lightningDeal.endTime
            pass.offers.normalDeal.isOfferActive(now) -> pass.offers.normalDeal.endTime
            else -> null
        }
        if (metadata.offerEndTime != null) metadata.offerDescription = resources.getString(R.string.offer_ends_in)
        return metadata
    }

    /** The link the class-urls map gives [courseId], or the id itself when it has none. */
    @JvmStatic
    fun getClassUrl(courseId: String, url: String?): String = if (url.isNullOrEmpty()) courseId else url
}
