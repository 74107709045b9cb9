package forms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.titleTextStyle
import theme.notificationTextStyle

/** A raised card that stacks [content] and takes taps anywhere on it. */
@Composable
fun Button(content: @Composable () -> Unit, modifier: Modifier = Modifier, onClick: () -> Unit) = Card(
    modifier = modifier.clickable(onClick = onClick), shape = RoundedCornerShape(8.dp), elevation = 2.dp
) {
    Column { content() }
}

/** A flat text action in the primary colour. */
@Composable
fun TextButton(text: String, onClick: () -> Unit) = Text(
    text = text,
    modifier = Modifier.clickable(onClick = onClick).padding(8.dp),
    color = MaterialTheme.colors.primary,
    style = notificationTextStyle
)

/** The title above a section of a page. */
@Composable
fun SectionHeader(text: String) = Text(
    text = text,
    modifier = Modifier.padding(vertical = 12.dp),
    color = MaterialTheme.colors.onSurface,
    style = titleTextStyle
)
