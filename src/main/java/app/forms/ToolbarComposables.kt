/*
 * Holds reusable toolbar lambdas, an empty actions slot and a back-arrow icon; each is stored once
 * in a nested object, so every use shares the same instance.
 */
package app.forms

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack

object ToolbarComposables {
    val emptyActions: @Composable() (RowScope.() -> Unit) = ScopeContentLambda.drawScope
    val backIcon: @Composable() (() -> Unit) = BackIconLambda.drawBackIcon

    object ScopeContentLambda
    {
        val drawScope : @Composable() (RowScope.() -> Unit) = {}
    }

    object BackIconLambda
    {
        // The "Back" string is the icon's content description.
        val drawBackIcon : @Composable() (() -> Unit) = {
            Icon(Icons.Filled.ArrowBack, "Back")
        }
    }
}
