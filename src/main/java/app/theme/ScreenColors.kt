package app.theme

import androidx.compose.material.Colors
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Colours and text styles of the compose screens (profile, recent activity), light or dark by
// the palette's isLight, as in ThemeColors.kt.

val Colors.screenBackground: Color get() = if (isLight) getWhiteColor() else getDisabledColor()

val Colors.dividerColor: Color get() = if (isLight) Color(0xFFE1E4EA) else getPlaceholderColor()

val Colors.saveButtonBackground: Color get() = if (isLight) getPrimaryColor() else getSecondaryColor()

val Colors.saveButtonContent: Color get() = getWhiteColor()

val editProfileBackground: Color
    @Composable get() = MaterialTheme.colors.screenBackground

val backIconColor: Color
    @Composable get() = MaterialTheme.colors.onSurface

val verifyIconColor = Color(0xFF12B870)

val dividerInsetColorLight = Color(0xFFF0F2F7)

val dividerInsetColorDark = Color(0xFF262A30)

val initialsTextStyle = TextStyle(color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold)

val dateTextStyle = TextStyle(color = Color(0xFF868B96), fontSize = 12.sp, fontWeight = FontWeight.Medium)

// The profile form fields (app.forms): accent of a focused field, its button and text styles.

val Colors.focusedAccent: Color get() = resolveContentColorPlain()

private fun Colors.resolveContentColorPlain(): Color = if (isLight) getPrimaryColor() else Color(0xFF85AAFF)

val buttonBackground: Color
    @Composable get() = MaterialTheme.colors.focusedAccent

val textFieldStyle: TextStyle
    @Composable get() = MaterialTheme.typography.body1

val labelStyle: TextStyle
    @Composable get() = MaterialTheme.typography.caption
