/*
 * Hosts a news card list and drives text-to-speech playback of its notes from play and stop events
 * posted on the EventBus. onCreate reads an optional id query parameter from the launching intent
 * and installs a NewsCardsFragment. onStart registers for events, initializes TextToSpeechHandler
 * and re-syncs the fragment's highlighted note with the handler. Each EventPlayNews reaches
 * onEventMainThread, which keeps the latest event in currentNews and lazily builds one
 * TTSEventsHandler whose callbacks pass progress and position changes to NewsActions on the UI
 * thread. ttsHandler and currentNews are shared by these callbacks and set back to null when
 * playback stops, so each use checks them first.
 */
package com.dornerio.tbapp.ca_module.views

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import zaldazo.Loader
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dornerio.tbapp.analytics.Analytics
import com.dornerio.tbapp.analytics.analytics_events.AnalyticsEvent2
import com.dornerio.tbapp.base.ui.activities.BaseActivity
import com.dornerio.tbapp.ca_module.NewsActions
import com.dornerio.tbapp.ca_module.R
import com.dornerio.tbapp.ca_module.customViews.TextToSpeechHandler
import com.dornerio.tbapp.ca_module.model.CACommon
import com.dornerio.tbapp.ca_module.model.EventPlayNews
import com.dornerio.tbapp.ca_module.model.MediaPlayerData
import com.dornerio.tbapp.ca_module.model.MediaPlayerHandler
import com.dornerio.tbapp.ca_module.model.MediaPlayerNotification
import com.dornerio.tbapp.ca_module.model.TTSEventsHandler
import com.dornerio.tbapp.prefs.MySharedPreferences
import de.greenrobot.event.EventBus
import newscards.NewsCardsAdapter
import newscards.NewsCardsFragment

open class CAActivity : BaseActivity() {

    /**
     * Created on the first PLAY event and set back to null by a full stop. A non-null value is
     * what marks playback as active for back presses and repeated PLAY events.
     */
    var ttsHandler: TTSEventsHandler? = null
    /**
     * The event being handled. Its pos is kept in step with the handler's current note number so
     * that later events can be compared against it.
     */
    var currentNews: EventPlayNews? = null
    /**
     * Assigned only in onStart, and only when the first fragment in the manager is a
     * NewsCardsFragment; otherwise it stays null and the callbacks skip the fragment update.
     */
    var currentFragment: Fragment? = null
        private set

    /**
     * Stays null when the intent has no data or no id parameter.
     */
    var queryId: String? = null

    private fun setupScreen() {
        // The fragment is shown first, and then any leftover handler is stopped; on a fresh
        // activity ttsHandler is still null, so stopTts does nothing.
        showNewsFragment()
        stopTts()
    }

    private fun showNewsFragment() {
        val fm: FragmentManager = supportFragmentManager
        val newsCardsFragment: NewsCardsFragment = NewsCardsFragment.newInstance()
        // replace removes any fragment already in ca_container_fl before adding the new one.
        fm.beginTransaction().replace(R.id.ca_container_fl, newsCardsFragment).commit()
    }

    private fun readIntentData() {
        intent?.data?.also {
            // getQueryParameter throws for non-hierarchical URIs, and the catch leaves queryId
            // null in that case; for a URI whose query is id=42, queryId becomes "42".
            try {
                queryId = it.getQueryParameter("id")
                queryId?.also { id -> Log.d("CAAPP", "ID = $id") }
            } catch (e: Exception) {
                //do nothing
            }
        }
    }

    private fun stopTts() {
        if (ttsHandler != null) {
            // Setting the field to null after stopping makes the next PLAY event build a fresh
            // handler.
            ttsHandler!!.stopMediaPlayingCompletely(true)
            ttsHandler = null
        }
    }

    /**
     * While a handler exists, a back press only stops playback, passing false. Otherwise the
     * speech engine is shut down, the media player released and the activity finished.
     * super.onBackPressed runs in both branches.
     */
    override fun onBackPressed() {
        if (ttsHandler != null) {
            ttsHandler!!.stopMediaPlayingCompletely(false)
            ttsHandler = null
        } else {
            // attach is given a new SilentLoaderOne, whose loading callbacks are empty, just
            // before shutdown.
            TextToSpeechHandler.attach(this, SilentLoaderOne())
            TextToSpeechHandler.shutdown()
            MediaPlayerHandler.releaseMediaPlayer()
            finish()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ca)
        // Tags Crashlytics reports with the email and mobile values stored in MySharedPreferences.
        FirebaseCrashlytics.getInstance().setCustomKey("email", MySharedPreferences.getEmail())
        FirebaseCrashlytics.getInstance().setCustomKey("mobile", MySharedPreferences.getMobile())
        readIntentData()
        setupScreen()
    }

