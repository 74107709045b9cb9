package app.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.sp

/** The type scale of ThemedContent: Material's defaults with the app's heading weights. */
val appTypography = Typography(
    h6 = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.SemiBold),
    subtitle1 = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium),
    body1 = TextStyle(fontSize = 14.sp),
    caption = TextStyle(fontSize = 12.sp)
)
