/*
 * Keeps the item list for a target-selection screen and publishes copies of it through
 * resultLiveData as RequestResult states. getCoveredExams fills the list from NordaRelRepo. The
 * listener callbacks then flip isEnrolled on matching targets and mirror each change into the
 * repo's enrolledTargets. They also fire network calls whose failures are ignored, and republish
 * the list.
 */
package app.nordarel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.attempted.NordaRelRepo
import app.examscreen.TargetActionListener
import com.dornerio.tbapp.models.common.Target as CommonTarget
import com.dornerio.tbapp.models.exam.examScreen.EventBusTargetModel
import com.dornerio.tbapp.models.exam.examScreen.ViewAllModel
import com.dornerio.tbapp.models.onboarding.Data
import com.dornerio.tbapp.models.onboarding.Target
import com.dornerio.tbapp.models.students.StudentTarget
import com.dornerio.tbapp.models.suggestedTargets.TargetsData
import com.dornerio.tbapp.network.RequestResult
import kotlinx.coroutines.launch

class NordaRelViewModel(val nordaRelRepo:NordaRelRepo):ViewModel(), TargetActionListener {

    /**
     * Stays null until getCoveredExams runs, so the callbacks before then find nothing. Each
     * publish sends a toList copy, so later edits here don't alter a value observers already hold.
     */
    private var items: MutableList<Any>? = null
    val resultLiveData = MutableLiveData<RequestResult<List<Any>?>>()
    /**
     * Set by both callbacks and never cleared in this class.
     */
    var changed = false
        private set


    override fun onTargetRemoved(targetId: String, position: Int) {
        deleteTargetResponse(targetId)
        setTargetEnrolled(targetId, false)
        updateViewAllSection(0, 1)
        changed = true
    }

    override fun addTarget(targetId: String) {
        postTargetAddResponse(targetId)
        setTargetEnrolled(targetId, true)
        changed = true
    }

    private fun convertIfPresent(any: Any?) {
        any?.run {
            toStudentTarget(this)?.let {
                items?.add(it)
                nordaRelRepo.enrolledTargets?.add(it)
            }
        }
    }

    /**
     * Looks up the existing StudentTarget by id, first in items and then in the repo's
     * enrolledTargets. Enrolling adds a converted copy to both lists. Unenrolling removes that one
     * found entry from both.
     */
    private fun applyEnrollmentChange(id: String, enroll: Boolean, community: Target?, myTestBook: CommonTarget?) {
        val entryInPersonalized = items?.find { it is StudentTarget && it.id == id }
            ?: nordaRelRepo.enrolledTargets?.find { it is StudentTarget && it.id == id }

        if (enroll) {
            community?.run {
                isEnrolled = true
                convertIfPresent(this)
            } ?: myTestBook?.run {
                convertIfPresent(this)
            }
        } else {
            items?.remove(entryInPersonalized)
            nordaRelRepo.enrolledTargets?.remove(entryInPersonalized)

        }
    }
    private fun resetItems() {
        if (items == null) {
            items = mutableListOf()
        }
        items?.clear()
    }

    private fun toStudentTarget(any: Any?): StudentTarget? {
        return EventBusTargetModel.convertToStudentTarget(any)
    }


    private fun setTargetEnrolled(id: String, enroll: Boolean) {
        var community: Target? = null
        var myTestBook: CommonTarget? = null

        items.orEmpty().forEach {
            if (it is Data)
                // Every matching target in every Data entry gets isEnrolled set. The elvis keeps
                // an earlier match when a later entry has none, so the last match found is the one
                // passed on.
                community = it.targets?.firstOrNull { it.id == id }?.apply { isEnrolled = enroll } ?: community
            if (it is TargetsData)
                myTestBook = it.targets?.firstOrNull { it._id == id }?.apply { isEnrolled = enroll } ?: myTestBook
        }

        applyEnrollmentChange(id, enroll, community, myTestBook)
        resultLiveData.value = RequestResult.Success(
            items?.toList()
        )
    }

    fun deleteTargetResponse(targetId: String) {
        viewModelScope.launch {
            try {
                nordaRelRepo.deleteTarget(targetId)
            } catch (error: Exception) {
                // fail silently for user
            }
        }
    }

    fun getCoveredExams() {
        viewModelScope.launch {
            try {
                // The list is cleared before the fetch, so after an error items is left empty.
                resetItems()

                resultLiveData.value = RequestResult.Loading(null)
                items?.addAll(nordaRelRepo.getExamsData())

                resultLiveData.value = RequestResult.Success(data = items?.toList())
            } catch (e: Exception) {
                e.printStackTrace()
                resultLiveData.value = RequestResult.Error(exception = e)
            }
        }
    }

    fun postTargetAddResponse(targetId: String) {
        viewModelScope.launch {
            try {
                nordaRelRepo.postTarget(targetId)
            } catch (exception: Exception) {
                // fail silently for user
            }
        }
    }

    /**
     * The repo fills a fresh list for the given size. Its first element replaces the marker at
     * pos, and the rest are inserted after it. For example, with pos 2 and [a, b, c], a goes to 2,
     * b to 3 and c to 4.
     */
    fun updateViewAllSection(type: Int, size: Int = -1) {
        val viewAllSection = items?.find { it is ViewAllModel && it.type == type }
        val pos = items?.indexOf(viewAllSection) ?: -1
        if (pos == -1) return
        // With size 1, a marker sitting exactly at index 4 is left as it is.
        if (pos == 4 && size == 1) return

        ArrayList<Any>().let { list ->
            nordaRelRepo.appendViewAll(size, list)
            list.forEachIndexed { index, it ->
                if (index == 0) {
                    items?.set(pos, it)
                } else {
                    items?.add(index + pos, it)
                }
            }
        }
        resultLiveData.value = RequestResult.Success(
            items?.toList()
        )
    }

}
