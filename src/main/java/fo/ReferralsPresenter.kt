/*
 * Fetches the referred users' data through the repository in a coroutine and reports loading, the
 * result or an error message to the fragment. Building the presenter links it to the view and
 * starts the first request at once.
 */
package fo

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.dornerio.tbapp.repo.repositories.ModuleMapper
import kotlinx.coroutines.launch
import zn.ReferralsFragment

/** Loads the student's referral earnings into [view]; the fragment asks again on retry. */
class ReferralsPresenter(
    private val activity: FragmentActivity,
    private val repository: ModuleMapper,
    private val view: ReferralsFragment
) {
    init {
        view.presenter = this
        load()
    }

    fun load() {
        view.showLoading()
        // The coroutine runs in the activity's lifecycleScope, so it is cancelled when the
        // activity is destroyed.
        activity.lifecycleScope.launch {
            try {
                view.showEarnings(repository.getReferredUsers().data)
            } catch (e: Exception) {
                view.showError(e.localizedMessage ?: "Could not load your referrals")
            }
        }
    }
}
