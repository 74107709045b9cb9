package newscards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.dornerio.tbapp.ca_module.NewsActions
import com.dornerio.tbapp.ca_module.R
import com.dornerio.tbapp.ca_module.model.EventPlayNews
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.NewsRepo
import de.greenrobot.event.EventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's news cards in the student's language, one at a time. A left swipe on a card moves to
 * the next one; a tap starts or stops reading the current card aloud.
 */
class NewsCardsFragment : Fragment(), NewsCardActionListener {

    private val adapter = NewsCardsAdapter(this)
    private var pager: ViewPager2? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_news_cards, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        pager = view.findViewById<ViewPager2>(R.id.news_cards_vp).also {
            it.adapter = adapter
            // Cards move only on the swipe the card's gesture listener reports.
            it.isUserInputEnabled = false
        }
        val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        NewsRepo().getNewsCards(date, MySharedPreferences.getLanguage(), true).observe(viewLifecycleOwner) { resource ->
            resource.data?.let { adapter.notes = it }
        }
    }

    /** Shows the card being read. */
    fun updateCurrentNote(position: Int) {
        pager?.currentItem = position
    }

    fun onSwipe() {
        val pager = pager ?: return
        val next = pager.currentItem + 1
        if (next >= adapter.itemCount) return
        // The card swiped away stops being read.
        EventBus.getDefault().post(EventPlayNews(EventPlayNews.Action.STOP_WHILE_LOADING, pager.currentItem, adapter.notes, adapter))
        pager.currentItem = next
    }

    override fun onSingleTap() {
        val pager = pager ?: return
        val action = if (NewsActions.newsPlaying) EventPlayNews.Action.STOP else EventPlayNews.Action.PLAY
        EventBus.getDefault().post(EventPlayNews(action, pager.currentItem, adapter.notes, adapter))
    }

    companion object {
        fun newInstance(): NewsCardsFragment = NewsCardsFragment()
    }
}
