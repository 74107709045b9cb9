/*
 * Shows FeaturesImagesDialog with three images, the second given as the tapped one, then checks
 * the ViewPager2 position and the page count text. The test registers itself on the default
 * EventBus only around the close tap, so its onEvent handler receives the FeaturesImageViewedModel
 * posted during that click.
 */
package app.velvira

import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.course.FeaturesImageViewedModel
import com.dornerio.tbapp.models.velviRa.FeatureImages
import com.dornerio.tbapp.models.velviRa.FeaturesClickModel
import de.greenrobot.event.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A tapped feature image opens full screen on that image; swiping on counts the pages seen. */
@RunWith(RobolectricTestRunner::class)
class FeaturesImagesDialogTest {

    /**
     * Holds the last event received; it stays null if none arrives, and then the final check
     * fails.
     */
    private var viewed: FeaturesImageViewedModel? = null

    /**
     * EventBus finds this handler by its onEvent name and its parameter type.
     */
    fun onEvent(event: FeaturesImageViewedModel) {
        viewed = event
    }

    @Test
    fun opensOnTheTappedImageAndReportsThePagesSeen() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        controller.get().setTheme(R.style.AppTheme)
        val activity = controller.setup().get()
        val images = listOf("a.png", "b.png", "c.png").map { FeatureImages.Image("https://example.org/$it") }
        val args = Bundle().apply {
            // Position 1 together with images[1] makes the second image the one tapped.
            putParcelable(FeaturesImagesDialog.featureImagesKey, FeaturesClickModel(1, images[1], images))
        }
        val dialog = FeaturesImagesDialog.newInstance(args)
        dialog.show(activity.supportFragmentManager, "features")
        shadowOf(Looper.getMainLooper()).idle()

        val pager = dialog.requireView().findViewById<ViewPager2>(com.dornerio.tbapp.select.R.id.viewPager)
        val count = dialog.requireView().findViewById<TextView>(com.dornerio.tbapp.select.R.id.pageCountText)
        assertEquals(3, pager.adapter?.itemCount)
        assertEquals(1, pager.currentItem)
        // The count is one-based: pager item 1 shows "2/ 3".
        assertEquals("2/ 3", count.text.toString())

        // Moving to the last page must update the count to "3/ 3".
        pager.currentItem = 2
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("3/ 3", count.text.toString())

        EventBus.getDefault().register(this)
        dialog.requireView().findViewById<android.view.View>(com.dornerio.tbapp.select.R.id.closeButton).performClick()
        // Unregistering right after the click means the event is only seen if it is delivered
        // during the click itself.
        EventBus.getDefault().unregister(this)
        // 3 matches the last page shown before closing, not the starting page 2.
        assertEquals(3, viewed?.position)
    }
}
