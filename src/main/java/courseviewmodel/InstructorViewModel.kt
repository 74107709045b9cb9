/*
 * Exposes an Instructor that starts null and that only this class can set.
 */
package courseviewmodel

import androidx.lifecycle.ViewModel
import com.dornerio.tbapp.models.course.Instructor

class InstructorViewModel() : ViewModel() {

    var instructor: Instructor? = null
        private set

}