    override fun onDestroy() {
        MediaPlayerNotification.removeNotifNow()
        super.onDestroy()
    }

    /**
     * EventBus calls this on the main thread for each EventPlayNews, but only between onStart and
     * onStop while the activity is registered.
     */
    fun onEventMainThread(event: EventPlayNews) {
        // Ignore a repeated play request for the note that is already being handled
        if (currentNews != null) {
            // Example: with note 3 playing, a new PLAY for pos 3 is dropped here. It still goes
            // through if the previous event was STOP_WHILE_LOADING or the handler has already been
            // cleared.
            if ((currentNews!!.pos == event.pos
                            && ttsHandler != null) && event.action == EventPlayNews.Action.PLAY && currentNews!!.action !== EventPlayNews.Action.STOP_WHILE_LOADING) {
                return
            }
        }
        // Assigned before the branch so that the handler callbacks and the STOP_WHILE_LOADING
        // branch see this event.
        currentNews = event


        when (event.action) {
            EventPlayNews.Action.PLAY -> {
                if (ttsHandler == null) {
                    // Built from the notes and position of the first PLAY event. Later PLAY events
                    // reuse it until a stop sets it back to null.
                    ttsHandler = object : TTSEventsHandler(this@CAActivity, currentNews!!.notes, currentNews!!.pos) {

                        override fun onSwipedNote(position: Int) {
                            // Callbacks switch to the UI thread with runOnUiThread before touching
                            // views.
                            runOnUiThread { NewsActions.updateNewsPosition(this@CAActivity, currentNews, position) }
                        }


                        override fun OnNewsInitialized(position: Int) {
                            if (currentNews == null) return
                            // The adapter is cast to NewsCardsAdapter, and getView(position)
                            // supplies the card view for the note being spoken.
                            val ads: NewsCardsAdapter = currentNews!!.adapter as NewsCardsAdapter
                            val view = ads.getView(position)
                            runOnUiThread { NewsActions.initNewsView(view, this@CAActivity) }
                        }

                        override fun onNewsProgressChanged(position: Int, currState: Int, bufState: Int, playbackPos: Int, duration: Int, data: MediaPlayerData?) {
                            if (currentNews == null) return
                            val ads = currentNews!!.adapter as NewsCardsAdapter

                            val view = ads.getView(position)
                            runOnUiThread { NewsActions.updateNewsProgress(view, this@CAActivity, currState, playbackPos, bufState, duration, data, currentNews) }

                        }

                        override fun onPlayingNewsDataChanged(data: MediaPlayerData?) {
                            if (ttsHandler == null) return
                            if (currentNews == null) return
                            // Resets the shared NewsActions.newsPlaying flag, which onResume also
                            // resets.
                            NewsActions.newsPlaying = false
                            if (currentFragment != null) {
                                if (currentFragment is NewsCardsFragment) {
                                    (currentFragment as NewsCardsFragment).updateCurrentNote(ttsHandler!!.currentNoteNum)
                                    // Moving the fragment highlight and currentNews.pos together
                                    // keeps the repeat-PLAY check comparing against the note that
                                    // is actually playing.
                                    currentNews!!.pos = ttsHandler!!.currentNoteNum
                                }
                            }
                            runOnUiThread { NewsActions.updateNewsData(this@CAActivity, data, currentNews) }

                        }

                        override fun onPlayingNewsStatusChanged(position: Int, currState: Int, toStop: Boolean) {
                            // A null handler here means playback has already stopped, so only the
                            // notification and the card position are reset.
                            if (ttsHandler == null) {
                                MediaPlayerNotification.removeNotifNow()
                                runOnUiThread { NewsActions.updateNewsPosition(this@CAActivity, currentNews, position) }
                                return
                            }
                            if (currentFragment != null) {
                                if (currentFragment is NewsCardsFragment) {
                                    (currentFragment as NewsCardsFragment).updateCurrentNote(ttsHandler!!.currentNoteNum)
                                    if (currentNews != null)
                                        currentNews!!.pos = ttsHandler!!.currentNoteNum
                                }
                            }
                        }

                        override fun onPlayerInit() {}

                        // Ends the session by clearing the notification, refreshing the card and
                        // setting both fields to null, so the next PLAY starts a new handler.
                        override fun onMediaPlayingStopped(position: Int, showToast: Boolean) {
                            if (currentNews != null) {
                                val ads = currentNews!!.adapter
                            }
                            MediaPlayerNotification.removeNotifNow()
                            runOnUiThread { NewsActions.updateNewsPosition(this@CAActivity, currentNews, position) }
                            ttsHandler = null
                            currentNews = null
                        }


                        override fun onPreviousNoteFinished(position: Int, toOpenDrawer: Boolean) {
                            runOnUiThread { NewsActions.updateNewsPosition(this@CAActivity, currentNews, position) }
                        }

                        // Shows an error toast on the UI thread, then stops playback with false
                        // and drops the handler.
                        override fun onSomeErrorEncountered(errorMsg: String?) {
                            runOnUiThread {
                                MediaPlayerNotification.removeNotifNow()
                                CACommon.showCustomToast(this@CAActivity, "Some error has occurred. Please report to support@helpdesk.example", false)
                            }

                            if (ttsHandler != null) {
                                ttsHandler!!.stopMediaPlayingCompletely(false)
                                ttsHandler = null
                            }

                        }

                        override fun onSomeExceptionsEncountered(exceptionMsg: String?) {

                        }

                        // Refreshes the card of the note that has just stopped.
                        override fun stoppedPlayingOneNote(position: Int) {
                            runOnUiThread { NewsActions.updateNewsPosition(this@CAActivity, currentNews, position) }

                        }
                    }
                }

                // If the media player is already playing the requested note, beginYo is not called
                // again. Example: while note 2 plays, PLAY for pos 2 returns here, but PLAY for
                // pos 5 goes on to beginYo.
                if (ttsHandler != null) {
                    if (ttsHandler!!.mediaPlayer != null) {
                        if (ttsHandler!!.mediaPlayer.isPlaying) {
                            if (ttsHandler!!.currentNoteNum == event.pos)
                                return
                        }
                    }
                }

                // beginYo receives the adapter's notes list, not the notes of the event that built
                // the handler.
                ttsHandler!!.beginYo((currentNews!!.adapter as NewsCardsAdapter).notes)


            }
            EventPlayNews.Action.STOP -> {

                // Unlike STOP_WHILE_LOADING, this branch leaves ttsHandler and currentNews
                // assigned.
                if (ttsHandler == null) return
                MediaPlayerNotification.removeNotifNow()
                ttsHandler!!.stopMediaPlayingCompletely(true)

            }
            EventPlayNews.Action.STOP_WHILE_LOADING -> {

                if (ttsHandler == null) return
                // Resets the card at currentNews.pos before stopping, then drops the handler so
                // that the next PLAY builds a new one.
                runOnUiThread { NewsActions.updateNewsPosition(this@CAActivity, currentNews, currentNews!!.pos) }
                MediaPlayerNotification.removeNotifNow()
                ttsHandler!!.stopMediaPlayingCompletely(true)
                ttsHandler = null

            }
            else -> {
            }
        }
    }

