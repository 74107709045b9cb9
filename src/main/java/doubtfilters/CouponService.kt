package doubtfilters

import androidx.fragment.app.Fragment
import app.subjectfilter.SubjectFilterFragment
import com.dornerio.tbapp.doubt.subjectFilter.SubjectFilterBundle

/** The global doubts filter: the subject filter over every course (no product, nothing chosen yet). */
object CouponService {
    fun newInstance(): Fragment = SubjectFilterFragment.newInstance(SubjectFilterBundle("", ""))
}
