package app.tests

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The exam screen's "Tests" tab page: an empty list, as no adapter in the build draws the items of
 * ExamScreenViewModel's test tab list (examscreen.ExamScreenAdapter has holders for none of them).
 */
class TestsFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    companion object {
        fun newInstance(bundle: Bundle) = TestsFragment().apply {
            arguments = Bundle(bundle).apply {
            }
        }
    }
}
