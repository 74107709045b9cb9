/*
 * Saves a student, parsed from server-style JSON, into the preferences store and reads each stored
 * field back, including values derived from nested objects. The store is initialised with the
 * application before any read or save. buildStudentFromPrefs then rebuilds a student from what was
 * saved.
 */
package com.dornerio.tbapp.prefs

import com.dornerio.tbapp.general.Common
import com.dornerio.tbapp.models.misc.Student
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MySharedPreferencesTest {

    @Test
    fun studentFromTheServerIsStoredAndReadBack() {
        MySharedPreferences.init(RuntimeEnvironment.getApplication())
        // Before any student is saved, no language counts as selected.
        assertFalse(Common.isLanguageSelected())

        // The JSON nests confirmation, location, referrer and pass expiry objects; the getters
        // below read their values back flat.
        val student = Gson().fromJson(
            """{"_id":"stu-1","name":"Asha Rao","email":"asha@example.org","tbToken":"tok-1","tokenExpiry":3600,
               "tblang":"hn","dob":"2001-04-09T00:00:00Z","referral":{"id":"ASHA1"},"confirm":{"email":{"status":1}},
               "location":{"pincode":"560001","stateName":"Karnataka"},"meta":{"category":"GEN","degrees":["BSc"]},
               "globalPassExpiry":{"expiry":"2999-01-01T00:00:00Z"},"referrer":{"sid":"stu-9"}}""",
            Student::class.java
        )
        assertTrue(MySharedPreferences.saveStudent(student))

        assertEquals("stu-1", MySharedPreferences.getUserId())
        assertEquals("Asha Rao", MySharedPreferences.getName())
        assertEquals("tok-1", MySharedPreferences.getServerToken())
        assertTrue(MySharedPreferences.isEmailVerified())
        assertEquals("560001", MySharedPreferences.getPin())
        assertEquals("Karnataka", MySharedPreferences.getState())
        // The ISO timestamp from dob comes back as day/month/year text.
        assertEquals("09/04/2001", MySharedPreferences.getDob())
        assertEquals("stu-9", MySharedPreferences.getReferrer())
        // The language code in tblang is read back as the language's display name, and saving it
        // makes a language count as selected.
        assertEquals("Hindi", MySharedPreferences.getPrefLanguage())
        assertTrue(Common.isLanguageSelected())
        // The pass counts as active because its stored expiry lies far in the future; the expiry
        // string itself is kept unchanged.
        assertTrue(MySharedPreferences.hasActiveTbPass())
        assertEquals("2999-01-01T00:00:00Z", MySharedPreferences.getTbPassMeta()!!.expiry)

        val rebuilt = MySharedPreferences.buildStudentFromPrefs()
        assertEquals("asha@example.org", rebuilt.email)
        assertEquals("stu-1", rebuilt._id)
    }
}
