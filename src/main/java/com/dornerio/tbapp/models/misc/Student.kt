package com.dornerio.tbapp.models.misc

import androidx.annotation.Keep
import com.dornerio.tbapp.libs.DateUtils
import java.util.Date
import java.util.concurrent.TimeUnit

/** The signed-in student as the server sends it; MySharedPreferences.saveStudent stores it. */
@Keep
class Student {
    var isUnderValidity: Boolean = false

    @JvmField var _id: String? = null
    @JvmField var name: String? = null
    @JvmField var email: String? = null
    @JvmField var mobile: String? = null
    @JvmField var image: String? = null
    @JvmField var tbToken: String? = null

    /** Seconds the token stays valid from now. */
    @JvmField var tokenExpiry: Long = 0
    @JvmField var mobileVerified: String? = null
    @JvmField var createdOn: String? = null
    @JvmField var dob: String? = null

    /** Preferred language code: "en" or "hn". */
    @JvmField var tblang: String? = null
    @JvmField var isPaidUser: Boolean = false
    @JvmField var coinsExpensedBackup: Int = 0
    @JvmField var referral: Referral? = null
    @JvmField var referrer: Referrer? = null
    @JvmField var confirm: Confirm? = null
    @JvmField var location: Location? = null
    @JvmField var meta: Meta? = null
    @JvmField var enrollments: Array<Enrollment>? = null
    @JvmField var globalPassExpiry: TBPassMeta? = null
    @JvmField var passes: ArrayList<TBAllPasses>? = null
    @JvmField var streaks: Streaks? = null

    var totalCoins: Int = 0
    var bestStreak: Int = 0
    var currentExam: String? = null
    var registeredExams: ArrayList<String> = ArrayList()
    var unregisteredExams: ArrayList<String> = ArrayList()
    var targetInfo: List<TargetInfo> = ArrayList()
    var superGroupList: List<TargetSuperGroupInfo> = ArrayList()

    fun hasReferral(): Boolean = !referral?.id.isNullOrEmpty()

    fun hasTargets(): Boolean = targetInfo.isNotEmpty()

    @Keep
    class Referral {
        @JvmField var id: String? = null
    }

    @Keep
    class Referrer {
        @JvmField var sid: String? = null
    }

    @Keep
    class Confirm {
        @JvmField var email: Status? = null

        @Keep
        class Status {
            /** 1 once confirmed. */
            @JvmField var status: Int = 0
        }
    }

    @Keep
    class Location {
        @JvmField var pincode: String? = null
        @JvmField var stateName: String? = null
    }

    @Keep
    class Meta {
        @JvmField var category: String? = null
        @JvmField var degrees: Array<String>? = null
    }

    @Keep
    class Enrollment {
        @JvmField var course: Course? = null

        @Keep
        class Course {
            @JvmField var id: String? = null
        }
    }

    /** The global pass: valid until [expiry] (a server date). */
    @Keep
    class TBPassMeta {
        @JvmField var expiry: String? = null

        val isUnderValidity: Boolean
            get() = DateUtils.parseDate(expiry)?.after(Date()) == true

        /** Whole days left until expiry, rounded up; 0 once expired. */
        val daysLeft: Int
            get() {
                val left = (DateUtils.parseDate(expiry)?.time ?: 0) - System.currentTimeMillis()
                return if (left <= 0) 0 else ((left + TimeUnit.DAYS.toMillis(1) - 1) / TimeUnit.DAYS.toMillis(1)).toInt()
            }
    }

    @Keep
    class TBAllPasses

    @Keep
    class Streaks {
        @JvmField var practise: Streak? = null

        @Keep
        class Streak {
            @JvmField var current: Current? = null
        }

        @Keep
        class Current {
            @JvmField var count: Int = 0

            /** Epoch seconds of the last day counted; 0 when unknown. */
            @JvmField var timeStampUnix: Long = 0
        }
    }
}
