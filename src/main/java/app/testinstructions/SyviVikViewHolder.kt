/*
 * Binds one SyviVik row: bind works out a display title, then sets the title text and weight, the
 * click handler and the background, in that order. The title field carries that text to the click
 * handler, which later passes it to the SyviVikSheet it opens.
 */
package app.testinstructions

import com.dornerio.tbapp.libs.DateUtils
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import bindings.OptionalSectionItemBinding
import com.dornerio.tbapp.models.tests.instructions.SyviVik
import com.dornerio.tbapp.prefs.MySharedPreferences
import com.dornerio.tbapp.test.R
import com.dornerio.tbapp.test.TestQuestionsActivity
import app.common.ViewHelper
import app.syvivik.SyviVikSheet

class SyviVikViewHolder(private val binding: OptionalSectionItemBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        private val layoutId = R.layout.item_test_optional_sections

        fun getLayoutId() = layoutId

        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): SyviVikViewHolder {
            val binding: OptionalSectionItemBinding =
                DataBindingUtil.inflate(
                    inflater,
                    getLayoutId(),
                    viewGroup,
                    false
                )
            return SyviVikViewHolder(binding)
        }
    }

    /**
     * Starts empty; bind reassigns it only when sectionSerialNumber is non-null.
     */
    private var title = ""

    private fun setupClickListener(syviVik: SyviVik) {
        val titles = ArrayList<String>()
        syviVik.subsections?.forEach { subsection ->
            titles.add(subsection.title.toString())
        }

        binding.root.setOnClickListener {
            // A click does nothing when sectionSerialNumber is null; the cast requires the row to
            // be hosted by TestQuestionsActivity, whose fragment manager shows the sheet.
            syviVik.sectionSerialNumber?.toInt()?.let { sssNo ->

                SyviVikSheet.newInstance(
                    sssNo,
                    syviVik.selectedSubsectionSSSNo,
                    title
                ).show(
                    (itemView.context as TestQuestionsActivity).supportFragmentManager,
                    "ChooseOptionalTestSectionBottomSheetFragment"
                )
            }
        }
    }

    private fun updateBackground(syviVik: SyviVik) {
        // A red border appears only once agree-and-continue has been clicked while this section is
        // still unselected; otherwise the dark blue background is used when
        // MySharedPreferences.getTheme() returns 0, and the white border for any other theme.
        if (!syviVik.isSelected && syviVik.agreeAndContinueClicked) {
            binding.sectionContainer.setBackgroundResource(com.dornerio.tbapp.resource_module.R.drawable.bg_red_border)
        } else {
            binding.sectionContainer.setBackgroundResource(
                (com.dornerio.tbapp.resource_module.R.drawable.bg_dark_blue.takeIf { MySharedPreferences.getTheme() == 0 }
                    ?: com.dornerio.tbapp.resource_module.R.drawable.bg_white_border)
            )
        }
    }

    private fun updateTitle(syviVik: SyviVik) {
        // Selected rows show selectedSyviVikTitle in bold; unselected rows go back to normal
        // weight and show the computed title.
        if (syviVik.isSelected) {
            binding.sectionTitle.setTypeface(binding.sectionTitle.typeface, Typeface.BOLD)
            binding.sectionTitle.text = syviVik.selectedSyviVikTitle
        } else {
            binding.sectionTitle.typeface = Typeface.create(binding.sectionTitle.typeface, Typeface.NORMAL)
            binding.sectionTitle.text = title
        }
    }

    fun bind(syviVik: SyviVik) {

        // Example: serial 2 with empty customText gives "Your 2", then
        // DateUtils.getOrdinalSuffix(2), then " Section"; a non-empty customText replaces the
        // whole text.
        syviVik.sectionSerialNumber?.toInt()?.let { sectionSerialNumber ->

            title = if (syviVik.customText.isNullOrEmpty()) {
                "Your $sectionSerialNumber${DateUtils.getOrdinalSuffix(sectionSerialNumber)} Section"
            } else {
                syviVik.customText.toString()
            }
        }

        updateTitle(syviVik)

        setupClickListener(syviVik)
        updateBackground(syviVik)
    }
}
