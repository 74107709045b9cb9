package app.forms

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow

/** A one-line title; a long one ends in an ellipsis. */
@Composable
fun Label(text: String, modifier: Modifier = Modifier) =
    Text(text = text, modifier = modifier, maxLines = 1, overflow = TextOverflow.Ellipsis)

/** The small filled button that sits inside a form field. */
@Composable
fun FormButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    backgroundColor: Color = MaterialTheme.colors.primary
) = Button(
    onClick = onClick,
    modifier = modifier,
    contentPadding = contentPadding,
    colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor)
) { Text(text = text) }
