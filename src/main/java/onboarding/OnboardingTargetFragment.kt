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
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(view.id, OnboardingFragment.newInstance()).commit()
        }
    }
}
