package app.profile.edit

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.dornerio.tbapp.TestNetwork
import com.dornerio.tbapp.network.RequestResult
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.userprofile.edit.models.UserDetailsData
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** Editing the profile: details load, a changed name and pin code save, a new mobile needs the right OTP. */
@RunWith(RobolectricTestRunner::class)
class EditProfileTest {

    private fun <T> await(live: MutableLiveData<RequestResult<T>>): RequestResult<T>? {
        val deadline = System.currentTimeMillis() + 10_000
        while ((live.value == null || live.value is RequestResult.Loading) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return live.value.also { live.value = null }
    }

    @Test
    fun savesNameAndChangesMobileByOtp() {
        val store = Store.of(JsonParser.parseString(
            """{"students":[{"_id":"stu-1","name":"Asha","mobile":"9876543210"}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            MySharedPreferences.saveServerToken(backend.signIn("stu-1"), 3600)
            val vm = EditProfileViewModel()

            vm.loadUserDetails()
            val details = (await(vm.userDetailsResult) as RequestResult.Success).data as List<*>
            assertEquals("Asha", (details[0] as UserDetailsData).name)

            vm.updateUserDetails("560001", "Asha Rao", "", "General", "BSc,MA", "9876543210")
            assertTrue(await(vm.updateUserDetailsResult) is RequestResult.Success)
            val student = store.find("students", "stu-1")
            assertEquals("Asha Rao", Store.str(student, "name"))
            assertEquals("560001", student.getAsJsonObject("location").get("pincode").asString)

            vm.getOtpEditNumber("9123456789", "false", "android", "EditProfile")
            assertTrue(await(vm.otpRequestResult) is RequestResult.Success)
            vm.confirmOtpEditNumber("000000", "", "9123456789", "EditProfile")
            assertTrue(await(vm.confirmOtpResult) is RequestResult.Error)
            vm.confirmOtpEditNumber(backend.lastOtp("9123456789"), "", "9123456789", "EditProfile")
            assertTrue(await(vm.confirmOtpResult) is RequestResult.Success)
            assertEquals("9123456789", Store.str(store.find("students", "stu-1"), "mobile"))
        }
    }
}
