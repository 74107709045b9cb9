package review

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory

/** Asks Google Play for its in-app review sheet; Play decides whether it shows. */
object ReviewHelper {
    @JvmStatic
    fun requestReview(activity: Activity) {
        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful && !activity.isFinishing) manager.launchReviewFlow(activity, request.result)
        }
    }
}
