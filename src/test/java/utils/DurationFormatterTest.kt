package utils

import org.junit.Assert.assertEquals
import org.junit.Test

/** A product's validity as the selling page shows it: whole years, then months, else days. */
class DurationFormatterTest {
    private val day = 24 * 60 * 60 * 1000L

    @Test
    fun validityInTheLargestWholeUnit() {
        assertEquals("1 Year", DimensionUtils.DurationFormatter.format(365 * day, true).toString())
        assertEquals("6 Months", DimensionUtils.DurationFormatter.format(180 * day, true).toString())
        assertEquals("45 Days", DimensionUtils.DurationFormatter.format(45 * day, true).toString())
        assertEquals("2y", DimensionUtils.DurationFormatter.format(730 * day, false).toString())
    }
}
