/*
 * Hosts RecentActivityFragment in a container created in code, keeping that container's id across
 * recreation.
 */
package app.recentactivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

/** Hosts the recent-activity timeline (the profile's "Recent activity" entry opens it). */
class RecentActivityActivity : AppCompatActivity() {

    private var containerId = 0

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saving the id lets onCreate rebuild the container with the same id, which the fragment
        // manager needs to put the restored fragment back into its view.
        outState.putInt(KEY_CONTAINER_ID, containerId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply {
            id = savedInstanceState?.getInt(KEY_CONTAINER_ID, 0)?.takeIf { it != 0 }
                ?: android.view.View.generateViewId()
        }
        containerId = container.id
        setContentView(container)
        // Only a fresh start adds the fragment; after recreation the restored one is reused.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(container.id, RecentActivityFragment.newInstance())
                .commit()
        }
    }

    companion object {
        private const val KEY_CONTAINER_ID = "container_id"

        @JvmStatic
        fun start(context: Context) = context.startActivity(Intent(context, RecentActivityActivity::class.java))
    }
}
