package app.quizzes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * The exam screen's "Quizzes" tab page. Its list (examscreen.ExamScreenAdapter over ExamScreenViewModel's
 * tab list) enters with that adapter's holders; until then the page is an empty list.
 */
class QuizzesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context) }

    companion object {
        fun newInstance(bundle: Bundle, from: String) = QuizzesFragment().apply {
            arguments = Bundle(bundle).apply {
                putString("from", from)
            }
        }
    }
}
