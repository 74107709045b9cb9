package doubtdetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import com.dornerio.tbapp.doubt.R
import com.dornerio.tbapp.models.bundles.activities.DoubtBundle
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import kotlinx.coroutines.launch

/** One doubt: loads it by the bundle's doubt id and shows its text and up-votes. */
class DoubtFragment : Fragment() {

    companion object {
        const val tag = "DoubtFragment"

        fun newInstance(doubtBundle: DoubtBundle) = DoubtFragment().apply {
            arguments = Bundle().apply { putParcelable("doubt_bundle", doubtBundle) }
        }
    }

    private val repo by lazy { DoubtRepository() }
    private val scope = MainScope()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.doubt_details_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bundle = arguments?.getParcelable<DoubtBundle>("doubt_bundle") ?: return
        scope.launch {
            val doubt = runCatching { repo.api.getDoubt(bundle.doubtId).data }.getOrNull()
            view.findViewById<View>(R.id.progress_bar).visibility = View.GONE
            view.findViewById<TextView>(R.id.doubt_text).text = doubt?.text ?: getString(R.string.something_went_wrong)
            view.findViewById<TextView>(R.id.up_votes).text = doubt?.let { "${it.upVotes}" } ?: ""
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}
