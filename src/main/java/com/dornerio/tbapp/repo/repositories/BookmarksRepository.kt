/*
 * Keeps the user's bookmarked news cards in the local database in step with the bookmark service.
 * getBookmarkedNews returns the database's live list at once and may start fetchBookmarks. On
 * success, fetchBookmarks turns the response into NewsCard rows on an IO coroutine, and observers
 * of the live list then see the inserted rows. setBookmark goes through postBookmark, which pairs
 * a local row update with the upload request in one Single.
 */
package com.dornerio.tbapp.repo.repositories

import android.util.Log
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.currentAffair.BookmarkResponse
import com.dornerio.tbapp.models.currentAffair.BookmarkedNews
import com.dornerio.tbapp.models.currentAffair.NetworkNote
import com.dornerio.tbapp.models.currentAffair.NewsCard
import com.dornerio.tbapp.models.currentAffair.SimpleResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.prefs.MySharedPreferences
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import io.reactivex.Single
import services.BookmarkService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BookmarksRepository : BaseRepository() {

    init {
        AppExecutors()
    }

    private val service: BookmarkService = retrofit.create(BookmarkService::class.java)
    private var newsDao = AppDatabase.getInstance().newsCardDao()
    private var bookmarkDao = AppDatabase.getInstance().questionDataDao()

    fun getBookmarkedNews(): LiveData<List<NewsCard>?> {
        // The network fetch runs only when the consumed flag is false; the live list is returned
        // either way, so it shows cached rows until any fetch inserts new ones.
        val fetchNewBookmarks = MySharedPreferences.consumeUserBookmarksLoadedFlag()
        if (!fetchNewBookmarks) {
            fetchBookmarks()
        }
        return newsDao.getAllNewsCardsLive()
    }

    fun fetchBookmarks() {
        val token = MySharedPreferences.getToken()
        val call = service.getBookmarks(
            token,
            null, null, null, null
        )
        // The request runs asynchronously; an unsuccessful response or a failure leaves the
        // database as it is.
        call.enqueue(object : Callback<BookmarkResponse> {
            override fun onResponse(
                call: Call<BookmarkResponse>,
                response: Response<BookmarkResponse>
            ) {
                if (response.isSuccessful) {
                    saveBookmarkedNews(response.body()?.data?.notes)
                }
            }

            override fun onFailure(
                call: Call<BookmarkResponse>, t: Throwable
            ) {
            }
        })
    }

    fun setBookmark(
        id: String, state: Boolean
    ): Single<SimpleResponse> {
        return postBookmark(id, state)
    }

    /**
     * Every row is written with its bookmark flag set to true and tagged with the current
     * language. Title and text come from the matching en or hn part of the note, and any other
     * language gives empty strings. A null notes list inserts nothing, while an empty list reaches
     * insertNewsCards as an empty list.
     */
    private fun saveBookmarkedNews(notes: ArrayList<NetworkNote>?) {
        GlobalScope.launch(Dispatchers.IO) {
            val list = ArrayList<NewsCard>()
            notes?.let {
                notes.forEach {
                    list.add(
                        NewsCard(
                            it._id,
                            it.image,
                            MySharedPreferences.getLanguage(),
                            when (MySharedPreferences.getLanguage()) {
                                "en" -> it.en.title
                                "hn" -> it.hn.title
                                else -> ""
                            },
                            when (MySharedPreferences.getLanguage()) {
                                "en" -> it.en.value
                                "hn" -> it.hn.value
                                else -> ""
                            },
                            it.servesOn,
                            it.createdOn,
                            it.read,
                            true,
                            it.backLink,
                            it.video
                        )
                    )
                }
                newsDao.insertNewsCards(list)
            }
        }
    }

    private fun saveBookmark(
        id: String,
        state: Boolean
    ) {
        Log.i("SAVED", id + state)
        // The card is updated for both language values under the same id, so the flag matches
        // whichever language row is read later.
        newsDao.updateNewsCardState(state, id, "hn")
        newsDao.updateNewsCardState(state, id, "en")
    }

    private fun postBookmark(
        id: String, state: Boolean
    ): Single<SimpleResponse> {
        val token = MySharedPreferences.getToken()
        // Nothing runs until the returned Single is subscribed; the local update then runs on the
        // IO scheduler.
        val localSaveTask = Single.fromCallable {
            saveBookmark(id, state)
        }.subscribeOn(Schedulers.io())
        val sendBookmarkReq = BookmarkedNews(id, state)
        val bookmarkedNews = arrayListOf(
            sendBookmarkReq
        )
        // The request body is a JSON array holding the one BookmarkedNews entry.
        val bookmarks = Gson().toJson(
            bookmarkedNews.toTypedArray()
        )
        val apiTask = service.submitCurrentAffairData(
            token,
            null, bookmarks
        )
        // The zipped Single emits the server's response only after both the local update and the
        // request succeed; an error from either fails it.
        return localSaveTask.zipWith(apiTask) { _, response ->
            response
        }
    }
}
