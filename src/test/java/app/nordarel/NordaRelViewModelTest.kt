/*
 * Robolectric tests run NordaRelViewModel with its repository against a server started from a
 * seeded JSON store. Each test points the base URL property at the server, forces the network
 * online and saves a token for stu-1. awaitList polls resultLiveData while idling the main looper
 * until a Success value arrives. One test checks the order of the sections and their contents,
 * then removes an exam and polls the store until the server has dropped it. The other adds an exam
 * and reads the result right away.
 */
package app.nordarel

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.models.common.SuperGroup
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.exam.examScreen.ImgTitleViewAllModel
import com.dornerio.tbapp.models.students.StudentTarget
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** "Explore more exams": the student's exams, popular, suggested and all exam families; removing one leaves the server too. */
@RunWith(RobolectricTestRunner::class)
class NordaRelViewModelTest {

    /**
     * Polls for up to ten seconds. If the deadline passes without a Success, the final cast
     * throws.
     */
    private fun awaitList(vm: NordaRelViewModel): List<Any> {
        val deadline = System.currentTimeMillis() + 10_000
        while (vm.resultLiveData.value !is RequestResult.Success && System.currentTimeMillis() < deadline) {
            // Fails at once with the reported error instead of waiting out the deadline.
            check(vm.resultLiveData.value !is RequestResult.Error) { (vm.resultLiveData.value as RequestResult.Error).error }
            Thread.sleep(20)
            // Idles the main looper so that values posted to the LiveData from background work are
            // delivered.
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A Success with null data is treated as an empty list.
        return (vm.resultLiveData.value as RequestResult.Success).data.orEmpty()
    }

    @Test
    fun listsSectionsFromBackendAndRemovesAnExam() {
        // t1 is the popular exam; t2 is already in the student's targets, so it should head the
        // enrolled section.
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
            "targets":[{"_id":"t1","title":"SBI PO","isPopular":true},{"_id":"t2","title":"IBPS Clerk"}],
            "studentTargets":[{"studentId":"stu-1","ids":"t2"}],
            "targetFamilies":[{"_id":"sg1","properties":{"title":"Banking"}}]}""").asJsonObject)
        // use closes the server when the block ends, whether or not the assertions pass.
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val vm = NordaRelViewModel(app.attempted.NordaRelRepo(RuntimeEnvironment.getApplication().resources))

            vm.getCoveredExams()
            val items = awaitList(vm)
            // The four section headings must appear in exactly this order.
            assertEquals(listOf("Your enrolled exams", "Popular exam", "Suggested exams", "Explore more exam"),
                items.filterIsInstance<ImgTitleViewAllModel>().map { it.title })
            // Index 1 is the first item after the enrolled-exams heading, so it must be the
            // student's own exam.
            assertEquals("IBPS Clerk", (items[1] as Target).properties.title)
            // The exam families come last, so the final item is family sg1.
            assertEquals("Banking", (items.last() as SuperGroup).properties.title)

            // The removal reaches the server asynchronously, so the store is polled for up to ten
            // seconds until t2 leaves the ids.
            vm.onTargetRemoved("t2", 1)
            val deadline = System.currentTimeMillis() + 10_000
            while (Store.str(store.where("studentTargets") { true }.first(), "ids").contains("t2") && System.currentTimeMillis() < deadline) Thread.sleep(20)
            // t2 was the only id, so no id may remain.
            assertEquals("", Store.str(store.where("studentTargets") { true }.first(), "ids"))
        }
    }

    @Test
    fun addingAPopularExamListsItAsTheStudentsExam() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"stu-1","name":"Asha"}],
            "targets":[{"_id":"t1","title":"SBI PO","isPopular":true},{"_id":"t2","title":"IBPS Clerk"}],
            "studentTargets":[{"studentId":"stu-1","ids":"t2"}],
            "targetFamilies":[{"_id":"sg1","properties":{"title":"Banking"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val vm = NordaRelViewModel(app.attempted.NordaRelRepo(RuntimeEnvironment.getApplication().resources))
            vm.getCoveredExams()
            awaitList(vm)

            // The value is read without waiting, so addTarget must already have set a Success
            // value that lists t1 as the student's target when it returns.
            vm.addTarget("t1")
            val items = (vm.resultLiveData.value as RequestResult.Success).data.orEmpty()
            assertEquals(listOf("t1"), items.filterIsInstance<StudentTarget>().map { it.id })
        }
    }
}
