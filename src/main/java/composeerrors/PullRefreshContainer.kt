package composeerrors

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.components.RetrySnackbarHost

/** The error snackbar of a screen that reloads on demand: its Retry action runs [retryClicked]. */
@Composable
fun PullRefreshContainer(hostState: SnackbarHostState, modifier: Modifier = Modifier, retryClicked: () -> Unit) =
    RetrySnackbarHost(hostState, modifier, retryClicked)
