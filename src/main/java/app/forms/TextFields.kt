/*
 * Three stateless wrappers around Material's OutlinedTextField share the same text style, label
 * style and label text, and differ in what sits at the trailing end and in how they handle
 * keyboard actions. The caller owns the text and passes it in as `value`. Edits come back only
 * through `onValueChange`, so the field shows a new value only after the caller stores it and
 * recomposes.
 */
package app.forms

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp

import app.theme.buttonBackground
import app.theme.focusedAccent
import app.theme.labelStyle
import app.theme.textFieldStyle

/**
 * Shows `fieldName` as both label and placeholder, and always shows the trailing icon. The icon's
 * tint comes from `colorOnError` (white by default) and not from `isInputError`, so callers must
 * pass a colour that matches the error state themselves. Unlike the other two fields, this one
 * keeps the default outlined colours.
 */
@Composable
fun CredentialField(
    modifier: Modifier,
    keyboardOptions: KeyboardOptions,
    fieldName: String = "Name",
    trailingIcon: Painter,
    value: String = "",
    onValueChange: (String) -> Unit,
    isInputError: Boolean = false,
    colorOnError: Color = Color.White
) {
    OutlinedTextField(
        value = value,
        modifier = modifier,
        onValueChange = onValueChange,
        textStyle = textFieldStyle,
        label = {
            Text(
                text = fieldName,
                style = labelStyle
            )
        },
        placeholder = {
            Text(text = fieldName)
        },
        trailingIcon = {
            Icon(
                painter = trailingIcon,
                contentDescription = "Verified User",
                tint = colorOnError
            )
        },
        isError = isInputError,
        keyboardOptions = keyboardOptions
    )
}

/**
 * Adds an `enabled` flag and the focused accent colours. `showSubmitButton` has no default, so
 * every caller must choose between the status icon and a trailing button. `onButtonClick` defaults
 * to doing nothing.
 */
@Composable
fun SubmitCredentialField(
    modifier: Modifier,
    keyboardOptions: KeyboardOptions,
    fieldName: String = "Name",
    trailingIcon: Painter,
    colorOnError: Color = Color.White,
    buttonText: String = "Submit",
    onButtonClick: () -> Unit = {},
    value: String = "",
    onValueChange: (String) -> Unit,
    isInputError: Boolean = false,
    enabled: Boolean = true,
    showSubmitButton: Boolean
) {
    OutlinedTextField(
        value = value,
        modifier = modifier,
        enabled = enabled,
        onValueChange = onValueChange,
        textStyle = textFieldStyle,
        label = {
            Text(
                text = fieldName,
                style = labelStyle
            )
        },
        placeholder = {
            Text(text = fieldName)
        },
        trailingIcon = {
            // Either the status icon or a submit button sits at the end of the field
            if (!showSubmitButton) {
                // As in CredentialField, the tint follows `colorOnError` and not the error flag.
                Icon(
                    painter = trailingIcon,
                    contentDescription = "Verified User",
                    tint = colorOnError
                )
            } else {
                // PaddingValues takes start, top, end, bottom, so this gives 8dp horizontally and
                // 4dp vertically inside the button. The lambda wraps `onButtonClick`, so the
                // callback is called only when the button is clicked.
                FormButton(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    text = buttonText,
                    contentPadding = PaddingValues(8.dp, 4.dp, 8.dp, 4.dp),
                    backgroundColor = buttonBackground,
                    onClick = { onButtonClick() }
                )
            }
        },
        isError = isInputError,
        keyboardOptions = keyboardOptions,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = MaterialTheme.colors.focusedAccent,
            focusedLabelColor = MaterialTheme.colors.focusedAccent
        )
    )
}

/**
 * Has no placeholder and no trailing content. `keyboardActions` is required and is meant to pair
 * with the IME action set in `keyboardOptions`.
 */
@Composable
fun ActionCredentialField(
    modifier: Modifier,
    keyboardOptions: KeyboardOptions,
    fieldName: String = "Name",
    value: String = "",
    onValueChange: (String) -> Unit,
    isInputError: Boolean = false,
    enabled: Boolean = true,
    keyboardActions: KeyboardActions
) {
    // Only the focused border and focused label take `focusedAccent`; every other colour keeps its
    // outlined default.
    OutlinedTextField(
        value = value,
        modifier = modifier,
        enabled = enabled,
        onValueChange = onValueChange,
        textStyle = textFieldStyle,
        label = {
            Text(
                text = fieldName,
                style = labelStyle
            )
        },
        isError = isInputError,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            focusedBorderColor = MaterialTheme.colors.focusedAccent,
            focusedLabelColor = MaterialTheme.colors.focusedAccent
        )
    )
}
