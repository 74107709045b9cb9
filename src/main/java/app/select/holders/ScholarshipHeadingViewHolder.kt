/*
 * Shows the heading row of the scholarship test section. create inflates the heading layout with
 * attachToRoot false and wraps it in a holder. bind takes a heading model but changes no views, so
 * the row shows the layout as it was inflated.
 */
package app.select.holders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.dornerio.tbapp.models.scholarshipTest.TbSelectScholarshipTestHeading
import com.dornerio.tbapp.select.R
import bindings.TbSelectScholarshipTestHeadingBinding

class ScholarshipHeadingViewHolder(
    binding: TbSelectScholarshipTestHeadingBinding
) : RecyclerView.ViewHolder(binding.root) {

     fun bind(
        sc: TbSelectScholarshipTestHeading
    ) {}

    companion object Factory {
        fun create(
            inflater: LayoutInflater,
            viewGroup: ViewGroup,
        ): ScholarshipHeadingViewHolder {
            // The layout id is given directly here, because this Factory has no getLayoutRes.
            val binding = DataBindingUtil.inflate<TbSelectScholarshipTestHeadingBinding>(
                inflater,
                R.layout.tb_select_scholarship_test_heading,
                viewGroup,
                false
            )

            return ScholarshipHeadingViewHolder(binding)
        }
    }
}
