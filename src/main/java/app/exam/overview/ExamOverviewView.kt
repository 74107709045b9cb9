/*
 * Renders an exam's overview as a Compose column of up to five sections inside an Android view,
 * driven by the ExamOverViewItemData held in data. Callers set data.value to trigger recomposition
 * and register a SectionClickListener. Each section looks up an optional child page URL by its
 * field key and reports that URL and key on click. Sections appear only when their source fields
 * are present and pass their checks, and a divider follows every section except qualification.
 */
package app.exam.overview

import android.content.Context
import android.util.AttributeSet

import androidx.compose.foundation.layout.Column
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.unit.dp

import app.forms.IconActionButton

import com.dornerio.tbapp.libs.DateUtils
import com.dornerio.tbapp.models.examPages.info.Target

import androidx.compose.foundation.layout.padding

class ExamOverviewView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * Same as assigning listener directly; the row click lambdas read listener at click time, so
     * setting it after composition still takes effect.
     */
    fun setSectionClickListener(listener: SectionClickListener) {
        this.listener = listener
    }

    @Composable
    override fun Content() {
        // The wrapper's own onClick is empty; clicks reach the listener only through each row's
        // onclick.
        IconActionButton(
            content = {
                Column {
                    // Reading data.value here subscribes this composition, so assigning new item
                    // data recomposes the column.
                    val itemData = data.value
                    // With no targetInfo the column stays empty; a target on its own renders
                    // nothing.
                    itemData.targetInfo?.let { targetInfo ->
                        if ((targetInfo.lastDateToApply == null || targetInfo.registrationStart == null).not()) {
                            // Both dates must be non-null and valid server dates; the start is
                            // formatted without a year and the end with day, month and year,
                            // joined by a dash.
                            if (DateUtils.isValidServerDate(targetInfo.lastDateToApply) &&
                                DateUtils.isValidServerDate(targetInfo.registrationStart)) {

                                val value = (DateUtils.formatDate(DateUtils.parseServerDate(targetInfo.registrationStart), "dd MMM") +
                                        " - " + DateUtils.formatDate(DateUtils.parseServerDate(targetInfo.lastDateToApply), "dd MMM, yyyy"))

                                // A null URL is still passed as rightIcon and to the listener.
                                val url = findChildPageUrl(itemData.target, "registrationDates")
                                TitledActionRow(
                                    title = "Registration Dates",
                                    subTitle = value,
                                    leftIcon = com.dornerio.tbapp.resource_module.R.drawable.ic_exam_reg_svg,
                                    rightIcon = url,
                                    onclick = {
                                        listener?.onSectionClick(url, "registrationDates")
                                    }
                                )

                                Divider(
                                    modifier = Modifier.padding(16.dp, 0.dp, 16.dp, 0.dp),
                                    thickness = 1.dp
                                )
                            }
                        }

                        targetInfo.stages?.let { stages ->
                            // Shown only when at least one stage has a date to show
                            val totalExams = stages.filterNot { it.dateToShow != null }
                            // totalExams holds the stages without a date, so the sizes differ only
                            // if some stage has one: two of three undated shows the section, while
                            // three of three or an empty list hides it.
                            if (totalExams.size != stages.size) {

                                val url = findChildPageUrl(itemData.target, "examDates")
                                ExamDatesSection(
                                    stages = stages,
                                    leftIcon = com.dornerio.tbapp.resource_module.R.drawable.ic_papers_svg,
                                    rightIcon = url,
                                    onclick = {
                                        listener?.onSectionClick(url, "examDates")
                                    }
                                )

                                Divider(
                                    modifier = Modifier.padding(16.dp, 0.dp, 16.dp, 0.dp),
                                    thickness = 1.dp
                                )
                            }
                        }

                        // Null, or a value converting to 0, hides the row; any other number,
                        // negative included, is shown as its integer text.
                        targetInfo.noOfVacancies?.toInt()?.let { value ->
                            if (value != 0) {

                                val url = findChildPageUrl(itemData.target, "noOfVacancies")
                                TitledActionRow(
                                    title = "Vacancies",
                                    subTitle = value.toString(),
                                    leftIcon = com.dornerio.tbapp.resource_module.R.drawable.ic_peoples_svg,
                                    rightIcon = url,
                                    onclick = {
                                        listener?.onSectionClick(url, "noOfVacancies")
                                    }
                                )

                                Divider(
                                    modifier = Modifier.padding(16.dp, 0.dp, 16.dp, 0.dp),
                                    thickness = 1.dp
                                )
                            }
                        }

                        // Shown whenever salary is non-null, with the text used as is.
                        targetInfo.salary?.let { value ->

                            val url = findChildPageUrl(itemData.target, "salary")
                            TitledActionRow(
                                title = "Salary",
                                subTitle = value,
                                leftIcon = com.dornerio.tbapp.resource_module.R.drawable.ic_money_svg,
                                rightIcon = url,
                                onclick = {
                                    listener?.onSectionClick(url, "salary")
                                }
                            )

                            Divider(
                                modifier = Modifier.padding(16.dp, 0.dp, 16.dp, 0.dp),
                                thickness = 1.dp
                            )
                        }

                        // Last section, so no divider follows it.
                        targetInfo.qualification?.let { value ->

                            val url = findChildPageUrl(itemData.target, "qualification")
                            TitledActionRow(
                                title = "Qualification",
                                subTitle = value,
                                leftIcon = com.dornerio.tbapp.resource_module.R.drawable.ic_report_svg,
                                rightIcon = url,
                                onclick = {
                                    listener?.onSectionClick(url, "qualification")
                                }
                            )
                        }
                    }
                }
            },
            onClick = {}
        )
    }

    /**
     * Returns null when target, its pageProperties, the mapping or the field key is missing; the
     * keys match the field names sent to the listener.
     */
    private fun findChildPageUrl(target: Target?, field: String): String? {
        return target?.pageProperties?.infoChildPageMapping?.get(field)
    }

    /**
     * Its properties are vals, so updates assign a new instance; the initial value has both fields
     * null and renders nothing.
     */
    val data: MutableState<ExamOverViewItemData> = mutableStateOf(ExamOverViewItemData())
    /**
     * May stay null, in which case row clicks do nothing.
     */
    var listener: SectionClickListener? = null
}
