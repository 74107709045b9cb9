/*
 * Builds the profile dialogs on a shared base. Each is a DialogFragment whose view is a
 * ComposeView drawing the subclass's Content, and each reads and writes the activity-scoped
 * EditProfileViewModel. Choice lists come from the constant data already loaded into that view
 * model, and a pick is written back into its LiveData.
 */
package app.editprofile.leavedialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.profile.edit.EditProfileViewModel
import com.dornerio.tbapp.network.RequestResult
import com.google.gson.JsonObject

/** A dialog drawn in Compose that works on the activity's EditProfileViewModel. */
abstract class ProfileComposeDialog : DialogFragment() {
    /**
     * Looked up on every access with the activity as owner, so the dialogs and the screen share
     * one instance; it throws when the fragment is not attached.
     */
    protected val viewModel: EditProfileViewModel
        get() = ViewModelProvider(requireActivity()).get(EditProfileViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { Content() } }

    @Composable
    abstract fun Content()

    /** The values the profile options (common data, type "profile") list under [key]. */
    protected fun options(key: String): List<String> {
        // Gives an empty list unless the constant data has loaded as a Success holding a
        // JsonObject.
        val data = (viewModel.constantDataResult.value as? RequestResult.Success)?.data as? JsonObject ?: return emptyList()
        // Flattens the key's array from every entry of items:
        // [{categories:[A,B]},{categories:[C]}] gives [A, B, C], and entries without the key add
        // nothing.
        return data.getAsJsonArray("items")?.flatMap { item ->
            (item as? JsonObject)?.getAsJsonArray(key)?.map { it.asString }.orEmpty()
        }.orEmpty()
    }
}

/** Pick the reservation category; the pick goes to selectedCategory. */
class CategorySelectDialog : ProfileComposeDialog() {
    @Composable
    override fun Content() {
        Column(Modifier.padding(16.dp)) {
            options("categories").forEach { category ->
                Text(category, Modifier.fillMaxWidth().clickable {
                    viewModel.selectedCategory.value = category
                    dismiss()
                }.padding(12.dp))
            }
        }
    }
}

/** Tick the degrees held; Done replaces the view model's degrees with the ticked ones. */
class AddEducationDialog : ProfileComposeDialog() {
    @Composable
    override fun Content() {
        val held = viewModel.degrees.value.orEmpty()
        // Seeded once from the held degrees; remember keeps later ticks across recompositions
        // until Done is pressed.
        val ticked = remember { mutableStateListOf<String>().apply { addAll(held) } }
        // Held degrees missing from the options still get a row, and a degree found in both is
        // listed once.
        Column(Modifier.padding(16.dp)) {
            (options("degrees") + held).distinct().forEach { degree ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(degree in ticked, { if (it) ticked.add(degree) else ticked.remove(degree) })
                    Text(degree)
                }
            }
            TextButton({
                // Replaces rather than merges: unticked degrees are dropped, and the rest are
                // stored in String order without duplicates.
                viewModel.degrees.value = ticked.toSortedSet()
                dismiss()
            }) { Text("Done") }
        }
    }
}
