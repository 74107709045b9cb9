package theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.getHintTextColor
import app.theme.getOnErrorColor
import app.theme.getOnPrimaryColor

/** The text styles and colours the Compose screens share. */
val titleTextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
val bodyTextStyle = TextStyle(fontSize = 14.sp)
val descriptionTextStyle = TextStyle(fontSize = 13.sp, lineHeight = 18.sp)
val captionTextStyle = TextStyle(fontSize = 12.sp)
val chipTextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium)
val notificationTextStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.Medium)

val hintTextColor: Color get() = getHintTextColor()

/** A chip's fill: the light background in the light palette, the dark surface in the dark one. */
val Colors.chipBackground: Color get() = if (isLight) getOnPrimaryColor() else getOnErrorColor()
