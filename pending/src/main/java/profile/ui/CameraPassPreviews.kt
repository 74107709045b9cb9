package profile.ui

import app.theme.ThemeColors

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.dornerio.tbapp.resource_module.R

import r.f0_2
import r.v

import w.a_2

/**
 * Icon slots are passed around as composable lambdas. Each one draws a fixed icon with its own
 * content description, size and tint.
 */
object CameraPassPreviews {
    val cameraLabel: @Composable () -> Unit = {
        Icon(
            y.b_2.a(a_2.b_2.a),
            "Camera", f0_2.o(
                f0_2.v(v.i(
                           Modifier,
                           5.dp
                                 ), 21.dp
                      ), 18.dp
                        ), ThemeColors.whiteColor
              )
    }
    /**
     * This draws the same icon, content description, sizes and tint as cameraLabel.
     */
    val cameraLabelAlt: @Composable () -> Unit = {
        Icon(
            y.b_2.a(a_2.b_2.a),
            "Camera", f0_2.o(
                f0_2.v(v.i(
                           Modifier,
                           5.dp
                                 ), 21.dp
                      ), 18.dp
                        ), ThemeColors.whiteColor
              )
    }
    /**
     * The content description "Pass" is what accessibility services read for this icon.
     */
    val passIcon: @Composable () -> Unit = {
        Icon(
            painterResource(R.drawable.ic_select_selected),
            "Pass", f0_2.r(
                v.i(
                    Modifier,
                    3.dp
                   ), 18.dp
                  ), r0.c0_2.b.e()
              )
    }
}
