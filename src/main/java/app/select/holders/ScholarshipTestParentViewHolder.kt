/*
 * Shows a horizontally scrolling row of scholarship tests inside one item of an outer list. create
 * inflates the parent layout, and bindTests fills the inner RecyclerView with the holder's own
 * TestSeriesAdapter. Before the tests are submitted, markRegisteredTests changes them in place, so
 * any holder that binds them later reads the updated totalTests and isRegistered values.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.TestSeriesAdapter
import bindings.TbSelectScholarshipParentBinding
import com.dornerio.tbapp.models.scholarshipTest.Data
import com.dornerio.tbapp.models.scholarshipTest.ScholarshipTest
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import com.dornerio.tbapp.select.R

class ScholarshipTestParentViewHolder(private val binding: TbSelectScholarshipParentBinding)
    : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(inflater: LayoutInflater, viewGroup: ViewGroup): ScholarshipTestParentViewHolder {
            val binding: TbSelectScholarshipParentBinding =
                DataBindingUtil.inflate(inflater, R.layout.tb_select_scholarship_test_parent, viewGroup, false)
            return ScholarshipTestParentViewHolder(binding)
        }
    }

    /**
     * There is one adapter per holder, and it is reused on every bind. When tests is null,
     * bindTests submits nothing, so the adapter keeps the list from the previous bind.
     */
    private val  adapter = TestSeriesAdapter()

    /**
     * Sets totalTests on every test to the size of the list. It sets isRegistered to true when the
     * test's id appears in registeredTests, and it never resets the flag to false. For example,
     * tests with ids [5, 7] and registered ids [7] both get totalTests 2, and only test 7 is
     * flagged. Duplicate ids just set the flag again. The method returns at once when tests is
     * null.
     */
    private fun markRegisteredTests(data: Data) {
        val totalSize = data.tests?.size
        for (test in data.tests ?: return) {
            if (totalSize != null) {
                test.totalTests = totalSize
            }

            // if there are no registered tests
            val registeredTests = data.registeredTests ?: continue

            // search and if it is present mark the test registered
            for (testId in registeredTests) {
                if (test.id == testId) {
                    test.isRegistered = true
                }
            }
        }
    }

    fun bindTests(scholarshipTest : ScholarshipTest) {
        // The layout manager and adapter are attached again on each bind, so a recycled holder
        // always scrolls horizontally with this adapter.
        binding.scholarshipTestsRv.layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.HORIZONTAL, false)
        binding.scholarshipTestsRv.adapter = adapter
        if (scholarshipTest.data.tests != null) {
            markRegisteredTests(scholarshipTest.data)
            adapter.submitList(scholarshipTest.data.tests as List<TestSeriesSectionTest>)
        }
    }
}
