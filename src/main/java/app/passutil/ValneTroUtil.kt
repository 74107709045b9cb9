package app.passutil

import com.dornerio.tbapp.models.course.ValneTro
import com.dornerio.tbapp.models.course.ValneTroMetadata

/** The course passes a selling page offers. */
object ValneTroUtil {
    /** The one pass on offer, as payment takes it: paid for by its course id, at its full price, with the page's coupon. */
    fun getSinglePass(valneTroMetadata: ValneTroMetadata): ValneTro = ValneTro().apply {
        passId = valneTroMetadata.courseIdOFSinglePass.orEmpty()
        newFullPrice = valneTroMetadata.newFullPriceOfSinglePass
        couponCode = valneTroMetadata.couponCode
    }
}
