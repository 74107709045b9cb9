package instalment

import com.dornerio.tbapp.models.payment.instalment.InstalmentDetails

/** Reads a purchased course's instalment plan the way its dashboard needs it. */
object InstalmentMapper {
    /** The student pays the course in instalments: its plan lists at least one instalment. */
    @JvmStatic
    fun mapSelectedInstalment(details: InstalmentDetails?): Boolean = !details?.instalmentPayments.isNullOrEmpty()
}
