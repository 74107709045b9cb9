/*
 * Renders an education picker built like the category field: a transparent clickable layer over a
 * text field clears focus and opens an education dialog fragment that is kept in a file-level
 * variable. Results come back through the view model's educations LiveData as a set of strings.
 * Each emission is joined into one newline-separated string and passed to updateEducation. The
 * observer is remembered at file level, so a new tap detaches only that observer before
 * registering a fresh one bound to the latest callback.
 */
package profile.ui

import app.forms.TextFields
import app.profile.edit.EditProfileViewModel
import app.theme.ThemeColors
import app.editprofile.leavedialog.AddEducationDialog

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.lifecycle.Observer
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.input.KeyboardType

/**
 * Created on the first tap and reused afterwards; not cleared here.
 */
private var educationDialog: AddEducationDialog? = null

/**
 * Kept so the next tap can remove exactly this observer without touching other observers of
 * educations.
 */
private var educationObserver: Observer<Set<String?>?>? = null

@Composable
fun EducationField(
    educationText: String? = "",
    updateEducation: (String) -> Unit,
    viewModel: EditProfileViewModel,
    label: String? = "Education",
    focusManager: FocusManager
) {

    val activity: AppCompatActivity =
        LocalContext.current as AppCompatActivity

    Box(modifier = Modifier) {

        TextFields.credentialField(
            modifier = Modifier.padding(16.dp).fillMaxWidth().wrapContentHeight(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text
            ),
            label = label,
            icon = Icons.Filled.ArrowDropDown,
            hint = educationText ?: "Add Education",
            onClick = {},
            enabled = true,
            textColor = ThemeColors.hintTextColor,
        )

        // Invisible overlay over the field that opens the education dialog on click
        Box(
            modifier = Modifier.matchParentSize().alpha(0.0F).clickable {
                focusManager.clearFocus()
                showEducationDialog(viewModel, activity, updateEducation)
            })
    }
}

fun showEducationDialog(
    viewModel: EditProfileViewModel,
    activity: AppCompatActivity,
    updateEducation: (String) -> Unit
) {
    bindEducationDialog(viewModel, activity, updateEducation)
}

private fun bindEducationDialog(
    viewModel: EditProfileViewModel,
    activity: AppCompatActivity,
    updateEducation: (String) -> Unit
) {
    if (educationDialog == null) {
        educationDialog = AddEducationDialog()
    }

    educationDialog?.let { safeEdDialog ->
        if (!safeEdDialog.isAdded)
            safeEdDialog.show(
                activity.supportFragmentManager,
                "addEducationDialog"
            )
    }

    // Detaching the previous observer first prevents duplicate updates and drops the stale
    // updateEducation from an earlier composition.
    educationObserver?.let { viewModel.educations.removeObserver(it) }
    val observer = Observer<Set<String?>?> { educations ->
        formatEducations(updateEducation, educations)
    }
    educationObserver = observer
    viewModel.educations.observe(activity, observer)
}

/**
 * Example: a set with "BSc", null, "" and "MSc" builds "BSc\nMSc\n", then drops the trailing
 * newline to give "BSc\nMSc"; a null set or one with only null or empty items yields "".
 */
private fun formatEducations(updateEducation: (String) -> Unit, educations: Set<String?>?) {
    var get = ""
    educations?.let {
        for (item in it) {
            if(!item.isNullOrEmpty()) get = get + item + '\n'
        }
        // Any kept item adds at least two characters, so this trims the final newline whenever
        // something was appended.
        if (get.length > 1) {
            get = get.dropLast(1)
        }
    }

    updateEducation(get)
}
