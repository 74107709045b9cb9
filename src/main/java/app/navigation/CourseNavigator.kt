package app.navigation

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/** Opens a purchased course's dashboard: the context and its SelvoLiaBundle go to whoever reads [courseChannel]. */
object CourseNavigator {
    val courseChannel = Channel<Pair<Context, Any>>()

    fun navigate(screenAndBundle: Pair<Context, Any>) {
        CoroutineScope(Dispatchers.Main).launch { courseChannel.send(screenAndBundle) }
    }
}
