package app.velvalin.ui

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.dornerio.tbapp.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The "pay in parts" explainer opened from checkout closes from its close icon. */
@RunWith(RobolectricTestRunner::class)
class VelvaLinBottomSheetTest {

    @Test
    fun opensAndClosesFromTheCloseIcon() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()

        VelvaLinBottomSheet.newInstance().show(activity.supportFragmentManager, "pay_in_parts")
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = activity.supportFragmentManager.findFragmentByTag("pay_in_parts") as VelvaLinBottomSheet
        assertNotNull(sheet.binding.closeIv)

        // A tap within 0.6 s of boot is taken as a double tap; a user taps later than that.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1))
        sheet.binding.closeIv.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertNull(activity.supportFragmentManager.findFragmentByTag("pay_in_parts"))
    }
}
