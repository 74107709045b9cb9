/*
 * Builds the radio list at runtime inside the inflated choose_language_bottomsheet layout. All of
 * its input comes from the bundle given to newInstance, under the keys "LanguageInfo",
 * "SelectedLanguage" and "ScreenName". A pick posts two events and then dismisses the sheet.
 */
package chooselanguage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dornerio.tbapp.test.R
import de.greenrobot.event.EventBus

/**
 * Lists the languages given in "LanguageInfo", with "SelectedLanguage" checked. A pick posts
 * Pair(language, "ScreenName") on EventBus, where the opening screen takes it, and closes the sheet.
 */
class ChooseLanguageBottomSheet : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(args: Bundle): ChooseLanguageBottomSheet =
            ChooseLanguageBottomSheet().apply { arguments = args }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.choose_language_bottomsheet, container, false) as LinearLayout
        // A missing list gives an empty group, so the sheet shows no choices.
        val languages = arguments?.getStringArrayList("LanguageInfo").orEmpty()
        val selected = arguments?.getString("SelectedLanguage")
        val group = RadioGroup(requireContext())
        languages.forEach { language ->
            group.addView(RadioButton(requireContext()).apply {
                // A generated id gives each RadioButton a unique id, which RadioGroup needs to
                // track the checked button.
                id = View.generateViewId()
                text = language
                // Only a language equal to "SelectedLanguage" starts checked. If that argument is
                // absent, no button is checked.
                isChecked = language == selected
                setOnClickListener { onLanguagePicked(language) }
            })
        }
        root.addView(group)
        return root
    }

    private fun onLanguagePicked(language: String) {
        // The Pair and the ActivityIntent carry the same language and screen name, with "" when
        // the screen name is absent. They are posted in this order, before the sheet closes.
        EventBus.getDefault().post(Pair(language, arguments?.getString("ScreenName") ?: ""))
        EventBus.getDefault().post(common.ActivityIntent(language, arguments?.getString("ScreenName") ?: ""))
        dismiss()
    }
}
