/*
 * Models the student with public fields and nested holder types for referral, confirmation,
 * location, meta, enrollments, passes and streaks. Most accessors add null handling. The exam list
 * getters return an empty list in place of null. getBestStreak returns 0 on any gap in its nested
 * chain. hasReferral needs a non-empty referral id. TBPassMeta works out validity, days left and
 * hours left from its expiry string through DateUtils, so every call is measured against the
 * current clock.
 */
package com.dornerio.tbapp.models.misc;

import androidx.annotation.Keep;

import com.dornerio.tbapp.libs.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The signed-in student as the student API returns it; MySharedPreferences saves it field by field.
 */
@Keep
public class Student {
    public String _id;
    public String name;
    public String email;
    public String mobile;
    public String mobileVerified;
    public String image;
    public String tbToken;
    public long tokenExpiry;
    public String createdOn;
    public String dob;
    public String tblang;
    public boolean isPaidUser;
    public int coins;
    public int coinsExpensedBackup;
    public Referral referral;
    public Referrer referrer;
    public Confirm confirm;
    public Location location;
    public Meta meta;
    public TBPassMeta globalPassExpiry;
    public Enrollment[] enrollments;
    public ArrayList<TBAllPasses> passes;
    public Streaks streaks;
    public String currentExam;
    public ArrayList<String> registeredExams;
    public ArrayList<String> unregisteredExams;
    public List<TargetInfo> targetInfo;
    public List<TargetSuperGroupInfo> superGroupInfo;

    /**
     * Returns coins alone; coinsExpensedBackup is not added in.
     */
    public int getTotalCoins() { return coins; }

    /**
     * A referral object whose id is null or empty counts as no referral.
     */
    public boolean hasReferral() { return referral != null && referral.id != null && !referral.id.isEmpty(); }

    /** The longest practice streak in days, 0 when the student has none yet. */
    public int getBestStreak() {
        // Checking each link of streaks, practise and best first avoids a NullPointerException
        // when any of them is missing.
        if (streaks == null || streaks.practise == null || streaks.practise.best == null) return 0;
        return streaks.practise.best.count;
    }

    public String getCurrentExam() { return currentExam; }

    /**
     * A null list yields a new empty list that is not stored, so items added to it are lost; the
     * same holds for getUnregisteredExams.
     */
    public ArrayList<String> getRegisteredExams() { return registeredExams != null ? registeredExams : new ArrayList<>(); }

    public ArrayList<String> getUnregisteredExams() { return unregisteredExams != null ? unregisteredExams : new ArrayList<>(); }

    /**
     * Unlike the exam list getters, this can return null; hasTargets checks for both null and
     * empty.
     */
    public List<TargetInfo> getTargetInfo() { return targetInfo; }

    /** Whether the student has picked target exams yet (else onboarding asks for them). */
    public boolean hasTargets() { return targetInfo != null && !targetInfo.isEmpty(); }

    /**
     * Can return null when superGroupInfo was never set.
     */
    public List<TargetSuperGroupInfo> getSuperGroupList() { return superGroupInfo; }

    @Keep
    public static class Referral {
        public String id;
    }

    @Keep
    public static class Referrer {
        public String sid;
    }

    @Keep
    public static class Confirm {
        public EmailConfirm email;
    }

    @Keep
    public static class EmailConfirm {
        public int status;
    }

    @Keep
    public static class Location {
        public String pincode;
        public String stateName;
    }

    @Keep
    public static class Meta {
        public String category;
        public List<String> degrees;
    }

    @Keep
    public static class Enrollment {
        public EnrolledCourse course;
    }

    @Keep
    public static class EnrolledCourse {
        public String id;
    }

    /** The student's test pass: valid while its expiry lies ahead. */
    @Keep
    public static class TBPassMeta {
        public String expiry;

        public boolean isUnderValidity() {
            // A null parse result counts as not valid. Because after() is strict, an expiry
            // exactly equal to now is not valid either.
            Date end = DateUtils.parseDate(expiry);
            return end != null && end.after(new Date());
        }

        /** Whole days until expiry; 0 once it has passed. */
        public int getDaysLeft() {
            // Everything, including unparseable input, is left to DateUtils.getDaysLeft.
            return DateUtils.getDaysLeft(expiry);
        }

        /** Whole hours until expiry; 0 once it has passed. */
        public int getHoursLeft() {
            Date end = DateUtils.parseDate(expiry);
            // Integer division truncates, so 90 minutes left (5,400,000 ms) gives 1. A past expiry
            // is clamped to 0 by max, and a null parse also gives 0.
            return end == null ? 0 : (int) Math.max(0, (end.getTime() - System.currentTimeMillis()) / 3_600_000L);
        }
    }

    @Keep
    public static class TBAllPasses {
        public String _id;
        public String title;
        public String expiry;
    }

    @Keep
    public static class Streaks {
        public Practise practise;
    }

    @Keep
    public static class Practise {
        public Streak current;
        public Streak best;
    }

    @Keep
    public static class Streak {
        public int count;
        public long timeStampUnix;
    }
}
