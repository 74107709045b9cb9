package lifecyclescope

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope

/** The coroutine scope tied to a screen's lifecycle: cancelled when the screen is destroyed. */
object LifecycleScopes {
    fun from(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
