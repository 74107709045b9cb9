/*
 * Holds state shared by the screens of a doubt-posting flow that shows similar doubts, and runs
 * its network calls through a DoubtRepository. Each request method sets its LiveData to Loading,
 * then launches in viewModelScope and replaces it with Success or Error. Feedback goes to the
 * target set by updateTarget, and a successful post records that target's id so isTargetSubmitted
 * reports it. reset clears per-flow fields but keeps the target, submitted ids, filter and open
 * count.
 */
package caltebex

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dornerio.tbapp.models.doubts.PostDoubtBody
import com.dornerio.tbapp.models.doubts.calteBex.TypeAndId
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.DoubtRepository
import kotlinx.coroutines.launch

class SimilarDoubtSharedViewModel : ViewModel() {
    private val repository: DoubtRepository = DoubtRepository()

    var isPosted: Boolean = false
    /**
     * Only setFragment raises this, and only reset zeroes it.
     */
    var fragmentCount = 0
        private set
    var exitAction: String = ""
    var sourceTag: String = ""
    var draftText = ""
    var doubtId: String = ""
    val fragmentLiveData = MutableLiveData<Fragment?>()
    val exitRequestedLiveData = MutableLiveData<Boolean>()
    val fragmentNameLiveData = MutableLiveData("")

    val calteBexLiveData = MutableLiveData<List<Any>>()
    private val isSubmitted = MutableLiveData(false)
    val createDraftLiveData = MutableLiveData<RequestResult<Any>>()
    val doubtAndSimilarLiveData = MutableLiveData<RequestResult<Any>>()
    val feedbackLiveData = MutableLiveData<RequestResult<Any>>()
    val submittedIds = ArrayList<String>()
    val target = TypeAndId()
    var filterType: String? = null
        private set
    var filterId = ""
        private set
    /**
     * Raised by setFilter and not cleared by reset, so it counts sheet openings across the view
     * model's whole life.
     */
    private var calteBexOpenCount = 0

    /** The tag the similar-doubts sheet filters by; set each time the sheet opens, which is counted. */
    fun setFilter(type: String?, id: String) {
        filterType = type
        filterId = id
        calteBexOpenCount++
    }

    fun getCalteBexOpenCount(): Int = calteBexOpenCount

    fun getPendingCount(): Int {
        return repository.pendingCount()
    }

    fun getSavedCount(): Int {
        return repository.savedCount()
    }

    // True when feedback was already posted for the current target.
    fun isTargetSubmitted(): Boolean {
        return submittedIds.contains(target.id)
    }


    fun postReview(feedback: String) {
        feedbackLiveData.value = RequestResult.Loading("")
        viewModelScope.launch {
            try {
                val response = repository.postReview(doubtId, target.type, target.id, feedback)
                // A null success flag fails this comparison, so it takes the error branch just as
                // false does.
                if (response.success==true) {
                    feedbackLiveData.value = RequestResult.Success(response)
                    // Set only after the server accepts the feedback; a failed or rejected post
                    // leaves isPosted and submittedIds unchanged.
                    isPosted=true
                    submittedIds.add(target.id)
                } else {
                    feedbackLiveData.value = RequestResult.Error(Exception("Feedback was not accepted"))
                }
            } catch (error: Exception) {
                feedbackLiveData.value = RequestResult.Error(error)
            }
        }

    }

    fun reset() {
        isPosted = false
        fragmentCount = 0
        draftText = ""
        exitAction = ""
    }

    /** Clears the flow before a new similar-doubts sheet opens on the current draft's results. */
    fun resetCalteBex() = reset()

    fun updateTarget(type: String, id: String) {
        target.id = id
        target.type = type
    }

    fun setFragment(fragment: Fragment?, name: String) {
        // A repeated non-empty name is ignored, so calling setFragment(f, "A") twice counts once.
        // An empty name always publishes, for example setFragment(null, "") to clear the screen,
        // but it never counts.
        if (fragmentNameLiveData.value != name || name == "") {
            if (name.isNotEmpty() && fragment != null) {
                fragmentCount++
            }
            fragmentNameLiveData.value = name
            fragmentLiveData.value = fragment
        }
    }

    fun requestExit(showBottomNav: Boolean) {
        exitAction = "exit"
        // exitAction is set before the LiveData changes, so observers reacting to the exit already
        // see "exit".
        this.exitRequestedLiveData.value = showBottomNav
    }

    fun createDraftDoubt(postDoubtBody: PostDoubtBody) {
        createDraftLiveData.value = RequestResult.Loading("Posting")
        viewModelScope.launch {
            try {
                val response = repository.createDraft(postDoubtBody)
                // Only the response's data is published here, while the other requests publish the
                // whole response.
                createDraftLiveData.value = RequestResult.Success(response.data)
            } catch (error: Exception) {
                createDraftLiveData.value = RequestResult.Error(error)
            }
        }

    }

    /**
     * The sourceTag parameter shadows the property of the same name, and this call leaves that
     * property unchanged.
     */
    fun getDoubtAndCalteBex(sourceTag: String?, doubtId: String) {
        doubtAndSimilarLiveData.value = RequestResult.Loading("")
        viewModelScope.launch {
            try {
                val response = repository.getDoubtAndCalteBex(sourceTag, doubtId)
                doubtAndSimilarLiveData.value = RequestResult.Success(response)
            } catch (error: Exception) {
                doubtAndSimilarLiveData.value = RequestResult.Error(error)
            }
        }
    }
}