    /**
     * Loaders with empty callbacks that differ only in the name passed to Loader. SilentLoaderOne
     * goes to attach on back press, and SilentLoaderTwo goes to initialize in onStart.
     */
    class SilentLoaderOne : Loader("loader1") {
        override fun startLoading() {}
        override fun endLoading(`val`: Boolean) {}

    }

    class SilentLoaderTwo : Loader("loader") {
        override fun startLoading() {}

        override fun endLoading(`val`: Boolean) {}
    }

    override fun onResume() {
        super.onResume()
        // newsPlaying is reset each time the activity returns to the foreground.
        NewsActions.newsPlaying = false
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop limits event delivery to the time the
        // activity is started.
        EventBus.getDefault().register(this)
        TextToSpeechHandler.initialize(this, SilentLoaderTwo(), false)
        // Only the first fragment is checked. If it is a NewsCardsFragment and playback survived
        // the stop, its highlight and currentNews.pos move to the handler's current note.
        if (supportFragmentManager.fragments.size > 0) {
            if (supportFragmentManager.fragments[0] is NewsCardsFragment) {
                currentFragment = supportFragmentManager.fragments[0]
                if (ttsHandler != null) {
                    (supportFragmentManager.fragments[0] as NewsCardsFragment).updateCurrentNote(ttsHandler!!.currentNoteNum)


                    if (currentNews != null)
                        currentNews!!.pos = ttsHandler!!.currentNoteNum
                }
            }
        }

    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    companion object {

        /**
         * Tracks the analytics event only when one is given, then starts CAActivity with an intent
         * that carries no data, so queryId stays null for launches made here.
         */
        fun launch(ctx: Context, event: AnalyticsEvent2?) {
            if (event != null) {
                Analytics.trackEvent(event, ctx)
            }
            val intent = Intent(ctx, CAActivity::class.java)
            ctx.startActivity(intent)
        }

    }


}
