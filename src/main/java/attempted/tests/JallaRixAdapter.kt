/*
 * Binds attempted live-test items to rows built by TestSeriesSectionViewHolder, while ListAdapter
 * diffs each submitted list through TestSeriesDiffCallback. Every position uses the same holder
 * type, all holders share one SectionRepo, and every item must be a TestSeriesSectionTest.
 */
package attempted.tests

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import app.attempted.SectionRepo
import app.series.TestSeriesSectionViewHolder
import testseries2.TestSeriesDiffCallback

class JallaRixAdapter : ListAdapter<Any, TestSeriesSectionViewHolder>(
    TestSeriesDiffCallback()
) {

    private val emptyState = SectionRepo()


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TestSeriesSectionViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return TestSeriesSectionViewHolder.createHolder(
            parent.context,
            layoutInflater,
            parent,
            null,
            emptyState,
            promoEnabled = true
        )
    }

    override fun onBindViewHolder(holder: TestSeriesSectionViewHolder, position: Int) {
        val item = getItem(position)
        // Any other item type throws ClassCastException here.
        holder.bind(item as TestSeriesSectionTest)
    }
}
