package app.ui.widgets

import androidx.compose.ui.graphics.Brush
import androidx.compose.runtime.Composable
import app.forms.pickBackground

/** The gradient behind the profile screens, light or dark with the app's theme. */
@Composable
fun profileBackgroundBrush(): Brush = pickBackground()
