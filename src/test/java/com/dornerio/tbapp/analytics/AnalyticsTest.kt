package com.dornerio.tbapp.analytics

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.payment.StringPair
import com.dornerio.tbapp.analytics.analytics_events.ErrorStateEvent
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent
import com.dornerio.tbapp.analytics.analytics_events.ShareInviteEvent
import com.dornerio.tbapp.analytics.analytics_events.StudyGroupChangedEvent
import com.dornerio.tbapp.analytics.analytics_events.attributes.ErrorStateEventAttributes
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

/**
 * Events go through Analytics to their sinks: Mixpanel keeps them in its own database, the Firebase
 * logger logs each event's name, category and label as it hands it to the SDK.
 */
@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {

    private val app: Context = RuntimeEnvironment.getApplication()

    /**
     * A screen's server-error report, built as the screens build it, reaches the sink with its
     * attributes; the generic "Click" event before it names no service and reaches none, and the
     * study-group change reaches Firebase, the one service it supports, and not Mixpanel.
     */
    @Test
    fun errorStateEventReachesMixpanelAndClickEventNoSink() {
        AnalyticsInitializer.initialize(app as Application)
        Analytics.trackScreenView(ScreenViewEvent("Exam Screen"), app)
        val attributes = ErrorStateEventAttributes().apply {
            screen = Analytics.getCurrentScreenName()
            errorMsg = "Exam not found"
            errorCode = 404
            api = "api/v1/exams/ssc-cgl"
            setConstantAttributes(app)
        }

        Analytics.trackEvent(ShareInviteEvent("Home", "", "View All", "Quizzes"), app)
        val groupChange = StringPair().apply { first = "SSC Exams"; second = "Banking Exams" }
        Analytics.trackEvent(StudyGroupChangedEvent(groupChange), app)
        Analytics.trackEvent(ErrorStateEvent(attributes), app)

        assertEquals(listOf("study_group_changed Banking Exams SSC Exams"),
            ShadowLog.getLogsForTag("FirebaseEvent:").map { it.msg })

        // Mixpanel adds its own "$..." and "Integration" events; the app's are the rest.
        val appEvents = storedEventsOnce { rows -> rows.any { it.getString("event") == "error_state" } }
            .filterNot { it.getString("event").startsWith("$") || it.getString("event") == "Integration" }
        assertEquals(listOf("error_state"), appEvents.map { it.getString("event") })
        val properties = appEvents.single().getJSONObject("properties")
        assertEquals("Exam Screen", properties.getString("screen"))
        assertEquals("404", properties.getString("errorCode"))
        assertEquals("Exam not found", properties.getString("errorMsg"))
        assertEquals("api/v1/exams/ssc-cgl", properties.getString("api"))
        assertEquals("35", properties.getString("androidVersion"))
    }

    @Test
    fun repeatedOrEmptyScreenKeepsCurrentAndPrevious() {
        Analytics.trackScreenView(ScreenViewEvent("Home"), app)
        Analytics.trackScreenView(ScreenViewEvent("Doubt"), app)
        Analytics.trackScreenView(ScreenViewEvent("Doubt"), app)
        Analytics.trackScreenView(ScreenViewEvent(""), app)
        assertEquals("Doubt", Analytics.getCurrentScreenName())
        assertEquals("Home", Analytics.getPreviousScreenName())
    }

    /** Mixpanel writes on its own worker thread: wait until the rows satisfy [done]. */
    private fun storedEventsOnce(done: (List<JSONObject>) -> Boolean): List<JSONObject> {
        val file = app.getDatabasePath("mixpanel")
        val deadline = System.currentTimeMillis() + 10_000
        var rows = emptyList<JSONObject>()
        while (System.currentTimeMillis() < deadline) {
            if (file.exists()) {
                SQLiteDatabase.openDatabase(file.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                    rows = runCatching {
                        db.rawQuery("SELECT data FROM events", null).use { c ->
                            generateSequence { if (c.moveToNext()) JSONObject(c.getString(0)) else null }.toList()
                        }
                    }.getOrDefault(emptyList())
                }
                if (done(rows)) return rows
            }
            Thread.sleep(50)
        }
        fail("Mixpanel stored: $rows")
        return rows
    }
}
