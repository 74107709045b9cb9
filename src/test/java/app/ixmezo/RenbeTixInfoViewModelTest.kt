package app.ixmezo

import android.os.Looper
import app.ixmezo.viewmodel.RenbeTixInfoViewModel
import app.renbetix.RenbeTixState
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.network.BaseRepository
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The post-payment screen's rows load with the student's pass expiry from the server. */
@RunWith(RobolectricTestRunner::class)
class RenbeTixInfoViewModelTest {

    @Test
    fun postPaymentRowsCarryThePassExpiry() {
        val store = Store.of(JsonParser.parseString("""{"students":[{"_id":"s1",
            "globalPassExpiry":{"expiry":"2027-03-01T00:00:00Z"}}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty(BaseRepository.BASE_URL_PROPERTY, backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("s1"), 3600)
            val viewModel = RenbeTixInfoViewModel(RuntimeEnvironment.getApplication().resources)
            viewModel.fetchPostPaymentData("c1", "Algebra", true, "", 1, "30 Days", false, false)
            val deadline = System.currentTimeMillis() + 10_000
            while (viewModel.postPaymentLiveData.value is RequestResult.Loading && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val result = viewModel.postPaymentLiveData.value
            assertTrue("got $result", result is RequestResult.Success)
            assertTrue(((result as RequestResult.Success).data as List<*>).isNotEmpty())
            assertEquals("2027-03-01T00:00:00Z", RenbeTixState.getTbPassExpiryDate())
            System.clearProperty(BaseRepository.BASE_URL_PROPERTY)
        }
    }
}
