package app.ui.components

import androidx.compose.material.ScaffoldState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

/** Shows [message] with the [actionLabel] action in the scaffold's snackbar host, once per message. */
@Composable
fun ShowErrorSnackbar(message: String, actionLabel: String, scaffoldState: ScaffoldState) {
    LaunchedEffect(message) {
        scaffoldState.snackbarHostState.showSnackbar(message, actionLabel)
    }
}

/** Draws the snackbars of [hostState]; tapping a snackbar's action dismisses it and calls [onRetry]. */
@Composable
fun RetrySnackbarHost(hostState: SnackbarHostState, modifier: Modifier, onRetry: () -> Unit) {
    SnackbarHost(hostState, modifier) { data ->
        Snackbar(action = {
            data.actionLabel?.let { label ->
                TextButton(onClick = {
                    data.performAction()
                    onRetry()
                }) { Text(label) }
            }
        }) { Text(data.message) }
    }
}
