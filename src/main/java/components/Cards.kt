/*
 * Two Compose building blocks for cards: a borderless card that fills its width and reports taps,
 * and a button with white text that renders nothing at all when it has no label.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A flat full-width card that takes taps. */
@Composable
fun ClickableCard(content: @Composable () -> Unit, modifier: Modifier = Modifier, onClick: () -> Unit) =
    Card(modifier = modifier.fillMaxWidth().clickable(onClick = onClick), elevation = 0.dp, content = content)

/** A card's call-to-action; no text, no button. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    text: String?,
    backgroundColor: Color = MaterialTheme.colors.primary,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit
) {
    // Returning before Button emits no composable, so a null or empty label leaves no empty button
    // space in the caller's layout.
    if (text.isNullOrEmpty()) return
    // The background defaults to the theme's primary colour. The content colour stays white
    // whatever background is passed, so a light background would make the text hard to read.
    Button(
        onClick = onClick,
        modifier = modifier,
        contentPadding = contentPadding,
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor, contentColor = Color.White)
    ) { Text(text) }
}
