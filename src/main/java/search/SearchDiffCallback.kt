/*
 * Tells a ListAdapter how to diff a mixed list of search items. Each callback first checks that
 * both items share one of the listed types. A pair of different types, or of an unlisted type, is
 * never treated as the same item, so DiffUtil removes it and inserts it again. areItemsTheSame
 * matches items by id, and areContentsTheSame by equals.
 */
package search

import androidx.recyclerview.widget.DiffUtil
import com.dornerio.tbapp.models.common.Target
import com.dornerio.tbapp.models.common.pyp.IndividualYearFiltersTargetResponse
import com.dornerio.tbapp.models.coursesCategory.Course
import com.dornerio.tbapp.models.ixbeVex.model.Entity
import com.dornerio.tbapp.models.misc.BlogPost
import com.dornerio.tbapp.models.search.ViewMoreItemViewType
import com.dornerio.tbapp.models.galveVan.components.LanneVexCard
import com.dornerio.tbapp.models.galveVan.components.SimpleCard
import com.dornerio.tbapp.models.galveVan.components.VerticalCard
import com.dornerio.tbapp.models.testSeries.popularTests.PopularTestSeries
import com.dornerio.tbapp.models.testSeriesSections.models.sections.models.TestSeriesSectionTest
import java.util.ArrayList

class SearchDiffCallback : DiffUtil.ItemCallback<Any>() {

    /**
     * DiffUtil calls this only for pairs that areItemsTheSame accepted. If it returns false, the
     * row is rebound.
     */
    override fun areContentsTheSame(old: Any, new: Any): Boolean {
        return when {
            // Both sides are non-null here, so equals gives the same result as ==.
            old is TestSeriesSectionTest && new is TestSeriesSectionTest -> {
                old.equals(new)
            }
            old is PopularTestSeries && new is PopularTestSeries -> {
                old.equals(new)
            }
            old is Course && new is Course -> {
                old == new
            }
            old is BlogPost && new is BlogPost -> {
                old == new
            }
            old is Entity && new is Entity -> {
                old == new
            }
            old is Target && new is Target -> {
                old == new
            }
            old is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test && new is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test -> {
                old == new
            }
            // A nested list, such as the items of a horizontal row, compares element by element
            // under ArrayList equality.
            old is ArrayList<*> && new is ArrayList<*> -> {
                old == new
            }
            old is ViewMoreItemViewType && new is ViewMoreItemViewType -> {
                old == new
            }
            old is VerticalCard && new is VerticalCard -> {
                old == new
            }
            old is LanneVexCard && new is LanneVexCard -> {
                old == new
            }
            old is SimpleCard && new is SimpleCard -> {
                old == new
            }
            else -> false
        }
    }

    /**
     * Decides whether two entries are the same item in different positions or states.
     */
    override fun areItemsTheSame(old: Any, new: Any): Boolean =
        when {
            old is TestSeriesSectionTest && new is TestSeriesSectionTest -> {
                // Status counts as part of identity for tests. A test whose status changes is
                // therefore seen as a removal plus an insertion, not a change in place.
                old.id == new.id && old.status == new.status
            }
            old is PopularTestSeries && new is PopularTestSeries -> {
                old.id == new.id
            }
            old is Course && new is Course -> {
                old._id == new._id
            }
            old is BlogPost && new is BlogPost -> {
                old.id == new.id
            }
            old is Entity && new is Entity -> {
                old.id == new.id
            }
            old is Target && new is Target -> {
                old._id == new._id
            }
            old is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test && new is IndividualYearFiltersTargetResponse.Data.YearWiseTest.Test -> {
                old.id == new.id
            }
            old is ArrayList<*> && new is ArrayList<*> -> {
                // Lists match on size alone, so two lists of 3 count as the same row, and
                // areContentsTheSame then decides whether it rebinds. Going from 3 to 4 entries
                // replaces the row.
                old.size == new.size
            }
            old is ViewMoreItemViewType && new is ViewMoreItemViewType -> {
                old.id == new.id
            }
            old is VerticalCard && new is VerticalCard -> {
                old.id == new.id
            }
            old is LanneVexCard && new is LanneVexCard -> {
                old.id == new.id
            }
            old is SimpleCard && new is SimpleCard -> {
                old.id == new.id
            }
            else -> false
        }
}
