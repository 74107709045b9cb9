package com.dornerio.tbapp.ca_module

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.dornerio.tbapp.ca_module.model.EventPlayNews
import com.dornerio.tbapp.ca_module.model.MediaPlayerData
import com.dornerio.tbapp.ca_module.model.TTSEventsHandler
import newscards.NewsCardsAdapter

/** Shows on the news cards how reading them aloud goes: loading, progress, and back to idle. */
object NewsActions {

    /** Whether a card is being read aloud now; a tap on a card then stops it instead of playing. */
    var newsPlaying = false

    fun initNewsView(view: View?, activity: Activity) {
        view ?: return
        view.findViewById<ProgressBar>(R.id.news_card_progress).apply {
            visibility = View.VISIBLE
            isIndeterminate = true
        }
        view.findViewById<ImageView>(R.id.news_card_play_iv).setImageResource(android.R.drawable.ic_media_pause)
    }

    fun updateNewsProgress(
        view: View?, activity: Activity, currState: Int, playbackPos: Int, bufState: Int, duration: Int,
        data: MediaPlayerData?, currentNews: EventPlayNews?
    ) {
        newsPlaying = currState == TTSEventsHandler.STATE_PLAYING
        view ?: return
        view.findViewById<ProgressBar>(R.id.news_card_progress).apply {
            visibility = View.VISIBLE
            isIndeterminate = duration <= 0
            max = duration
            progress = playbackPos
            secondaryProgress = duration * bufState / 100
        }
    }

    /** The card at [position] goes back to idle: no progress, a play icon. */
    fun updateNewsPosition(activity: Activity, currentNews: EventPlayNews?, position: Int) {
        newsPlaying = false
        val view = (currentNews?.adapter as? NewsCardsAdapter)?.getView(position) ?: return
        view.findViewById<ProgressBar>(R.id.news_card_progress).visibility = View.GONE
        view.findViewById<ImageView>(R.id.news_card_play_iv).setImageResource(android.R.drawable.ic_media_play)
    }

    /** Another card started being read: it shows as loading. */
    fun updateNewsData(activity: Activity, data: MediaPlayerData?, currentNews: EventPlayNews?) {
        data ?: return
        initNewsView((currentNews?.adapter as? NewsCardsAdapter)?.getView(data.position), activity)
    }
}
