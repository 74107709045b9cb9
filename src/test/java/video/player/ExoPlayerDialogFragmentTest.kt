package video.player

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.dornerio.tbapp.TestNetwork
import com.dornerio.video_module.videoPlayer.SimpleExoBundle
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.backend.BackendServer
import stub.backend.Store

/** The video dialog loads the module from the server and starts a player on its stream. */
@RunWith(RobolectricTestRunner::class)
class ExoPlayerDialogFragmentTest {

    @Test
    fun loadsTheVideoAndStartsThePlayer() {
        val store = Store.of(JsonParser.parseString("""{"entities":[{"_id":"v1","id":"v1","name":"Demo class",
            "type":"Video","m3u8":"http://127.0.0.1:9/demo.m3u8","watchProgress":0}]}""").asJsonObject)
        BackendServer.start(store).use { backend ->
            System.setProperty("api.base.url", backend.url())
            TestNetwork.online()
            val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            val args = Bundle().apply {
                putParcelable("video_player_bundle_new", SimpleExoBundle("c1", "course", "v1", "l1", null, false, false, true))
            }
            val dialog = ExoPlayerDialogFragment.newInstance(args)
            dialog.show(activity.supportFragmentManager, "video")
            val deadline = System.currentTimeMillis() + 10_000
            while (dialog.playerFragment?.controller == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val player = dialog.playerFragment!!
            assertEquals("Demo class", player.moduleResponse!!.data.entity.name)
            assertNotNull(player.controller)
            assertEquals(0L, player.controller!!.getCurrentPosition())
        }
    }
}
