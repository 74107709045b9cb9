/*
 * A process-wide singleton holding one shared channel of object pairs and acting as a
 * ViewModelStoreOwner, so ViewModels obtained through it share a single store that lives as long
 * as the process.
 */
package app.eventbus

import android.util.Pair
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlinx.coroutines.channels.Channel

/**
 * The events channel is built with the default capacity, which makes it a rendezvous channel: each
 * send suspends until a receiver takes the pair.
 */
object EventBus : ViewModelStoreOwner
{

	// -------------------------------------------------------------------------------------
	// region: Properties
	// -------------------------------------------------------------------------------------

	val events = Channel<Pair<Any, Any>>()

	// endregion

	// -------------------------------------------------------------------------------------
	// region: VM Overrides
	// -------------------------------------------------------------------------------------

	override fun getViewModelStore(): ViewModelStore = store

	// endregion

	// -------------------------------------------------------------------------------------
	// region: Internal ViewModelStore backing this owner
	// -------------------------------------------------------------------------------------

	private val storeLazy = lazy { ViewModelStore() }

	// Reads through the lazy delegate, so the ViewModelStore is created on the first
	// getViewModelStore call and the same instance is returned on every later call.
	private val store: ViewModelStore
		get() = storeLazy.value

	// endregion

}
