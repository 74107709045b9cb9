/*
 * Loads a course and enrolls or re-enrolls in it through CourseRepository, running each request on
 * the IO scheduler and posting its result on the main thread into live data that the screen
 * observes. getCourse must have delivered a CourseResponse before postEnrollCourse runs, because
 * the enroll body is derived from that stored response. Errors land in the same fields as
 * successes, so observers tell them apart by type.
 */
package com.dornerio.tbapp.android.modulelist

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.content.res.Resources
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.course.CourseResponse
import com.dornerio.tbapp.models.course.enroll.CourseEnrollBody
import com.dornerio.tbapp.models.course.enroll.CourseEnrollResponse
import com.dornerio.tbapp.repo.repositories.CourseRepository
import livedata.SingleLiveEvent

/**
 * view model class for module list
 */

class ModuleListViewModel : ViewModel() {

    var startFreeCourseEnrollment = SingleLiveEvent<Boolean>()
    var enrollCourse = SingleLiveEvent<Boolean>()
    var showValneTroDialog = SingleLiveEvent<Boolean>()
    var startPayment = SingleLiveEvent<Boolean>()
    var getCourse = SingleLiveEvent<Any>()
    /**
     * Holds a CourseEnrollResponse, a Throwable, or the Boolean posted by re-enrollment.
     */
    var postEnrollCourse  = MutableLiveData<Any>()


    private fun onEnrollCourseError(e: Throwable?) {
        postEnrollCourse.value = e
    }

    /**
     * Unsuccessful responses post nothing, so observers see no change.
     */
    private fun onEnrollCourseNext(response: CourseEnrollResponse) {
        if (response.success) {
            postEnrollCourse.value = response
        }
    }


    private fun onGetCourseError(e: Throwable) {
        getCourse.value = e
    }

    /**
     * Values that are not a CourseResponse are dropped.
     */
    private fun onGetCourseNext(onNext: Any) {
        if (onNext is CourseResponse) {
            getCourse.value = onNext
        }
    }

    fun getCourse(courseId: String, resources: Resources) {

        // retry(3) resubscribes up to three more times before the error reaches onGetCourseError;
        // completing without a value posts nothing.
        CourseRepository(resources).getCourseWithPasses(courseId, "")
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.retry(3)
            ?.subscribe(
                { onGetCourseNext(it) },
                { onGetCourseError(it) },
                {})
    }

    fun getEnrollCourseBody(): CourseEnrollBody {
        // Throws if getCourse is empty or holds a Throwable.
        val response = getCourse.value as CourseResponse
        val quantity = response.data.product.quantity
        val numPurchased = response.data.product.numPurchased

        val body = CourseEnrollBody()

        // A quantity of -1 or above numPurchased asks to enroll, for example quantity 10 with 4
        // purchased; quantity 10 with 10 purchased asks for a new batch instead, and a null
        // quantity throws here.
        if ((quantity == -1) || (quantity!! > numPurchased)) {
            body.newBatchRequest = false
            body.enrollRequest = true
        } else {
            body.newBatchRequest = true
            body.enrollRequest = false
        }

        return body
    }


    fun postEnrollCourse(courseId: String, resources: Resources) {
        // The body is built before the request starts, so a missing course fails at once on the
        // calling thread.
        CourseRepository(resources).enrollCourse(courseId, getEnrollCourseBody())
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.retry(3)
            ?.subscribe(
                { onEnrollCourseNext(it) },
                { onEnrollCourseError(it) })
    }


    /**
     * No retry here; success posts true and any error posts false.
     */
    fun postReenrollCourse(courseId: String, resources: Resources) {
        CourseRepository(resources).reenrollCourse(courseId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { postEnrollCourse.value = true },
                { postEnrollCourse.value = false })

    }
}
