/*
 * Shows a course's class schedule in a bottom sheet. Opening it asks the sheet-scoped view model
 * for the class days. When those arrive, each day becomes a tappable label and the first day's
 * classes are requested at once; tapping a day requests that day alone. Both results also drive
 * the one progress view, so whichever answer came last decides whether it shows.
 */
package app.zalvero

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.dornerio.tbapp.R
import com.dornerio.tbapp.models.tbSelect.dailySchedule.DailyScheduleClassResponse
import com.dornerio.tbapp.network.RequestResult
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A course's class schedule as a bottom sheet: the class days along the top, and the classes of
 * the chosen day (the first one at the start), each with its modules, below them.
 */
class ZalveRoScheduleFragment : BottomSheetDialogFragment() {

    private lateinit var viewModel: ZalveRoScheduleViewModel
    /**
     * Read from the arguments on each use; empty when newInstance got null.
     */
    private val classId get() = requireArguments().getString(CLASS_ID).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.zalvero_schedule_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.schedule_title_tv).text = requireArguments().getString(PRODUCT_NAME)
        // Scoped to this sheet, so its state lasts only as long as the sheet.
        viewModel = ViewModelProvider(this, ZalveRoScheduleViewModelFactory(resources))[ZalveRoScheduleViewModel::class.java]
        viewModel.availableDatesState.observe(viewLifecycleOwner) { onDays(it) }
        viewModel.dateWiseScheduleState.observe(viewLifecycleOwner) { onSchedule(it) }
        // Starts the chain: the days result in turn triggers the first schedule request.
        viewModel.getAvailableDates(classId, DAYS_PROJECTION)
    }

    private fun onDays(result: RequestResult<Any>) {
        // Loading shows the spinner; any other state hides it.
        showProgress(result is RequestResult.Loading)
        when (result) {
            is RequestResult.Success -> {
                // Each entry is used in its string form, both as the label and as the date sent
                // back.
                val days = (result.data as List<*>).map { it.toString() }
                val row = requireView().findViewById<LinearLayout>(R.id.schedule_days_ll)
                // Cleared first, so a repeated result replaces the labels instead of appending to
                // them.
                row.removeAllViews()
                days.forEach { day ->
                    row.addView(TextView(requireContext()).apply {
                        text = day
                        setPadding(0, 0, 32, 0)
                        // The same day is passed as start and end, so the request covers that one
                        // day.
                        setOnClickListener { viewModel.getDateWiseClassSchedule(day, day, classId) }
                    })
                }
                // An empty day list requests nothing, leaving the classes area as it was.
                days.firstOrNull()?.let { viewModel.getDateWiseClassSchedule(it, it, classId) }
            }
            is RequestResult.Error -> showError()
            else -> {}
        }
    }

    private fun onSchedule(result: RequestResult<Any>) {
        showProgress(result is RequestResult.Loading)
        when (result) {
            is RequestResult.Success -> {
                val list = requireView().findViewById<LinearLayout>(R.id.schedule_classes_ll)
                // A null class list shows nothing. Each class gets a line with its start time and
                // name, trimmed when one of them is empty, followed by a line for each module
                // title.
                list.removeAllViews()
                (result.data as DailyScheduleClassResponse).data.classes.orEmpty().forEach {
                    list.addView(TextView(requireContext()).apply { text = "${it.startTime} ${it.name}".trim() })
                    it.modules.forEach { module -> list.addView(TextView(requireContext()).apply { text = module.title }) }
                }
            }
            is RequestResult.Error -> showError()
            else -> {}
        }
    }

    private fun showProgress(show: Boolean) {
        requireView().findViewById<View>(R.id.schedule_progress).visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Errors from either request show the same short toast.
     */
    private fun showError() = Toast.makeText(requireContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show()

    /** Storage was refused for good: the sheet can only point to the app's settings. */
    fun downloadFileNeverAskAgain() =
        Toast.makeText(requireContext(), R.string.core_storage_permission_settings, Toast.LENGTH_LONG).show()

    fun downloadFileDenied() =
        Toast.makeText(requireContext(), R.string.permission_file_storage_denied, Toast.LENGTH_SHORT).show()

    /**
     * Argument keys shared by newInstance and the getters above. DAYS_PROJECTION goes with the
     * available-dates request.
     */
    companion object FACTORY {
        private const val MODULE_ID = "module_id"
        private const val CLASS_ID = "class_id"
        private const val INSTANCE_FROM = "instance_from"
        private const val SECTION_ID = "section_id"
        private const val SECTION_NAME = "section_name"
        private const val PRODUCT_NAME = "product_name"
        private const val SCREEN_NAME = "screen_name"
        private const val IS_HOME_SCREEN = "is_home_screen"
        private const val DAYS_PROJECTION = "{\"classDays\":1}"

        @JvmStatic
        fun newInstance(
            moduleId: String?, classId: String?, instanceFrom: String?, sectionId: String?,
            sectionName: String?, productName: String?, screeName: String?, isHomeScreen: Boolean,
        ) = ZalveRoScheduleFragment().apply {
            // Null strings are stored as given; the getters turn a missing class id into an empty
            // string.
            arguments = Bundle().apply {
                putString(MODULE_ID, moduleId)
                putString(CLASS_ID, classId)
                putString(INSTANCE_FROM, instanceFrom)
                putString(SECTION_ID, sectionId)
                putString(SECTION_NAME, sectionName)
                putString(PRODUCT_NAME, productName)
                putString(SCREEN_NAME, screeName)
                putBoolean(IS_HOME_SCREEN, isHomeScreen)
            }
        }
    }
}
