package app.ui.widgets

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** A profile field: an outlined text field that shows an error outline while [isValid] is false. */
@Composable
fun ProfileEditText(
    modifier: Modifier,
    keyboardOptions: KeyboardOptions,
    label: String,
    value: String,
    onValueChange: (String) -> Unit,
    isValid: Boolean,
    enabled: Boolean = true,
    keyboardActions: KeyboardActions = KeyboardActions()
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = { Text(label) },
        isError = !isValid,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = true
    )
}

/**
 * A field whose value needs verifying (the mobile number): while [isVerifyVisible] the field ends
 * in the [actionText] button that calls [onAction]; once verified it ends in [icon].
 */
@Composable
fun VerifiableEditText(
    modifier: Modifier,
    keyboardOptions: KeyboardOptions,
    label: String,
    icon: ImageVector,
    iconColor: Color,
    actionText: String,
    onAction: () -> Unit,
    value: String,
    onValueChange: (String) -> Unit,
    isValid: Boolean,
    isVerifyVisible: Boolean
) {
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label) },
        isError = !isValid,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        trailingIcon = {
            if (isVerifyVisible) {
                TextButton(onClick = onAction, enabled = isValid) { Text(actionText) }
            } else {
                Icon(icon, contentDescription = null, tint = iconColor)
            }
        }
    )
}

/** The screen's main action button; [modifier] places it, [buttonModifier] sizes the button. */
@Composable
fun PrimaryButton(
    modifier: Modifier,
    text: String,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    backgroundColor: Color,
    textColor: Color,
    buttonModifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = modifier.then(buttonModifier),
        contentPadding = contentPadding,
        colors = ButtonDefaults.buttonColors(backgroundColor = backgroundColor, contentColor = textColor)
    ) {
        Text(text)
    }
}
