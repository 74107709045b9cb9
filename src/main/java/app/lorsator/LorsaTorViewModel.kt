/*
 * Loads the LorsaTor screen data and sends enrollment changes through TargetRepo, publishing each
 * request on LiveData as Loading and then Success or Error. loadLorsaTor fetches the response and
 * records the IDs of targets already enrolled in enrolledTargets before posting Success.
 * buildClickedTargetMap then uses that record to pick targets in a response that are enrolled and
 * clicked but were not enrolled at load time, and sums them up as comma-joined exam titles,
 * category titles and modules. enrolledTargets only grows and is not cleared in this class, so
 * loadLorsaTor must run before buildClickedTargetMap. postTargets chooses enroll, remove or update
 * by which ID lists are non-empty.
 */
package app.lorsator

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.exam.lorsaTor.LorsaTorResponse
import com.dornerio.tbapp.models.exam.lorsaTor.viewTypes.EnrolledSuperGroupsViewType
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.repo.repositories.TargetRepo

import kotlinx.coroutines.launch

class LorsaTorViewModel(
    private val repository: TargetRepo,
    handle: SavedStateHandle
) : ViewModel() {

    /**
     * On success it holds the LorsaTorResponse returned by fetchLorsaTor.
     */
    val lorsaTorResult = MutableLiveData<RequestResult<Any>>()

    /**
     * On success it holds whatever the chosen repository call returned, or a plain Any when
     * neither list has IDs.
     */
    val postTargetsResult = MutableLiveData<RequestResult<Any>>()

    /**
     * Only the keys matter; each value is true. The map works as the set of target IDs seen
     * enrolled in any loaded response.
     */
    private val enrolledTargets = mutableMapOf<String, Boolean>()

    /**
     * Sets drop duplicates, so two clicked targets in the same module add that module only once.
     */
    private fun MutableMap<String, MutableSet<String>>.add(key: String, value: String) {
        if (this.containsKey(key)) {
            this[key]?.add(value)
        } else {
            this[key] = mutableSetOf(value)
        }
    }

    private fun buildCategoryTitles(
        categoryIds: Set<String>?,
        lorsaTorResponse: LorsaTorResponse
    ): String {
        // For each ID this scans every super group, and the set merges equal titles, so two
        // category IDs sharing a title give one entry. IDs that match no super group are dropped.
        val categoriesSet = categoryIds?.let { idSet ->
            val set = mutableSetOf<String>()

            idSet.forEach { id ->
                lorsaTorResponse.targetFamilyDetailsResponse.superGroupsData.superGroup.forEach { superGroup ->
                    if (id == superGroup._id) {
                        set.add(superGroup.properties.title)
                    }
                }
            }

            set
        }

        // With no IDs the result is an empty string, not null, unlike the exam and module entries
        // built in buildClickedTargetMap.
        return categoriesSet?.joinToString(",") { it } ?: ""
    }

    private fun collectEnrolledTargets(lorsaTorResponse: LorsaTorResponse) {
        // Enrolled targets are gathered both from top-level Target rows and from targets nested in
        // EnrolledSuperGroupsViewType groups.
        lorsaTorResponse.items.forEach { item ->
            if (
                item is Target &&
                item.isEnrolled &&
                !enrolledTargets.containsKey(item._id)
            ) {
                enrolledTargets[item._id] = true
            }

            if (item is EnrolledSuperGroupsViewType) {
                item.enrolledSuperGroupsList.forEach { superGroup ->
                    superGroup.targets.forEach { target ->
                        if (
                            target.isEnrolled &&
                            !enrolledTargets.containsKey(target._id)
                        ) {
                            enrolledTargets[target._id] = true
                        }
                    }
                }
            }
        }
    }

    fun loadLorsaTor(
        targetIdsList: ArrayList<String>,
        fetchNewEnrollments: Boolean
    ) {
        // viewModelScope runs on the main dispatcher, so the LiveData values can be set directly.
        viewModelScope.launch {

            try {
                // Loading is posted before the request so observers can show progress while
                // fetchLorsaTor runs.
                lorsaTorResult.value = RequestResult.Loading("")

                val lorsaTorResponse = repository.fetchLorsaTor(
                    targetIdsList,
                    fetchNewEnrollments
                )

                // Recording happens before Success is posted, so observers reacting to Success
                // already see the updated enrolledTargets.
                collectEnrolledTargets(lorsaTorResponse)

                this@LorsaTorViewModel.lorsaTorResult.value =
                    RequestResult.Success(lorsaTorResponse)
            } catch (e: Exception) {
                // If the fetch fails, enrolledTargets keeps only what earlier loads recorded and
                // observers receive the exception as Error.
                e.printStackTrace()

                this@LorsaTorViewModel.lorsaTorResult.value = RequestResult.Error(e)
            }
        }
    }

    /**
     * The map always has the keys exam, examCategory and module, built from both top-level targets
     * and targets nested in enrolled groups.
     */
    fun buildClickedTargetMap(lorsaTorResponse: LorsaTorResponse): MutableMap<String, String?> {
        val clickedTargetMap = mutableMapOf<String, String?>()

        val multiMap = mutableMapOf<String, MutableSet<String>>()

        lorsaTorResponse.items.forEach { item ->
            if (
                item is Target &&
                item.isEnrolled &&
                !enrolledTargets.containsKey(item._id) &&
                item.isClicked
            ) {
                // Each target contributes its title, its first super group ID as category, and its
                // module; an empty superGroupInfo would throw IndexOutOfBoundsException.
                multiMap.add(key = "exam", value = item.properties.title)

                multiMap.add(
                    key = "examCategory",
                    value = item.properties.superGroupInfo[0]._id
                )

                multiMap.add(key = "module", value = item.module)
            }

            if (item is EnrolledSuperGroupsViewType) {
                item.enrolledSuperGroupsList.forEach { superGroup ->
                    superGroup.targets.forEach { target ->
                        if (
                            target.isEnrolled &&
                            !enrolledTargets.containsKey(target._id) &&
                            target.isClicked
                        ) {
                            multiMap.add(key = "exam", value = target.properties.title)

                            multiMap.add(
                                key = "examCategory",
                                value = target.properties.superGroupInfo[0]._id
                            )

                            multiMap.add(key = "module", value = target.module)
                        }
                    }
                }
            }
        }

        // Example: clicked targets A and B, both in module m1, give exam "A,B" and module "m1".
        // With no qualifying target, exam and module are null while examCategory is an empty
        // string.
        clickedTargetMap["exam"] = multiMap["exam"]?.joinToString(",") { it }

        clickedTargetMap["examCategory"] =
            buildCategoryTitles(multiMap["examCategory"], lorsaTorResponse)

        clickedTargetMap["module"] = multiMap["module"]?.joinToString(",") { it }

        return clickedTargetMap
    }

    fun postTargets(
        currentlyEnrolledTargetsIds: ArrayList<String>,
        deletedTargetIdsList: ArrayList<String>
    ) {
        viewModelScope.launch {

            try {
                postTargetsResult.value = RequestResult.Loading("")

                var postTargetsResponse: Any = Any()

                when {
                    // Both lists non-empty calls updateTargets; only one non-empty calls
                    // enrollTargets or removeTargets; both empty makes no call and posts Success
                    // with the placeholder Any.
                    currentlyEnrolledTargetsIds.size > 0 && deletedTargetIdsList.size == 0 -> {
                        postTargetsResponse = repository.enrollTargets(
                            currentlyEnrolledTargetsIds
                        )
                    }

                    currentlyEnrolledTargetsIds.size == 0 && deletedTargetIdsList.size > 0 -> {
                        postTargetsResponse = repository.removeTargets(
                            deletedTargetIdsList
                        )
                    }

                    currentlyEnrolledTargetsIds.size > 0 && deletedTargetIdsList.size > 0 -> {
                        postTargetsResponse = repository.updateTargets(
                            currentlyEnrolledTargetsIds,
                            deletedTargetIdsList
                        )
                    }
                }

                this@LorsaTorViewModel.postTargetsResult.value =
                    RequestResult.Success(postTargetsResponse)
            } catch (e: Exception) {
                e.printStackTrace()

                this@LorsaTorViewModel.postTargetsResult.value = RequestResult.Error(e)
            }
        }
    }
}
