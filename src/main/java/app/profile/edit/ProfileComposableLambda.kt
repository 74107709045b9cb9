/*
 * Composable that fills the available space and centres a ContentSection spanning the full width
 * with 16 dp of top padding.
 */
package app.profile.edit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import components.ContentSection

internal object ProfileComposableLambda {
    @Composable
    fun Content() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The padding comes after fillMaxWidth, so the 16 dp gap lies inside the full-width
            // bounds rather than widening them.
            ContentSection(Modifier.fillMaxWidth().padding(top = 16.dp))
        }
    }
}
