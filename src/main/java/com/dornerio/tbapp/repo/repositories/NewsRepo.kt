/*
 * Loads the daily news cards for a date and language through NetworkBoundResource: the DAO's live
 * query is read first and the network notes are fetched when needed. Notes are converted into
 * NewsCard rows, each keeping the bookmark flag of its stored copy, and are then inserted so the
 * live query emits the new list. Storage and lookup use the date with slashes turned into hyphens,
 * while the API gets the raw date.
 */
package com.dornerio.tbapp.repo.repositories

import android.util.Log
import androidx.lifecycle.LiveData
import com.dornerio.tbapp.database.AppDatabase
import com.dornerio.tbapp.models.currentAffair.NetworkNote
import com.dornerio.tbapp.models.currentAffair.NewsCard
import com.dornerio.tbapp.network.ApiResponse
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.Resource
import app.data.NewsCardDao
import app.network.api.CurrentAffairNotesApi

class NewsRepo : BaseRepository() {
    private val appExecutors: AppExecutors = AppExecutors()
    private val newsService: CurrentAffairNotesApi = retrofit.create(CurrentAffairNotesApi::class.java)
    private var newsCardDao: NewsCardDao = AppDatabase.getInstance().newsCardDao()

    suspend fun getNewsCount(): Int {
        return newsCardDao.getNewsCardCount()
    }

    fun getNewsCards(date: String, language: String, fresh: Boolean): LiveData<Resource<List<NewsCard>>> {
        return object : NetworkBoundResource<List<NewsCard>, List<NetworkNote>>(appExecutors) {

            override fun saveCallResult(item: List<NetworkNote>) {
                val newsCards = ArrayList<NewsCard>()
                // Runs on the disk executor. Every stored card is read into an id-to-card map so
                // bookmark flags survive the insert; if ids repeat, the later card wins.
                val ids = newsCardDao.getAllNewsCards()
                Log.d("TAG", "Ids = $ids")
                val cachedNews = HashMap<String, NewsCard>()
                ids.forEach {
                    cachedNews[it._id] = it
                }

                item.forEach {
                    val newsId = it._id
                    val image = it.image
                    val lang = language
                    // Only "en" and "hn" select localized title and text. Any other language
                    // stores a card with empty title and text.
                    val title = if (language == "en") it.en.title else if (language == "hn") it.hn.title else ""
                    val text = if (language == "en") it.en.value else if (language == "hn") it.hn.value else ""
                    val time = it.servesOn
                    val createdOn = it.createdOn
                    val isRead = it.read
                    val isBookmarked = it.isBookmarked
                    val backLink = it.backLink
                    val video = it.video
                    val newsCard = NewsCard(newsId, image, lang, title, text, time, createdOn, isRead, isBookmarked, backLink, video)
                    Log.i("FOUND_BOOKMARK", "bookmarkFOUND")
                    // The network's bookmark flag is replaced by the stored one. A stored
                    // bookmarked card stays bookmarked after a refresh, and a card not seen before
                    // is unbookmarked.
                    newsCard.isBookmarked = cachedNews[newsCard._id]?.isBookmarked ?: false
                    // Every slash becomes a hyphen, giving the same key that loadFromDb queries
                    // by.
                    newsCard.subject = date.replace("/", "-")
                    newsCard.type = language
                    newsCards.add(newsCard)
                }
                newsCardDao.insertNewsCards(newsCards)
            }

            override fun shouldFetch(data: List<NewsCard>?): Boolean {
                // Fetches when fresh is requested or when fewer than 18 cards are cached. Null
                // counts as 0, so the null and empty checks never change the result. For example,
                // 17 cached cards trigger a fetch, while 18 with fresh false do not.
                return fresh || (data?.size ?: 0) < 18 || data == null || data.isEmpty()
            }

            override fun loadFromDb(): LiveData<List<NewsCard>> {
                return newsCardDao.getNewsCardsLive(date.replace("/", "-"), language)
            }

            override fun createCall(): LiveData<ApiResponse<List<NetworkNote>>> {
                return newsService.getDailyNotes(date, language)
            }
        }.getAsLiveData()
    }
}
