/*
 * Wraps caller content in clickable Material surfaces used as buttons. Three variants span the
 * available width and fit their height to the content, differing in corners and color; the fourth
 * shrinks to its content and adds a required color and an elevation.
 */
package app.forms

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.shape.RoundedCornerShape

/**
 * A caller modifier is extended, not replaced, so its settings apply before the click and sizing;
 * corners round by 14 dp.
 */
@Composable
fun IconActionButton(content: @Composable () -> Unit, modifier: Modifier = Modifier, onClick: () -> Unit, shape: Shape = RoundedCornerShape(14.dp)) = Surface(
    modifier = modifier.clickable(onClick = onClick).wrapContentHeight().fillMaxWidth(), shape = shape, content = content
)

// The tint is used as the surface color
@Composable
fun TintedActionButton(content: @Composable () -> Unit, onClick: () -> Unit, color: Color = MaterialTheme.colors.primary) = Surface(modifier = Modifier.clickable(onClick = onClick).wrapContentHeight().fillMaxWidth().background(color), shape = RoundedCornerShape(0.dp), color = color, content = content
)

/**
 * Only the top corners round, by 12 dp, and no modifier can be passed in.
 */
@Composable
fun TextActionButton(content: @Composable () -> Unit, onClick: () -> Unit) = Surface(
    modifier = Modifier.clickable(onClick = onClick).wrapContentHeight().fillMaxWidth(), shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp), content = content
)

/**
 * Elevation defaults to 2 dp and corners round by 8 dp.
 */
@Composable
fun PaddedActionButton(content: @Composable () -> Unit, modifier: Modifier = Modifier, onClick: () -> Unit, color : Color, shape: Shape = RoundedCornerShape(8.dp), elevation : Dp = 2.dp) = Surface(
    modifier = modifier.clickable(onClick = onClick).wrapContentSize(), shape = shape, color = color, elevation = elevation, content = content
)
