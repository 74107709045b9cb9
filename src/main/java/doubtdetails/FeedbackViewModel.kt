package doubtdetails

import com.dornerio.tbapp.models.bundles.activities.DoubtBundle

/** The quickly solved doubt's page: the doubt with its answer, shown by DoubtFragment. */
object FeedbackViewModel {
    fun newInstance(doubtBundle: DoubtBundle) = DoubtFragment.newInstance(doubtBundle)
}
