/*
 * Defines a static composition local holding a CompositionData set, which is null unless a
 * provider supplies one.
 */
package app.state

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.tooling.CompositionData

val sharedSets: ProvidableCompositionLocal<Set<CompositionData>?> = staticCompositionLocalOf { null }
