package doubtfilters

import androidx.fragment.app.Fragment
import app.subjectfilter.SubjectFilterFragment
import com.dornerio.tbapp.doubt.subjectFilter.SubjectFilterBundle

/** The global doubts filter: the subject filter over product [productId]'s subjects (nothing chosen yet). */
object CouponService {
    fun newInstance(productId: String): Fragment = SubjectFilterFragment.newInstance(SubjectFilterBundle(productId, ""))
}
