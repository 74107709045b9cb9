/*
 * Wraps any composable content in a Box whose clickable modifier runs onClick; the tappable area
 * is the content's own size.
 */
package forms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** Any content made tappable as one action. */
@Composable
fun TextActionButton(content: @Composable () -> Unit, onClick: () -> Unit) {
    Box(modifier = Modifier.clickable(onClick = onClick)) { content() }
}
