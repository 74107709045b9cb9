/*
 * Draws a read-only outlined text field whose shown text is supplied by the caller, so typing
 * never changes it.
 */
package app.forms

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** Fields that show a value to pick rather than type (the caller lays a click target over them). */
object TextFields {
    @Composable
    fun credentialField(
        modifier: Modifier,
        keyboardOptions: KeyboardOptions,
        label: String?,
        icon: ImageVector,
        hint: String,
        onClick: () -> Unit,
        enabled: Boolean,
        textColor: Color
    ) {
        // hint is passed as the value, not as a placeholder, so it shows as normal text in
        // textColor. onValueChange ignores input and readOnly blocks editing. A null label gives
        // no label slot and no icon description.
        OutlinedTextField(
            value = hint,
            onValueChange = {},
            modifier = modifier,
            enabled = enabled,
            readOnly = true,
            label = label?.let { { Text(it) } },
            trailingIcon = { Icon(icon, contentDescription = label, modifier = Modifier) },
            keyboardOptions = keyboardOptions,
            colors = TextFieldDefaults.outlinedTextFieldColors(textColor = textColor)
        )
    }
}
