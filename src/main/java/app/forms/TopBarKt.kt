/*
 * Builds the app's top bar from a title, an optional actions row and a required back-button
 * handler.
 */
package app.forms

import androidx.compose.material.IconButton
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.Modifier

/**
 * Omitting content leaves the actions area empty; the navigation slot always shows the shared back
 * arrow, which calls navIconClick when tapped.
 */
@Composable
fun TopBar(
    title: String,
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit = ToolbarComposables.emptyActions,
    navIconClick: () -> Unit
) = TopAppBar(
    title = { Label(title) },
    modifier = modifier,
    navigationIcon = { IconButton(onClick = navIconClick, content = ToolbarComposables.backIcon) },
    actions = content
)
