package instalments

import android.content.res.Resources
import com.dornerio.tbapp.models.velviRa.Emi

/** How often an EMI plan's parts fall due, from the days between its first two parts. */
object InstalmentFormatter {
    fun getEmiPeriod(emi: Emi, resources: Resources): String {
        val days = emi.emiPaymentStructures.getOrNull(1)?.let { it.dueAfterDays - emi.emiPaymentStructures[0].dueAfterDays }
            ?: return "month"
        return when {
            days in 28..31 -> "month"
            days % 30 == 0 -> "${days / 30} months"
            days == 7 -> "week"
            else -> "$days days"
        }
    }
}
