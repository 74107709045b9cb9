package app.masterclass

import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object MasterclassModule {
    /**
     * Simple name of this module's [Class].
     */
    val name: String = MasterclassModule::class.java.simpleName

    /**
     * [Application] the module was initialized with.
     */
    lateinit var application: Application

    /**
     * Emits [pair] to [pairChannel].
     *
     * @param pair Key value pair to emit.
     */
    fun emitPair(pair: Pair<Any, Any>) {
        // Each call launches on a fresh scope so the caller never suspends; order between separate
        // calls is not guaranteed.
        CoroutineScope(Dispatchers.Default).launch {
            pairChannel.emit(pair)
        }
    }

    /**
     * Initialize the module with provided [Application].
     *
     * @param tbApplication Provided [Application].
     */
    fun initialize(tbApplication: Application) {
        application = tbApplication
    }

    /**
     * No replay or buffer: emit waits for current collectors, and pairs emitted with none
     * collecting are dropped.
     */
    var pairChannel = MutableSharedFlow<Pair<Any, Any>>()
}
