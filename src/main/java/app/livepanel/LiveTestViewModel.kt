/*
 * Drives a live-test panel screen: it loads tests, filter categories and banners through
 * repositories and publishes each outcome as LiveData for the screen to observe. testsResult is
 * the shared channel, and loads, category and type filters, paging, registration and banner
 * insertion all replace its value, so the latest write wins. Loads run as coroutines in
 * viewModelScope, while registration uses an RxJava chain delivered on the main thread. Most
 * failures are posted as RequestResult.Error instead of being thrown. scrollOffset tracks paging:
 * it resets to zero on a category or type change and grows by ten per scroll.
 */
package app.livepanel

import android.annotation.SuppressLint
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempted.LivePanelRepository
import com.dornerio.tbapp.models.dashboard.LoopingPagerPosition
import com.dornerio.tbapp.models.livePanel.model.LivePanelDataWrapper
import com.dornerio.tbapp.models.livePanel.model.LiveStatusConstants
import com.dornerio.tbapp.models.misc.AppBannerData
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.repo.repositories.AppBannerRepository
import kotlinx.coroutines.launch
import livepanel.ui.LivePanelItemListener

class LiveTestViewModel(private val resources: Resources) : ViewModel(), LivePanelItemListener,
    LivePanelClickListener {
    private var errorResult = MutableLiveData<RequestResult<Any>>()
    private val liveTestRepository: LiveTestRepo = LiveTestRepo()
    val testsResult = MutableLiveData<RequestResult<Any>>()
    /**
     * Replaced with the repository's filter items after each successful getLiveTestsData run.
     */
    var categories: MutableList<Any> = ArrayList()
    val bannerData: MutableLiveData<AppBannerData> = MutableLiveData()
    val bannerPosition: MutableLiveData<LoopingPagerPosition> = MutableLiveData()
    val scrollLoading = MutableLiveData<Boolean>()
    val startedTest = MutableLiveData<LivePanelDataWrapper>()
    val checkTest = MutableLiveData<LivePanelDataWrapper>()
    val refreshRequested = MutableLiveData<Boolean>()


    val viewResultTest = MutableLiveData<LivePanelDataWrapper>()

    private lateinit var appBannerRepository: AppBannerRepository
    /**
     * Paging position in items; zero means no scroll has happened since the last category or type
     * change.
     */
    private var scrollOffset = 0L
    /**
     * Current type filter: set to the chosen type in onCategorySelected and reset to "All" when a
     * category is picked.
     */
    var bravoTix: String = "All"
    val categoriesLoading = MutableLiveData<Boolean>()
    var selectedCategory: String? = "Recommended"

    private val liveTestApi = LivePanelRepository(resources)

    /**
     * Sends "renroVel" or "liveTest" as the type, depending on isTypeQuiz. Success marks the row
     * at position as registered, and failure goes to testsResult, which the screen shows.
     */
    @SuppressLint("CheckResult")
    private fun registerTest(testToStart: LivePanelDataWrapper, position: Int) {
        // A null id is sent as an empty string.
        liveTestApi.loadTestDetails(
            testToStart.id.orEmpty(),
            if (testToStart.liveTest.isTypeQuiz) "renroVel" else "liveTest"
        )
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ markRegistered(it, position) }, { postError(it) })
    }


    private fun postError(t: Throwable) {
        testsResult.value = RequestResult.Error(t)
    }

    /**
     * Copies the list before replacing the row so testsResult gets a new list instance. Does
     * nothing unless the current result is Success, and the item at position must be a
     * LivePanelDataWrapper.
     */
    private fun markRegistered(test: Any, position: Int) {
            val result = testsResult.value
            if (result is RequestResult.Success) {
                val data = (result.data as MutableList<Any>).toMutableList()
                data[position] =
                    (data[position] as LivePanelDataWrapper).copy(cta = LiveStatusConstants.REGISTERED)
                testsResult.value = RequestResult.Success(data)
            }
    }

    fun postBannerPosition(appBannerData: AppBannerData, currPosition: Int, pinnedPosition: Int) {
        bannerPosition.value = LoopingPagerPosition(appBannerData, currPosition, pinnedPosition)
    }


    /**
     * Only raises a flag; observers of refreshRequested decide how to reload.
     */
    override fun onClose() {
        refreshRequested.value = true
    }

    /**
     * The loading flag is cleared in finally, so it ends on success and failure alike;
     * selectedCategory and bravoTix change only when the fetch succeeds.
     */
    override fun categoriesClicked(_id: String, position: Int, name: String?) {
        scrollOffset = 0L
        viewModelScope.launch {
            try {
                categoriesLoading.value = true
                val categoryTests = liveTestRepository.getSelectedCategoryTestsAndQuizzes(_id)
                testsResult.value = RequestResult.Success(categoryTests)
                selectedCategory = name
                bravoTix = "All"
            } catch (e: Throwable) {
                testsResult.value = RequestResult.Error(e)
            } finally {
                categoriesLoading.value = false
            }
        }
    }


    /**
     * Unlike categoriesClicked, no loading flag is raised, and bravoTix keeps its old value if the
     * fetch fails.
     */
    override fun onCategorySelected(type: String) {
        scrollOffset = 0L
        viewModelScope.launch {
            try {
                val filtered = liveTestRepository.getSelectedTypeTests(type)
                testsResult.value = RequestResult.Success(filtered)
                bravoTix = type
            } catch (e: Throwable) {
                testsResult.value = RequestResult.Error(e)
            }

        }
    }

    /**
     * Any status other than these four does nothing.
     */
    override fun onItemAction(liveTest: LivePanelDataWrapper, position: Int) {
        if (liveTest.status == LiveStatusConstants.REGISTER) {
            registerTest(liveTest, position)
        } else if (liveTest.status == LiveStatusConstants.START) {
            startedTest.value = liveTest
        } else if (liveTest.status == LiveStatusConstants.CHECK) {
            checkTest.value = liveTest
        } else if (liveTest.status == LiveStatusConstants.VIEW_RESULT) {
            viewResultTest.value = liveTest
        }
    }


    fun applyBravoTix(categoryList: MutableList<Any>) {
        viewModelScope.launch {
            try {
                val filtered = liveTestRepository.applyBravoTix(categoryList)
                testsResult.value = RequestResult.Success(filtered)
            } catch (e: Throwable) {
                testsResult.value = RequestResult.Error(e)
            }

        }
    }

    fun loadCategoryTests(categoryId: String) {
        // Loading is posted synchronously so the screen shows progress before the coroutine's
        // result arrives.
        testsResult.value = RequestResult.Loading("loading")
        categoriesClicked(categoryId, 0)
    }

    fun getLiveTestsData(onResume: Boolean) {
        // Resuming keeps the paged depth: scrollOffset 30 gives 30, scrollOffset 0 gives 10; a
        // fresh load always asks for 10.
        val offset = if (onResume) {
            if (scrollOffset > 0) scrollOffset else 10L
        } else {
            10L
        }
        viewModelScope.launch {
            try {
                // On resume no Loading state is posted, so the current list stays visible until
                // the new one replaces it.
                if (!onResume) {
                    testsResult.value = RequestResult.Loading("")
                }
                val tests = liveTestRepository.getLiveTestData(onResume, offset)
                // Categories are fetched after the tests, so if this call throws, the tests just
                // loaded are not published and Error is posted instead.
                categories = liveTestRepository.getFilterCategoryItems()
                testsResult.value = RequestResult.Success(tests)
            } catch (e: Throwable) {
                testsResult.value = RequestResult.Error(e)
            }
        }
    }

    fun getScrollOffset() = scrollOffset

    fun getScrolledItem() {
        // The offset grows before the request and is not rolled back on failure: the first scroll
        // asks for offset 10, and if it fails the next asks for 20.
        scrollOffset += 10
        viewModelScope.launch {
            try {
                scrollLoading.value = true
                val newTests = liveTestRepository.getLiveTestsOnScroll(getScrollOffset())
                scrollLoading.value = false
                if (testsResult.value is RequestResult.Success) {
                    val oldTests = (testsResult.value as RequestResult.Success<Any>).data as MutableList<Any>
                    // both sizes are read without further use
                    newTests.size
                    oldTests.size
                }
                // The list is replaced with the repository's result, not appended to the old one.
                testsResult.value = RequestResult.Success(newTests)
            } catch (e: Throwable) {
                // A failed scroll only clears the spinner; no Error reaches testsResult.
                scrollLoading.value = false
            }
        }
    }

    fun getTestBanners() {
        // The isInitialized check makes banners load at most once per view model; the repository
        // is assigned before the request, so a failure is not retried.
        if (!::appBannerRepository.isInitialized) {
            appBannerRepository = AppBannerRepository()
            viewModelScope.launch {
                try {
                    // A student without an id is sent as an empty string.
                    val data = appBannerRepository.getTestBannerData(MySharedPreferences.buildStudentFromPrefs()._id ?: "")
                    val oldTestsResult = testsResult.value
                    // The banner is only inserted when tests are already loaded and the banner
                    // list is non-empty. It goes in at index 0 of a copy of the existing list.
                    if (oldTestsResult is RequestResult.Success){
                        if(!data.data.isNullOrEmpty()){
                            val res = (oldTestsResult.data as MutableList<Any>).toMutableList().apply {
                                add(0, data)
                            }
                            testsResult.value = RequestResult.Success(res)
                            bannerData.value = data
                        }
                    }
                } catch (e: Exception) {
                    // Banner errors are only printed, so the test list is left as it was.
                    e.printStackTrace()
                }
            }
        }
    }


}
