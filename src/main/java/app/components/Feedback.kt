/*
 * Snackbar composables. DefaultSnackbar draws each snackbar from a host state, and its action
 * button first completes the snackbar and then runs a shared callback. ErrorView draws nothing
 * itself; it posts its message to the scaffold's host, whose DefaultSnackbar shows it.
 */
package app.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Shows the snackbars of [snackbarHostState]; its action runs [onAction]. */
@Composable
fun DefaultSnackbar(snackbarHostState: SnackbarHostState, modifier: Modifier = Modifier, onAction: () -> Unit) =
    SnackbarHost(hostState = snackbarHostState, modifier = modifier) { data ->
        Snackbar(
            modifier = Modifier.padding(16.dp),
            action = { data.actionLabel?.let { label -> TextButton(onClick = { data.performAction(); onAction() }) { Text(label) } } }
        ) { Text(data.message) }
    }

/** Tells [message] in the scaffold's snackbar with an [actionLabel] action (the host's DefaultSnackbar runs it). */
@Composable
fun ErrorView(message: String, actionLabel: String, scaffoldState: ScaffoldState) {
    // Keyed on message, so recomposing with the same text shows no second snackbar, while a new
    // message restarts the effect. Leaving the composition cancels the suspended showSnackbar.
    LaunchedEffect(message) { scaffoldState.snackbarHostState.showSnackbar(message, actionLabel) }
}
