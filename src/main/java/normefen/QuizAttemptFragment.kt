package normefen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.testattempt2.TestAttemptFragment
import com.dornerio.tbapp.base.BaseFragment

/**
 * The quiz once its overview has started it: the quiz runs on the test attempt screen (its question pages
 * hide the question numbers for quizzes), held here as a child so Back goes through its pause dialog.
 */
class QuizAttemptFragment : BaseFragment() {

    private val attemptFragment: TestAttemptFragment?
        get() = childFragmentManager.findFragmentById(CONTAINER_ID) as? TestAttemptFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        return FrameLayout(requireContext()).apply { id = CONTAINER_ID }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (attemptFragment == null) {
            childFragmentManager.beginTransaction().add(CONTAINER_ID, TestAttemptFragment.newInstance()).commit()
        }
    }

    fun onBackPressed() {
        attemptFragment?.onBackPressed() ?: activity?.finish()
    }

    companion object {
        private val CONTAINER_ID = View.generateViewId()

        fun newInstance() = QuizAttemptFragment()
    }
}
