package designsystem

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** The accent of call-to-action buttons. */
val accentColor = Color(0xFF0AD0F4)

val bodyTextStyle = TextStyle(fontSize = 14.sp)
