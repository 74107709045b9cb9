/*
 * Shows a date as a read-only outlined field and lets the user pick a new one in the platform date
 * picker, where days after today can't be chosen. The text field is disabled, so a transparent box
 * laid over it takes the taps. The picker opens on the day held in dateMillis, or on today when it
 * is null, read in UTC. The chosen day is handed back as that day's UTC midnight.
 */
package app.ui.components

import android.app.DatePickerDialog
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.dornerio.tbapp.libs.DateUtils
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * A read-only date field: a tap opens the platform date picker, and the picked day reaches
 * [onDateChange] as UTC midnight in milliseconds. [dateMillis] null shows an empty field.
 */
@Composable
fun GenericDatePickerField(
    dateMillis: Long?,
    onDateChange: (Long?) -> Unit,
    label: String,
    focusManager: FocusManager
) {
    val context = LocalContext.current
    Box(Modifier.padding(16.dp).fillMaxWidth()) {
        // Disabled as well as read-only, so the field itself takes no taps or focus; the overlay
        // box below handles them.
        OutlinedTextField(
            value = dateMillis?.let { DateUtils.formatDate(Date(it)) }.orEmpty(),
            onValueChange = {},
            readOnly = true,
            enabled = false,
            label = { Text(label) },
            modifier = Modifier.fillMaxWidth()
        )
        Box(Modifier.matchParentSize().clickable {
            // Drops focus from any other field before the dialog opens.
            focusManager.clearFocus()
            // Read in UTC, like the value onDateChange receives, so the picker opens on the stored
            // day whatever the device's zone.
            val shown = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            dateMillis?.let { shown.timeInMillis = it }
            DatePickerDialog(context, { _, year, month, day ->
                val picked = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
                // clear() zeroes the time fields, so the millis are midnight UTC of the picked
                // day. The picker's month is zero-based, as Calendar's is, so it passes through
                // unchanged.
                picked.clear()
                picked.set(year, month, day)
                onDateChange(picked.timeInMillis)
            }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH))
                .apply { datePicker.maxDate = System.currentTimeMillis() }
                .show()
        })
    }
}
