package app.saved.navigation

import android.content.Context
import app.deeplink.SavedModuleNavigatorInstance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Opens a saved item: hands (screen, params) to the saved module channel, whose task starts the matching screen. */
object SavedItemNavigator {
    fun navigate(target: Pair<Context, Any>) {
        CoroutineScope(Dispatchers.Main).launch { SavedModuleNavigatorInstance.savedModuleChannel.send(target) }
    }
}
