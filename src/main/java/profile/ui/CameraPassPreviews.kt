/*
 * Holds three composable lambdas, each drawing one small icon, for callers to invoke inside their
 * own composable content. Both camera lambdas draw the outlined Create icon with padding of 5dp
 * around a 21 by 18dp box, tinted with the theme white color. The pass lambda draws a drawable
 * resource at 18dp.
 */
package profile.ui

import app.theme.ThemeColors

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dornerio.tbapp.resource_module.R

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Create
import androidx.compose.ui.graphics.Color

object CameraPassPreviews {
    val cameraLabel: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.Create,
            "Camera", Modifier.padding(5.dp).width(21.dp).height(18.dp), ThemeColors.whiteColor
              )
    }
    /**
     * Draws exactly what cameraLabel draws, with the same vector, description, size and tint.
     */
    val cameraLabelAlt: @Composable () -> Unit = {
        Icon(
            Icons.Outlined.Create,
            "Camera", Modifier.padding(5.dp).width(21.dp).height(18.dp), ThemeColors.whiteColor
              )
    }
    /**
     * Color.Unspecified applies no tint, so the drawable keeps its own colors.
     */
    val passIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_select_selected),
            "Pass", Modifier.padding(3.dp).size(18.dp), Color.Unspecified
              )
    }
}
