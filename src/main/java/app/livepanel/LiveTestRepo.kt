package app.livepanel

import app.attempted.LivePanelRepository
import com.dornerio.tbapp.TBApplication
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.AllTestQuiz
import com.dornerio.tbapp.android.ui.activities.livePanel.fragments.onGoingLiveTests.Category
import com.dornerio.tbapp.models.livePanel.model.HorizontalRv
import com.dornerio.tbapp.network.BaseRepository
import kotlinx.coroutines.withContext

/**
 * Live tests and quizzes of the live panel, filtered by exam category and by type ("tests",
 * "quizzes" or "" for both). The list starts with the category chips and the type row; an empty
 * result ends in a [LoadingItem] of the current type.
 */
class LiveTestRepo : BaseRepository() {

    private val api: LivePanelApi = retrofit.create(LivePanelApi::class.java)
    private val panelRepo = LivePanelRepository(TBApplication.getInstance().resources)
    private var categories: List<Category> = emptyList()
    private var categoryIds = ""
    private var type = ""

    suspend fun getLiveTestData(onResume: Boolean, offset: Long): MutableList<Any> {
        if (categories.isEmpty() || !onResume) {
            categories = withContext(ioDispatcher) {
                api.getFilterData("{\"_id\":1,\"name\":1,\"icon\":1}").data?.filters.orEmpty()
            }
        }
        return load(offset)
    }

    fun getFilterCategoryItems(): MutableList<Any> = categories.toMutableList()

    suspend fun getSelectedCategoryTestsAndQuizzes(id: String): MutableList<Any> {
        categories.forEach { it.isChecked = it._id == id }
        categoryIds = categories.filter { it.isChecked }.joinToString(",") { it._id }
        return load(10)
    }

    suspend fun getSelectedTypeTests(type: String): MutableList<Any> {
        this.type = type
        return load(10)
    }

    /** Keeps the categories picked in the exam filter, all of them when none is picked. */
    suspend fun applyBravoTix(categoryList: MutableList<Any>): MutableList<Any> {
        val picked = categoryList.filterIsInstance<Category>().filter { it.isSelected }
        categories.forEach { it.isChecked = false }
        categoryIds = picked.joinToString(",") { it._id }
        return load(10)
    }

    suspend fun getLiveTestsOnScroll(offset: Long): MutableList<Any> = load(offset + 10)

    private suspend fun load(limit: Long): MutableList<Any> = withContext(ioDispatcher) {
        val response = api.getLiveTests(type, categoryIds, "", 0, limit)
        val tests = panelRepo.buildWrappers(response)
        val items = mutableListOf<Any>()
        // The chip row ends with the entry that opens the exam filter: LivePanelAdapter shows any
        // item that is not a Category as that entry.
        items.add(HorizontalRv().apply { itemList = categories + Unit })
        items.add(AllTestQuiz(type))
        if (tests.isEmpty()) items.add(LoadingItem(type)) else items.addAll(tests)
        items
    }
}
