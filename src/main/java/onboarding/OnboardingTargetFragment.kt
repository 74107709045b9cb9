/*
 * Hosts the onboarding fragment as a child in a frame whose generated view id is saved with the
 * instance state. A recreated fragment therefore reuses the same container id, and the restored
 * child finds its container again.
 */
package onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.onboarding.OnboardingFragment

/** Target step of onboarding for builds that open on it: hosts the exam picker as its child. */
class OnboardingTargetFragment : Fragment() {

    companion object {
        fun newInstance(): OnboardingTargetFragment = OnboardingTargetFragment()

        private const val KEY_CONTAINER_ID = "onboarding_target_container_id"
    }

    private var containerId = View.NO_ID

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = savedInstanceState?.getInt(KEY_CONTAINER_ID, View.NO_ID)?.takeIf { it != View.NO_ID }
                ?: View.generateViewId()
            containerId = id
        }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs only on a first creation: after recreation the child manager restores the
        // child itself, and replacing here would swap it for a fresh one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(view.id, OnboardingFragment.newInstance()).commit()
        }
    }
}
