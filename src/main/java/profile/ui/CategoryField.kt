/*
 * Renders a category picker as a text field covered by a transparent clickable layer. A tap clears
 * focus and opens a category selection dialog fragment on the host activity. The chosen name comes
 * back through the view model's selectedCategory LiveData, which is observed with the activity as
 * lifecycle owner and passed on to the caller's updateCategory. The dialog instance lives in a
 * file-level variable, so later taps reuse one fragment and skip showing it while it is already
 * added.
 */
package profile.ui

import app.forms.TextFields
import app.profile.edit.EditProfileViewModel
import app.theme.ThemeColors
import app.editprofile.leavedialog.CategorySelectDialog

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider

import com.dornerio.tbapp.resource_module.R

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.input.KeyboardType

/**
 * File-level and shared by every CategoryField in the process; created on the first tap and not
 * cleared here.
 */
private var categoryDialog: CategorySelectDialog? = null

@Composable
fun CategoryField(
    categoryName: String? = "General",
    updateCategory: (String) -> Unit,
    viewModel: EditProfileViewModel,
    label: String? = stringResource(R.string.title_category_profile_settings),
    focusManager: FocusManager
) {

    // This cast throws if the composition's context is not an AppCompatActivity, so the field only
    // works hosted directly in one.
    val activity: AppCompatActivity =
        LocalContext.current as AppCompatActivity

    Box(modifier = Modifier) {

        // The hint shows the current category, or the fallback text when it is null; onClick is
        // empty because the overlay box below receives the taps.
        TextFields.credentialField(
            modifier = Modifier.padding(16.dp).fillMaxWidth().wrapContentHeight(),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Text
            ),
            label = label,
            icon = Icons.Filled.ArrowDropDown,
            hint = categoryName ?: "Select Category",
            onClick = {},
            enabled = true,
            textColor = ThemeColors.hintTextColor
        )

        // Invisible overlay over the field that opens the category dialog on click
        Box(modifier = Modifier.matchParentSize().alpha(0.0F).clickable {
            // Focus is cleared first so no other field stays focused behind the dialog.
            focusManager.clearFocus()
            showCategoryDialog(viewModel,activity,updateCategory)
        })
    }
}

fun showCategoryDialog(viewModel: EditProfileViewModel, activity: AppCompatActivity, updateCategory : (String) -> Unit){
    bindCategoryDialog(viewModel,activity,updateCategory)
}

private fun bindCategoryDialog(viewModel: EditProfileViewModel, activity: AppCompatActivity, updateCategory : (String) -> Unit){
    val selectCategoryViewModel =
        ViewModelProvider(activity).get(EditProfileViewModel::class.java)
    if (categoryDialog == null) {
        categoryDialog = CategorySelectDialog()
    }

    categoryDialog?.let { safeCatDialog ->
        if (!safeCatDialog.isAdded)
            safeCatDialog.show(
                activity.supportFragmentManager,
                "categorySelectDialog"
            )
    }

    // Removes every observer the activity has on selectedCategory, including any registered
    // elsewhere, so repeated taps do not stack callbacks.
    viewModel.selectedCategory.removeObservers(activity)
    // If selectedCategory already holds a value, LiveData delivers it once the activity is active,
    // so updateCategory can fire with the previous selection right away.
    viewModel.selectedCategory.observe(activity) {
        notifyCategory(updateCategory,it)
    }
}

private fun notifyCategory(updateCategory: (String) -> Unit , name : String){
    updateCategory(name)
}
