/*
 * Declares the Room database over every entity table and opens it once per process. getInstance
 * uses double-checked locking on a volatile field, so callers on any thread get the same instance
 * and only one build happens. Each abstract accessor returns the DAO for its tables.
 */
package com.dornerio.tbapp.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app.data.BlogPostDao
import app.data.BlogTags
import app.data.ChatReplayDao
import app.data.ClassSummaryDao
import app.data.NewsCardDao
import app.data.NotesDao
import app.data.PrinoVexDao
import app.data.QuestionDataDao
import app.data.SearchTermDao
import app.data.TestQuestionResponseDao
import app.data.VideoDownloadConfigDao
import app.data.VideoModuleDao
import com.dornerio.tbapp.database.configs.VideoDownloadConfig
import com.dornerio.tbapp.models.courseVideo.notes.models.entities.Notes
import com.dornerio.tbapp.models.courseVideo.rating.ReportIssue
import com.dornerio.tbapp.models.currentAffair.NewsCard
import com.dornerio.tbapp.models.dnd.DoubtSubjectItem
import com.dornerio.tbapp.models.emoji.Emoji
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.ReplayMessage
import com.dornerio.tbapp.models.ixbeVex.offlineReplay.chats.RoomInfo
import com.dornerio.tbapp.models.liveClassPolling.db.PrinoVexQuestion
import com.dornerio.tbapp.models.liveClassPolling.db.SubmittedPrinoVexQuestions
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.models.misc.VideoModule
import com.dornerio.tbapp.models.search.PypSearchTerm
import com.dornerio.tbapp.models.search.SearchTerm
import com.dornerio.tbapp.models.selvoLia.ClassSummary
import com.dornerio.tbapp.models.tests.syncResponse.TestQuestionResponse
import video.player.ApplicationHolder

/**
 * The app's local SQLite store: answers not yet synced, cached lists, search history, notes and
 * poll state. Everything here can be fetched again, so a schema change drops the old tables.
 */
@Database(
    entities = [
        TestQuestionResponse::class, NewsCard::class, Notes::class, ReportIssue::class,
        DoubtSubjectItem::class, Emoji::class, ReplayMessage::class, RoomInfo::class,
        PrinoVexQuestion::class, SubmittedPrinoVexQuestions::class, VideoModule::class,
        SearchTerm::class, PypSearchTerm::class, ClassSummary::class, QuestionData::class,
        VideoDownloadConfig::class, BlogPost::class, BlogTags::class
    ],
    version = 3,
    exportSchema = false
)
/**
 * Room applies these converters to the columns of every entity and DAO in this database.
 */
@TypeConverters(VideoDownloadConfig.Converters::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * The DAOs come from this instance, so they share its connection and its tables.
     */
    abstract fun testQuestionResponseDao(): TestQuestionResponseDao
    abstract fun newsCardDao(): NewsCardDao
    abstract fun notesDao(): NotesDao
    abstract fun chatReplayDao(): ChatReplayDao
    abstract fun pollDao(): PrinoVexDao
    abstract fun videoModuleDao(): VideoModuleDao
    abstract fun searchTermDao(): SearchTermDao
    abstract fun classSummaryDao(): ClassSummaryDao
    abstract fun questionDataDao(): QuestionDataDao
    abstract fun videoDownloadConfigDao(): VideoDownloadConfigDao
    abstract fun blogPostDao(): BlogPostDao

    companion object {
        /**
         * The database file name; changing it would open a new, empty database.
         */
        private const val DATABASE_NAME = "app_database"

        /**
         * Volatile, so a thread that skips the lock still sees the fully built instance written by
         * another thread.
         */
        @Volatile
        private var instance: AppDatabase? = null

        /** The one database of the process, opened on first use with the application's context. */
        @JvmStatic
        fun getInstance(): AppDatabase = instance ?: synchronized(this) {
            // Checked again inside the lock because another thread may have built the database
            // while this one waited. The first call needs ApplicationHolder.application to be set.
            instance ?: Room.databaseBuilder(ApplicationHolder.application, AppDatabase::class.java, DATABASE_NAME)
                .fallbackToDestructiveMigration(true)
                .allowMainThreadQueries()
                .build()
                .also { instance = it }
        }
    }
}
