/*
 * Checks the date helpers on server timestamps: parsing with and without milliseconds, formatting
 * back, and rendering in the device zone. It also covers rejecting unset or unreadable values,
 * comparing and counting by day, and ordinal suffixes.
 */
package com.dornerio.tbapp.libs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.TimeZone

class DateUtilsTest {

    @Test
    fun serverTimestampRoundTripsAndFormats() {
        val date = DateUtils.parseDate("2024-05-01T10:30:00Z")!!
        assertEquals("2024-05-01T10:30:00Z", DateUtils.toRFC3339(date))
        assertEquals(date, DateUtils.parseDate("2024-05-01T10:30:00.000Z"))

        val zone = TimeZone.getDefault()
        // The expected text depends on the default zone, so the zone is pinned to a fixed UTC+5:30
        // zone and restored in finally for later tests. Thus 10:30 UTC plus 5:30 gives 04:00 PM.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
        try {
            assertEquals("01 May, 04:00 PM", DateUtils.formatServerDate("2024-05-01T10:30:00Z"))
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun unsetAndUnreadableDatesAreNotValid() {
        assertNull(DateUtils.parseDate("next week"))
        assertFalse(DateUtils.isValidServerDate("0001-01-01T00:00:00Z"))
        assertFalse(DateUtils.isValidServerDate(null))
        assertTrue(DateUtils.isValidServerDate("2024-05-01T10:30:00Z"))
        // An unreadable server date becomes epoch zero instead of null, unlike parseDate above.
        assertEquals(0L, DateUtils.parseServerDate("garbage").time)
    }

    @Test
    fun comparesByDayAndCountsDays() {
        val morning = DateUtils.parseDate("2024-05-01T01:00:00Z")!!
        val evening = DateUtils.parseDate("2024-05-01T12:00:00Z")!!
        val later = DateUtils.parseDate("2024-05-04T12:00:00Z")!!
        // The later date goes first; noon to noon three days on counts 3.
        assertEquals(3, DateUtils.daysBetween(later, evening))
        assertEquals(1, DateUtils.compareDates(later, evening))
        // A null first argument compares as earlier than a real date.
        assertEquals(-1, DateUtils.compareDates(null, evening))
        assertEquals("11th", "11" + DateUtils.getOrdinalSuffix(11))
        assertEquals("22nd", "22" + DateUtils.getOrdinalSuffix(22))
        assertEquals(0, DateUtils.compareDates(morning, morning))
    }
}
