/*
 * Keeps the app's per-user state in one private SharedPreferences file and exposes it through
 * static getters and setters, so init has to run once before any call that reads or writes a key.
 * saveStudent spreads a server Student object across dozens of keys. buildStudentFromPrefs, the
 * pass checks and the exam helpers read those keys back. Selected and registered exam ids pass
 * through LinkConfig.AliasMap on every read, and a cleaned list is written back when it changes.
 * Some state lives only in static fields (currentPass, storyGroups); loadPreferences restores
 * currentPass, while storyGroups is lost with the process.
 */
package com.dornerio.tbapp.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.fentavio.peltedor.StoryGroup;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.dornerio.tbapp.libs.DateUtils;
import com.dornerio.tbapp.models.dashboard.QuizzesData;
import com.dornerio.tbapp.models.dashboard.hamburger.HamburgerDataResponse;
import com.dornerio.tbapp.models.misc.Student;
import com.dornerio.tbapp.models.misc.StudentPass;
import com.dornerio.tbapp.models.misc.TargetInfo;
import com.dornerio.tbapp.models.misc.TargetSuperGroupInfo;
import com.dornerio.tbapp.models.passes.TBPass;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import config.LinkConfig;
import names.NameFormatter;
import com.google.gson.reflect.TypeToken;

/**
 * Every member is static. The private constructor runs only through init, and its only effect is
 * to assign the shared preferences field.
 */
public class MySharedPreferences {

    /**
     * Shared by every accessor and null until init runs, so any key read or write before init
     * throws NullPointerException. Only loadPreferences checks for that case.
     */
    private static SharedPreferences preferences;
    public static int stateOne = 1, counter = 0, stateTwo = 2;
    /**
     * Key under which getOpenedLessons and saveOpenedLessons keep the comma-joined lesson list. It
     * is public and non-final, so reassigning it moves both methods to another key.
     */
    public static String openedLessonsKey = "shared_prefs_opened_lessons";
    /**
     * Guards init. Once it is set, later init calls keep the preferences obtained from the first
     * Context.
     */
    private static MySharedPreferences instance;
    private static String sessionTokenKey = "session_token";
    /**
     * Kept only in this static field by setStoryGroups. Nothing in this class writes it to the
     * preferences file, so it starts as null in each new process.
     */
    public static List<StoryGroup> storyGroups;
    public static List<StoryGroup> storyGroupsBackup;
    /**
     * In-memory pass state. saveGlobalPass replaces it when given a non-null pass, and
     * loadPreferences rebuilds it from the saved tb_pass JSON only while it is still null.
     */
    public static StudentPass currentPass;
    /**
     * One instance both writes and parses the streak start date, so saveStreakStartDate and
     * parseStreakStartDate agree on the pattern. The pattern uses the device's default locale for
     * the month abbreviation.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    /**
     * 30*24*60*60 = 2,592,000 is computed as an int, then multiplying by the long 1000L widens the
     * product to 2,592,000,000 ms. That is past Integer.MAX_VALUE, which is why the long factor is
     * needed.
     */
    public static final Long
            thirtyDaysInMillis = 30*24*60*60*1000L;

    private MySharedPreferences(Context cxt) {
        // MODE_PRIVATE limits the file to this app. The file name is fixed, so every init call and
        // every accessor addresses the same store.
        preferences = cxt.getSharedPreferences("TestbookPrefs", Context.MODE_PRIVATE);
    }

    public static void init(Context cxt) {
        // Only the first call creates the instance. Later calls, even with a different Context,
        // change nothing.
        if (instance == null) {
            instance = new MySharedPreferences(cxt);
        }
    }

    public static void saveStreakStartDate(Date streakStartDate) {
        // Uses the shared dd-MMM-yyyy formatter, so parseStreakStartDate can read the string back.
        setStreakStartDate(dateFormat.format(streakStartDate));
    }

    /**
     * The current streak and the best streak are written in two separate commits. The first can
     * succeed while the second fails.
     */
    public static void saveStreakInfo(int continuedStreakDays) {
        setContinuedStreakDays(continuedStreakDays);

        // The best streak only rises. With best 5, a continued value of 7 stores 7 as best, while
        // a value of 3 leaves best at 5.
        if (continuedStreakDays > getBestStreak()) {
            setBestStreak(continuedStreakDays);
        }
    }

    public static Date parseStreakStartDate() throws ParseException {
        // With no saved date this string is "", which DateFormat.parse rejects with
        // ParseException. Callers must handle that case.
        String streakStartDate = getStreakStartDate();
        return dateFormat.parse(streakStartDate);
    }

    public static String getSignUpDate() {
        return preferences.getString("sign_up_date", "");
    }

    public static String getUpMessage() {
        // Returns the built-in message until saveUpdatePrompt stores one.
        return preferences.getString("up_message", "An update of the app is available! Update now for improved experience!");
    }

    public static boolean saveUpdatePrompt(String message, int newBuild, int times) {
        // All three values go into one editor and one commit, so they are stored together or not
        // at all.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("up_message", message);
        editor.putInt("up_newbuild", newBuild);
        editor.putInt("up_times", times);
        return editor.commit();
    }

    /**
     * Remaining number of times the update prompt should be shown.
     * Only non-zero when the advertised build is newer than 60505.
     */
    public static int getUpdatePromptTimes() {
        int times = preferences.getInt("up_times", 0);
        // Both conditions must hold. With up_newbuild 60600 and up_times 3 this returns 3. With
        // up_newbuild at 60505, or unset (0), it returns 0 whatever up_times holds.
        if (60505 < preferences.getInt("up_newbuild", 0) && times != 0) {
            return times;
        }
        return 0;
    }

    public static void decrementUpdatePromptTimes() {
        int times = preferences.getInt("up_times", 0);
        // Stops at zero, so repeated calls never make the count negative: 1 becomes 0, and a
        // further call writes nothing.
        if (times <= 0) return;

        SharedPreferences.Editor editor = preferences.edit();
        times--;
        editor.putInt("up_times", times);
        editor.commit();
    }

    /**
     * we store the state of the demo video play status
     */
    public static boolean setHasViewedDemo(Boolean hasViewedDemo) {
        // commit writes to disk synchronously and returns whether it succeeded. The apply calls
        // elsewhere in this class update memory at once, write in the background and report no
        // result.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("has_viewed_demo", hasViewedDemo);

        return editor.commit();
    }

    /**
     * Store whether the user has a location.
     * @param query Does the user have a location
     * @return Did our query commit onto the prefs file synchronously
     */
    public static boolean setHasLocation(boolean query) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("has_location", query);

        return editor.commit();
    }

    /**
     * Return true if the location of the user is sent to the server
     */
    public static boolean isUserLocationSent() {
        return preferences.getBoolean("user_location_sent", false);
    }

    /**
     * Set value to check if location has been sent to server
     * @param isLocationSent Should we mark location as sent
     * @return Did our query commit onto the prefs file synchronously
     */
    public static boolean setUserLocationSent(boolean isLocationSent) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("user_location_sent", isLocationSent);

        return editor.commit();
    }

    /**
     * Get the server token from the prefs
     * @return If found, the server token else empty string
     */
    public static String getServerToken() {
        // Defaults to "" rather than null, so callers test for emptiness.
        return preferences.getString("server_token", "");
    }

    /** The user's auth token, as the Authorization header sends it. */
    public static String getToken() {
        // Reads the same key as getServerToken. saveStudent also fills that key from the student's
        // token.
        return getServerToken();
    }

    /**
     * Save a token and its expiry time to the preferences
     * If expiry == -1, the stored expiry is left unchanged
     * @param token The token to be saved
     * @param expiry Time of expiry in seconds
     * @return was our modification committed onto the file
     */
    public static boolean saveServerToken(String token, long expiry) {
        SharedPreferences.Editor editor = preferences.edit();
        // The token is written even when expiry is -1. Only the expiry write is skipped in that
        // case.
        editor.putString("server_token", token);
        if (expiry != -1) {
            // Turns a relative lifetime in seconds into an absolute epoch second. Passing 3,600
            // when the clock reads 1,000 s stores 4,600.
            expiry += (System.currentTimeMillis() / 1000);
            editor.putLong("token_expiry", expiry);
        }

        return editor.commit();
    }

    /**
     * Get number of seconds remaining for our token to expire
     * @return Seconds remaining for expiry
     */
    public static long getTokenRemainingSeconds() {
        long currentTime = System.currentTimeMillis() / 1000;
        // Defaulting to the current time makes a missing expiry produce zero remaining seconds.
        long remaining = preferences.getLong("token_expiry", currentTime);
        // Example: a stored 4,600 at clock 2,000 gives 2,600. At clock 5,000 the negative result
        // is clamped to 0 below.
        remaining = remaining - currentTime;

        if (remaining <= 0) return 0;

        return remaining;
    }

    /**
     * Save the entire student object into our prefs
     * Also, this method defaults on IMG_DP_LINK, if DP not found
     * @param student POJO of any student
     * @return Did our saves commit  to the prefs file
     */
    public static boolean saveStudent(Student student) {
        // A null student writes nothing and reports failure.
        if (student == null) return false;

        Gson gson = new Gson();
        // Most fields go through this single editor and are committed together at the end.
        // saveRegisteredExams, saveGlobalPass and setSelectedExam below each commit their own
        // editor earlier, so those keys persist even if the final commit fails.
        SharedPreferences.Editor editor = preferences.edit();
        final String IMG_DP_LINK = "http://www.app.example/img/mobile_default_pic.png";

        String dpLink = student.image;
        dpLink = DateUtils.valueOrDefault(dpLink, IMG_DP_LINK);

        // student.referral is read without a null check, so it must be present. token_expiry
        // follows the same now-plus-seconds rule as saveServerToken. email_verified is true only
        // when confirm and confirm.email are both present and the status is 1.
        editor.putString("userid", student._id)
                .putString("email", student.email)
                .putString("name", student.name)
                .putString("mobile", student.mobile)
                .putString("server_token", student.tbToken)
                .putLong("token_expiry", System.currentTimeMillis() / 1000 + student.tokenExpiry)
                .putString("refid", student.referral.id)
                .putString("dp_url", dpLink)
                .putString("mobile_verified", student.mobileVerified)
                .putBoolean("email_verified",student.confirm != null &&
                        student.confirm.email != null &&
                        student.confirm.email.status == 1)
                .putString("sign_up_date", student.createdOn)
                .putString("global_pass_expiry_date", getGlobalPassExpiry(student))
                .putBoolean("has_location", student.location != null && student.location.pincode != null)
                .putInt("coins_used", student.coinsExpensedBackup)
                .putInt("coinsCount", student.getTotalCoins())
                .putBoolean("referral_enabled", student.hasReferral())
                .putBoolean("student_meta_data", (student.meta == null) ? false : true)
                .putString("target_info", gson.toJson(student.getTargetInfo()))
                .putString("supergroup_target_info", gson.toJson(student.getSuperGroupList()))
                .putString("referCode", student.referral.id)
                .putBoolean("is_paid_user", student.isPaidUser);
        if(student.tblang != null){
            // Only "en" and "hn" are mapped, to the display names that getPrefLanguage returns.
            // Any other code, or a null one, leaves pref_language as it was.
            switch (student.tblang){
                case "en":
                    editor.putString("pref_language","English");
                    break;
                case "hn":
                    editor.putString("pref_language","Hindi");
                    break;
            }
        }

        // A dob equal to the fixed placeholder string is treated as unset, and the previously
        // stored dob stays. Any other value is parsed and stored as dd/MM/yyyy.
        if(student.dob != null && !student.dob.equalsIgnoreCase("0001-01-01T00:00:00Z")) {
            Date date = DateUtils.parseDate(student.dob);
            String dateStr = DateUtils.formatDate(date, "dd/MM/yyyy");
            editor.putString("dob", dateStr);
        }

        // Nothing is removed when the student lacks a location, state, category or degrees. Those
        // keys keep whatever an earlier save or setter stored.
        if(student.location != null) {
            if(student.location.pincode != null)
                editor.putString("pin", student.location.pincode);
        }

        if(student.location != null) {
            if(student.location.stateName != null)
                editor.putString("state", student.location.stateName);
        }

        if(student.meta != null) {
            if(student.meta.category != null)
                editor.putString("category", student.meta.category);
        }

        if(student.meta != null && student.meta.degrees != null) {
            // Copying into a HashSet collapses duplicate degree names and drops their original
            // order.
            Set<String> degrees = new HashSet<>();
            for (String degree : student.meta.degrees) {
                degrees.add(degree);
            }
            editor.putStringSet("degrees", degrees);
        }

        if(student.enrollments != null) {
            // The course JSON and the course-id list derived from it go under different keys.
            // getRegisteredExams later reads the id list.
            String courses = gson.toJson(student.enrollments);
            saveRegisteredExams(getCourseIds(student.enrollments));
            editor.putString("courses", courses);
        }
        //Store global expiry
        saveGlobalPass(student.globalPassExpiry);
        saveAllPasses(student.passes);

        // The streak keys are written only when streaks, practise and current are all present.
        // Otherwise the stored streak values stay as they were.
        if (student.streaks != null && student.streaks.practise != null &&
           student.streaks.practise.current != null) {
            Date lastAttempt = null;

            if (student.streaks.practise.current.timeStampUnix == 0) {
                long millis = System.currentTimeMillis() - (student.streaks.practise.current.count*24*60*60*1000);
                lastAttempt = new Date(millis);
            } else {
                lastAttempt = new Date(student.streaks.practise.current.timeStampUnix * 1000);
            }

            // A best streak of 0 falls back to the current count. Best 0 with count 4 stores 4
            // under both keys, while best 9 with count 4 stores 9 as best.
            int bestStreak = student.getBestStreak() == 0 ? student.streaks.practise.current.count : student.getBestStreak();
            editor.putInt("continuedStreakDays", student.streaks.practise.current.count)
                    .putInt("best_streak", bestStreak);
        }

        // The student's own exam choice is the starting point. It is replaced only in the
        // non-empty branch below.
        String selExam = student.getCurrentExam();

        if (!TextUtils.isEmpty(selExam)) {
            ArrayList<String> examList = student.getRegisteredExams();
            ArrayList<String> tempRemove = new ArrayList<>();

            // Collects the registered exam ids that are keys of validExams, in their original
            // order, so index 0 below is the first valid one.
            for(String exam : examList) {
                if(LinkConfig.AliasMap.validExams.containsKey(exam)) tempRemove.add(exam);
            }

            examList = student.getUnregisteredExams();
            ArrayList<String> tempUnreg = new ArrayList<>();

            for(String exam : examList) {
                if(LinkConfig.AliasMap.validExams.containsKey(exam)) tempUnreg.add(exam);
            }

            // A non-empty choice that is not a valid exam gives way to the first valid registered
            // exam. For example, a selected "old" that is not valid, with registered ["x", "y"]
            // where only "y" is valid, becomes "y". When no registered exam is valid, the choice
            // stays as it was.
            if (tempRemove.size() > 0 && !LinkConfig.AliasMap.validExams.containsKey(selExam)) {
                selExam = tempRemove.get(0);
            }
        }

        // Committed on its own and before the main editor. The choice is stored even when it is
        // empty or null.
        setSelectedExam(selExam);

        // The referrer is always written, as "" when absent, so a referrer from an earlier account
        // does not carry over.
        if (student.referrer != null && !TextUtils.isEmpty(student.referrer.sid)) {
            editor.putString("referrer", student.referrer.sid);
        } else {
            editor.putString("referrer", "");
        }

        // The return value reflects only this final commit, not the separate commits made above.
        return editor.commit();
    }

    /**
     * Each enrollment must carry a non-null course. The ids keep enrollment order and are later
     * stored comma-joined.
     */
    private static ArrayList<String> getCourseIds(Student.Enrollment[] enrollments) {
        ArrayList<String> courseIds = new ArrayList<>();

        for(Student.Enrollment e : enrollments) {
            courseIds.add(e.course.id);
        }

        return courseIds;
    }

    public static String getIpAddress() {
        return preferences.getString("ip_address", "");
    }

    public static boolean setIpAddress(String ip) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ip_address", ip);

        return editor.commit();
    }

    protected static int getBestStreak() {
        return preferences.getInt("best_streak", 0);
    }

    public static String getReferrer() {
        return preferences.getString("referrer", "");
    }

    public static boolean setReferrer(String referrer) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("referrer", referrer);

        return editor.commit();
    }

    /**
     * Uses apply, so readers see the removals at once while the disk write happens later and no
     * success result comes back.
     */
    private static void clearStudentProfile() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("category");
        editor.remove("degrees");
        editor.remove("dp_url");
        editor.remove("mobile_verification_required");
        editor.remove("mobile_verified");
        editor.remove("mobile");
        editor.remove("pin");
        editor.remove("dob");
        editor.remove("email");
        editor.remove("email_verified");

        editor.apply();
    }

    /**
     * Runs three edits in turn, each applied on its own: session keys here, then profile fields,
     * then review state. Keys such as userid, name, server_token and selected_exam are not in
     * these lists and remain stored.
     */
    public static void clearUserSession() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("intercom_chat_opened");
        editor.remove("check_install_referrer");
        editor.remove("eligible_in_app_review");
        editor.remove("courses_set_for_request_dialog");
        editor.remove("five_star_rated_test_name");
        editor.remove("in_app_review_counter");
        editor.remove("is_paid_user");
        editor.remove("exam_event_notification");
        editor.remove("courses_set_for_success_dialog");
        editor.remove("select_courses_enrolled");
        editor.remove("tb_pass");
        editor.remove("global_pass_expiry_date");
        editor.remove("notice_days");

        editor.apply();

        clearStudentProfile();
        clearInAppReviewState();
    }

    /**
     * Same result as buildStudentFromPrefs.
     */
    public static Student getStudent() {
        return buildStudentFromPrefs();
    }

    public static Student buildStudentFromPrefs() {
        // Only seven fields are refilled from the file. Every other field of the new Student is
        // left as the new object has it, so this does not reverse saveStudent.
        Student student = new Student();
        student._id = getUserId();
        student.name = getName();
        student.email = getEmail();
        student.mobile = getMobile();
        student.mobileVerified = getMobileVerified();
        student.tbToken = getServerToken();
        student.isPaidUser = isPaidUser();
        return student;
    }

    public static Boolean isPaidUser() {
        return preferences.getBoolean("is_paid_user", false);
    }

    public static void clearInAppReviewState() {
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove("in_app_review_counter");
        editor.remove("tb_rating_showen_date");
        editor.remove("5_star_rating_given_date");
        editor.remove("eligible_in_app_review");
        editor.apply();
    }

    /**
     * Defaults to true until a value is set.
     */
    public static Boolean getAskToChangePreferredQuizLang() {
        return preferences.getBoolean("ask_to_change_preferred_quiz_lang", true);
    }

    public static Boolean setAskToChangePreferredQuizLang(Boolean isAsk) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ask_to_change_preferred_quiz_lang", isAsk);

        return editor.commit();
    }

    public static String getPreferredQuizLang() {
        return preferences.getString("preferred_quiz_lang", "");
    }

    public static Boolean setPreferredQuizLang(String langCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("preferred_quiz_lang", langCode);

        return editor.commit();
    }

    public static String getAaid() {
        return preferences.getString("aaid", "");
    }

    public static boolean setAaid(String aaid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("aaid", aaid);
        return editor.commit();
    }

    /**
     * Defaults to null, unlike the "" that most string getters here return.
     */
    public static String getGlobalSearchId() {
        return preferences.getString("global_search_id", null);
    }
    public static boolean setGlobalSearchId(String aaid) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("global_search_id", aaid);
        return editor.commit();
    }

    /**
     * Reads the key that setShouldShowRatingPopup writes, with a default of false.
     */
    public static boolean isRatingPopupShown() {
        return preferences.getBoolean("Should_show_rating_popup", false);
    }

    public static boolean setShouldShowRatingPopup(boolean show) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("Should_show_rating_popup", show);
        return editor.commit();
    }

    /**
     * Defaults to true, so the first-time check passes until setFirstTimePopup stores false.
     */
    public static boolean isFirstTimePopup() {
        return preferences.getBoolean("first_time_popup", true);
    }

    public static void setFirstTimePopup(Boolean firstTimePopupValue) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_time_popup", firstTimePopupValue);
        editor.apply();
    }
    public static int getSessionCount() {
        return preferences.getInt("session_count", 0);
    }

    public static boolean setSessionCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("session_count", count);
        return editor.commit();
    }

    public static boolean setSessionToken(String session_token) {
        long sessionTime = System.currentTimeMillis();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(sessionTokenKey, session_token);
        return editor.commit();
    }

    public static String getSessionToken() {
        long sessionTime = System.currentTimeMillis();
        return preferences.getString(sessionTokenKey, "");
    }

    /**
     * Clearing stores "" rather than removing the key, so hasPreference still reports the key as
     * present.
     */
    public static void resetSessionToken() {
        long sessionTime = System.currentTimeMillis();
        setSessionToken("");
    }
    public static boolean setFbDeferredDeeplink(String url) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fb_deferred_deeplink", url);

        return editor.commit();
    }

    public static String getFbDeferredDeeplink() {
        return preferences.getString("fb_deferred_deeplink", "");
    }

    public static boolean setBranchDeferredDeeplink(String url) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("branch_deferred_deeplink", url);

        return editor.commit();
    }

    public static String getBranchDeferredDeeplink() {
        return preferences.getString("branch_deferred_deeplink", "");
    }

    public static boolean saveGlobalPass(Student.TBPassMeta globalPassExpiry) {

        // Only a non-null pass replaces currentPass. A null argument leaves the old in-memory pass
        // in place.
        if(globalPassExpiry != null) {
            StudentPass studentPass = new StudentPass(false,null);
            studentPass.setHasActiveGlobalPass(globalPassExpiry.isUnderValidity());
            studentPass.setPassExpiry(globalPassExpiry.expiry);
            currentPass = studentPass;
        }
        // Gson writes a null argument as the text "null". getTbPassMeta parses that back to null,
        // so saving null behaves like clearing the stored pass.
        Gson gson = new Gson();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("tb_pass",gson.toJson(globalPassExpiry));
        return editor.commit();
    }

    /** Restores currentPass from the saved pass when this process hasn't set it yet. */
    public static void loadPreferences() {
        // Returns early when the pass is already in memory or when init has not run, so calling
        // this before init does nothing.
        if (currentPass != null || preferences == null) return;
        Student.TBPassMeta meta = getTbPassMeta();
        if (meta != null) currentPass = new StudentPass(meta.isUnderValidity(), meta.expiry);
    }

    public static void saveAllPasses(ArrayList<Student.TBAllPasses> allPasses) {

    }

    /**
     * Gives null when the student carries no global pass meta. saveStudent then stores null under
     * that key.
     */
    private static String getGlobalPassExpiry(Student student) {
        if(student.globalPassExpiry != null) {
            return student.globalPassExpiry.expiry;
        }
        return null;
    }

    private static String getPassExpiry(StudentPass studentPassInfo) {
        if (studentPassInfo !=null ) {
            return studentPassInfo.getPassExpiry();
        }
        return null;
    }

    /**
     * A null StudentPass makes getPassExpiry return null. putString with null removes the key, so
     * getGlobalPassExpiryDate then returns null.
     */
    public static boolean saveGlobalPassExpiry(StudentPass studentPassInfo) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("global_pass_expiry_date", getPassExpiry(studentPassInfo));
        return editor.commit();
    }

    /** The expiry of the student's pass (the global pass), or null when there is none. */
    public static Date getPassExpiryDate() {
        // Reads global_pass_expiry_date, which saveStudent and saveGlobalPassExpiry write. The
        // pass checks use the separate tb_pass JSON instead.
        return getGlobalPassExpiryDate();
    }

    /** The id of the exam (target) the student has selected. */
    public static String getTargetId() {
        return getSelectedExam();
    }

    /** The app's language by name ("English" or "Hindi"). */
    public static String getAppLanguage() {
        // Any stored language other than "hn", including the default "en", maps to English.
        return "hn".equals(getLanguage()) ? "Hindi" : "English";
    }

    /** The specific exam last chosen under a target, for the next test started there. */
    public static boolean saveSpecificExam(String targetId, String specificExam) {
        // Each target gets its own key: target "t1" stores under specific_exam_t1, so targets
        // never overwrite each other.
        return preferences.edit().putString("specific_exam_" + targetId, specificExam).commit();
    }

    public static Date getGlobalPassExpiryDate() {
        // A missing or empty expiry returns null without calling the parser.
        String expiry = preferences.getString("global_pass_expiry_date", "");
        if (!TextUtils.isEmpty(expiry)) {
            return DateUtils.parseDate(expiry);
        }
        else return null;
    }

    public static Boolean clearCoursePasses() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("course_passes");
        return editor.commit();
    }

    public static Boolean clearTestPasses() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("test_passes");
        return editor.commit();
    }

    /**
     * Stored as one JSON array string. clearTestPasses removes it.
     */
    public static Boolean saveTestPasses(ArrayList<TBPass> passes) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("test_passes", new Gson().toJson(passes));
        return editor.commit();
    }

    public static ArrayList<TBPass> getTestPasses() {
        // With nothing stored the string is "", which Gson turns into null, so callers receive
        // null rather than an empty list. Gson builds an ArrayList for a List type, which is why
        // the cast holds.
        String passes = preferences.getString("test_passes", "");
        return (ArrayList<TBPass>) new Gson().fromJson(passes, new TypeToken<List<TBPass>>() {}.getType());
    }

    /**
     * Store the user's name
     * @param query Name of the user
     * @return Did our query commit onto the prefs file synchronously
     */
    public static boolean setName(String query) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("name", query);

        return editor.commit();
    }

    /**
     * The count setters below use apply. The matching getters see the new value at once in this
     * process, even before it reaches disk.
     */
    public static void setPracticeCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("practice_count", count);
        editor.apply();
    }

    public static void setTestsDiscussionCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("tests_discussion_count", count);
        editor.apply();
    }

    public static void setMockTestCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("mock_test_count", count);
        editor.apply();
    }

    public static void setQuizCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("quiz_count", count);
        editor.apply();
    }

    public static void setTipsCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("tips_count", count);
        editor.apply();
    }

    public static void setPdfCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("pdf_count", count);
        editor.apply();
    }

    public static void setTargetCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("target_count", count);
        editor.apply();
    }

    public static void setPracticeEntityCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("practice_entity_count", count);
        editor.apply();
    }

    public static void setSelfPacedCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("self_paced_count", count);
        editor.apply();
    }

    public static void setRecordedVideoCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("recorded_video_count", count);
        editor.apply();
    }

    public static void setTargetGroupCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("target_group_count", count);
        editor.apply();
    }

    public static void setTotalEnrolledClasses(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("total_enrolled_classes", count);
        editor.apply();
    }

    public static void setEnrollableSelectCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("enrollable_select_count", count);
        editor.apply();
    }

    /**
     * Before any count is saved, these getters return fixed non-zero fallbacks (12000, 220, 210)
     * rather than 0.
     */
    public static int getMockTestCount() {
        return preferences.getInt("mock_test_count", 12000);
    }

    public static int getTargetCount() {
        return preferences.getInt("target_count", 220);
    }

    public static int getSelfPacedCount() {
        return preferences.getInt("self_paced_count", 210);
    }

    public static int getTotalEnrolledClasses() {
        return preferences.getInt("total_enrolled_classes", 0);
    }

    /**
     * Stores an explicit 0, which replaces the 220 fallback of getTargetCount from then on.
     */
    public static void resetTargetCount() {
        setTargetCount(0);
    }

    public static boolean setAppVersion(int version) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("app_version", version);
        return editor.commit();
    }

    public static void markFiveStarRatingGiven() {
        SharedPreferences.Editor editor = preferences.edit();
        // Epoch milliseconds at the time of the call. clearInAppReviewState removes this key.
        editor.putLong("5_star_rating_given_date", System.currentTimeMillis());
        editor.apply();
    }

    public static long getFiveStarRatingGivenDate() {
        return preferences.getLong("5_star_rating_given_date", 0);
    }

    public static boolean isEligibleForInAppReview() {
        // The user stays eligible while the flag is set and the counter is at most 8. Counts 0
        // through 8 pass, and the ninth increment (counter 9) ends eligibility.
        return preferences.getBoolean("eligible_in_app_review", false) && preferences.getInt("in_app_review_counter", 0) <= 8;
    }

    public static void incrementInAppReviewCounter() {
        // Reads and writes in one expression. The new value is in memory at once and written to
        // disk later.
        preferences.edit().putInt("in_app_review_counter", (preferences.getInt("in_app_review_counter",0))+1).apply();
    }

    public static boolean setEligibleForInAppReview(boolean isEligible) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("eligible_in_app_review", isEligible);
        return editor.commit();
    }

    public static String getFiveStarRatedTestName() {
        return preferences.getString("five_star_rated_test_name", "");
    }

    public static boolean setFiveStarRatedTestName(String name) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("five_star_rated_test_name", name);
        return editor.commit();
    }

    public static String getFeedback() {
        return preferences.getString("feedback", "");
    }

    /**
     * Packs both values into one string as value, underscore, time. Value 4 at time 1000 gives
     * "4_1000", and getFeedback returns that raw string.
     */
    public static boolean saveFeedback(int value, long time) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("feedback", value + "_" + time);
        return editor.commit();
    }

    public static boolean shouldShowPlaystoreReview() {
        long shownTime = getPlaystoreReviewShownTime();
        // Never shown means a stored time of 0, so the difference is the whole current epoch time
        // and the result is true. After markPlaystoreReviewShown, it stays false for 2,592,000,000
        // ms.
        return (System.currentTimeMillis() - shownTime) > thirtyDaysInMillis;
    }

    public static void markPlaystoreReviewShown() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("playstore_in_app_review_shown_time", System.currentTimeMillis());
        editor.apply();
    }

    public static long getPlaystoreReviewShownTime() {
        return preferences.getLong("playstore_in_app_review_shown_time", 0);
    }

    public static boolean isPostScreenViewEvent() {
        return preferences.getBoolean("post_screen_view_event", false);
    }

    public static boolean setPostScreenViewEvent(boolean postScreenViewEvent) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("post_screen_view_event", postScreenViewEvent);

        return editor.commit();
    }

    /**
     * Check whether a value is stored for the specified key
     * @param key of preference
     * @return true if the key is present
     */
    public static boolean hasPreference(String key) {
        // True for any stored value, including "" or false. Only keys never written or since
        // removed give false.
        return preferences.contains(key);
    }

    /**
     * Set the offline offset id
     * @param offsetId server Id
     */
    public static boolean setOfflineOffsetId(String offsetId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("key_offline_offset_id", offsetId);

        return editor.commit();
    }

    /**
     * Get the offline offset id
     */
    public static String getKeyOfflineOffsetId() {
        return preferences.getString("key_offline_offset_id", "");
    }

    public static boolean setFcmRegisterId(String registerId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("fcm_register_id", registerId);

        return editor.commit();
    }

    public static String getFcmRegisterId() {
        return preferences.getString("fcm_register_id", "");
    }

    /** The signed-in student's id (sid), as the app banner request sends it; "" before sign-in. */
    public static String getSid() {
        // Turns the null from getUserId into "", so callers can send it without a null check.
        String userId = getUserId();
        return userId == null ? "" : userId;
    }

    public static String getUserId() {
        // Defaults to null, so a missing id can be told apart from a stored empty one. Each call
        // also logs the value at debug level.
        String userId = preferences.getString("userid", null);
        Log.d("MySharedPreferences", "userId: " + userId);
        return userId;
    }

    /** The study lesson last opened, named in analytics screens; "" when none. */
    public static String getStudyLessonName() {
        return preferences.getString("study_lesson_name", "");
    }

    /** Ids of the entities the student has saved; null when none were stored. */
    public static Set<String> getSavedIdSet() {
        return preferences.getStringSet("saved_id_set", null);
    }

    public static String getReferId() {
        return preferences.getString("refid", "");
    }

    public static String getReferCode() {
        return preferences.getString("referCode", "");
    }

    public static String getEmail() {
        return preferences.getString("email", null);
    }

    public static boolean isEmailVerified() {
        return preferences.getBoolean("email_verified", false);
    }

    public static String getName() {
        // The raw stored name goes through NameFormatter only when it is non-empty. setName and
        // saveStudent store it unformatted.
        String result = preferences.getString("name", "");
        if(!TextUtils.isEmpty(result)) {
            result = NameFormatter.Companion.format(result);
        }
        return result;
    }

    public static String getMobile() {
        return preferences.getString("mobile", "");
    }

    public static String getMobileNumber() {
        // Same key and result as getMobile.
        return getMobile();
    }

    public static boolean setMobile(String mobile) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mobile", mobile);
        return editor.commit();
    }

    public static String getMobileVerified() {
        return preferences.getString("mobile_verified", "");
    }

    public static String getVerifiedMobile() {
        // Same key and result as getMobileVerified.
        return getMobileVerified();
    }

    public static boolean setMobileVerified(String mobile_verified) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("mobile_verified", mobile_verified);
        return editor.commit();
    }

    public static boolean setEmail(String email) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("email", email);
        return editor.commit();
    }

    public static String getCategory() {
        return preferences.getString("category", null);
    }

    public static boolean setCategory(String category) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("category", category);
        return editor.commit();
    }

    public static String getPin() {
        return preferences.getString("pin", null);
    }

    /** The profile photo's URL, as last saved on the edit-profile screen. */
    public static boolean setUserImage(String image) {
        return preferences.edit().putString("user_image", image).commit();
    }

    public static boolean setPin(String pin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pin", pin);
        return editor.commit();
    }

    public static String getGender() {
        return preferences.getString("gender", null);
    }

    /** The profile photo's URL, as setUserImage saved it; null when none was saved. */
    public static String getProfileImageUrl() {
        return preferences.getString("user_image", null);
    }

    /** Whether the home page last found live coaching for the student. */
    public static void setLiveCoachingAvailable(boolean available) {
        preferences.edit().putBoolean("live_coaching_available", available).apply();
    }

    /**
     * Defaults to true, so the tip shows until something stores false.
     */
    public static boolean shouldShowBannerTip() {
        return preferences.getBoolean("show_banner_tip", true);
    }

    /** When the app-update dialog was last shown (saved as "yyyy-MM-dd'T'HH:mm:ss"); null if never. */
    public static Date getLastUpdatePromptDate() {
        return DateUtils.parseDate(preferences.getString("last_update_prompt_date", null));
    }

    public static void setLastUpdatePromptDate(String date) {
        preferences.edit().putString("last_update_prompt_date", date).apply();
    }

    public static String getDob() {
        return preferences.getString("dob", null);
    }

    public static boolean setDob(String dob) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dob", dob);
        return editor.commit();
    }

    public static String getState() {
        return preferences.getString("state", null);
    }

    public static String getDpUrl() {
        // When nothing is stored, the fallback is the same default picture link that saveStudent
        // uses.
        return preferences.getString("dp_url", "http://www.app.example/img/mobile_default_pic.png");
    }

    public static boolean setDpUrl(String dpUrl) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("dp_url", DateUtils.valueOrDefault(dpUrl, "http://www.app.example/img/mobile_default_pic.png"));
        return editor.commit();
    }

    public static boolean setNotification(boolean isNotify) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("notification", isNotify);
        return editor.commit();
    }

    public static boolean setBlogFeature(boolean isOn) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("blog_feature", isOn);
        return editor.commit();
    }

    /**
     * Rewrites the whole JSON map on every call, reading it first through
     * getExamEventNotifications.
     */
    public static boolean saveExamEventNotification(String examCode, String eventCode) {
        SharedPreferences.Editor editor = preferences.edit();
        HashMap<String, ArrayList<String>> map = getExamEventNotifications();
        ArrayList<String> events = map.get(examCode);

        if (events == null)
            events = new ArrayList<>();

        // The code is appended even if the list already holds it, so repeated calls for the same
        // pair store duplicates. isExamEventNotified is unaffected by them.
        events.add(eventCode);
        map.put(examCode, events);
        editor.putString("exam_event_notification", new Gson().toJson(map));

        return editor.commit();
    }

    public static boolean isExamEventNotified(String examCode, String eventCode) {
        HashMap<String, ArrayList<String>> map = getExamEventNotifications();
        ArrayList<String> events = new ArrayList<>();
        // The key is checked before the list is used, so an unknown exam code yields false instead
        // of touching a missing list.
        if (map.containsKey(examCode))
            events = map.get(examCode);
        return map.containsKey(examCode) && events.contains(eventCode);
    }

    private static HashMap<String,ArrayList<String>> getExamEventNotifications() {
        String examEventNotifications = preferences.getString("exam_event_notification", "");
        Gson gson = new Gson();
        JsonReader reader = new JsonReader(new StringReader(examEventNotifications));

        // The raw HashMap.class makes Gson build its default types. Each JSON array becomes an
        // ArrayList and each code a String, which matches what the typed declaration expects.
        HashMap<String,ArrayList<String>> map = gson.fromJson(reader, HashMap.class);

        // With nothing stored the JSON is "", and Gson yields null. An empty map replaces it so
        // callers can add to it.
        if (map == null) {
            map = new HashMap<>();
        }

        return map;
    }

    public static boolean isNotificationOn() {
        return preferences.getBoolean("notification", true);
    }

    public static boolean setVibration(boolean isVibrate) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("vibration", isVibrate);
        return editor.commit();
    }

    public static boolean isVibrationOn() {
        return preferences.getBoolean("vibration", true);
    }

    public static boolean setSound(boolean isSound) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("sound", isSound);
        return editor.commit();
    }

    public static boolean isSoundOn() {
        return preferences.getBoolean("sound", true);
    }

    /**
     * Stores the raw id. getSelectedExam, not this method, applies aliases and fallbacks.
     */
    public static boolean setSelectedExam(String selectedExamId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("selected_exam", selectedExamId);
        return editor.commit();
    }

    public static boolean setSelectUser(Boolean isSelectUser) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_select_user", isSelectUser);
        return editor.commit();
    }
    public static Boolean isSelectUser() {
        return preferences.getBoolean("is_select_user", false);
    }
    /**
     * Stores the string as given. Nothing here parses or checks it.
     */
    public static boolean setCurrentDate(String date) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("current_date", date);

        return editor.commit();
    }
    public static String getCurrentDate() {
        return preferences.getString("current_date", "");
    }

    public static void setSelectCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("select_count", count);
        editor.apply();
    }

    public static boolean setSelectPurchased(boolean isSelectPurchased) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_select_purchased", isSelectPurchased);
        return editor.commit();
    }

    /**
     * Shares its key with getGalveVanGroupName and getGalveVanGroup and uses apply.
     */
    public static void setGalveVanGroupName(String galveVanGroupName) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("shared_preference_study_tab_group_name", galveVanGroupName);
        editor.apply();
    }

    public static String getGalveVanGroupName() {
        return preferences.getString("shared_preference_study_tab_group_name", "");
    }

    public static String getGalveVanGroup() {
        return getGalveVanGroupName();
    }

    public static String getSelectedExam() {
        String selectedExam = preferences.getString("selected_exam", null);

        // Every read passes through resolveSelectedExam, so the stored id and the returned id can
        // differ.
        return resolveSelectedExam(selectedExam);
    }

    private static String resolveSelectedExam(String selected_exam) {
        if(!TextUtils.isEmpty(selected_exam)) {
            Map<String, String> aliasMap = LinkConfig.AliasMap.aliases;

            // An alias key is swapped for its target: a stored "old1" that maps to "new1" becomes
            // "new1". If "new1" is in removedExams, the choice then becomes "".
            if(aliasMap.containsKey(selected_exam)) {
                //Mean that exam id is old id which was a duplicate
                selected_exam = aliasMap.get(selected_exam);
            }

            if(LinkConfig.AliasMap.removedExams.contains(selected_exam)) {
                selected_exam = "";
            }
        }

        // An empty or unknown choice falls back to the first registered exam, after
        // getRegisteredExams has cleaned, and possibly rewritten, that list. The fallback itself
        // is not checked against validExams. With no registered exams, the value falls through
        // unchanged and can be null, "" or an id outside validExams.
        if(TextUtils.isEmpty(selected_exam) || !LinkConfig.AliasMap.validExams.containsKey(selected_exam)) {
            ArrayList<String> exams = getRegisteredExams();
            if(exams.size() > 0) selected_exam = exams.get(0);
        }

        return selected_exam;
    }

    public static boolean isSelectedExamValid() {
        // True only when a user id is stored and the relogin flag is unset. It never looks at the
        // selected exam itself.
        return (getUserId() != null && !getUserId().isEmpty()) && !isRelogin();
    }

    public static boolean isRelogin() {
        boolean relogin = preferences.getBoolean("relogin", false);
        Log.d("MySharedPreferences", "relogin: " + relogin);
        return relogin;
    }

    public static boolean setRelogin(boolean relogin) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("relogin", relogin);
        return editor.commit();
    }

    /**
     * Defaults to 7. isPassNearExpiry uses it as the warning window in days.
     */
    public static int getNoticeDays() {
        return preferences.getInt("notice_days", 7);
    }

    /**
     * Stored comma-joined, so an id containing a comma reads back as two ids. An empty or missing
     * value gives a new empty list.
     */
    public static ArrayList<String> getCheckedAnnouncements() {
        String checked = preferences.getString("checked_announcements", null);

        if(TextUtils.isEmpty(checked)) return new ArrayList<>();
        else return new ArrayList<>(Arrays.asList(TextUtils.split(checked, ",")));
    }

    public static boolean setCheckedAnnouncements(ArrayList<String> checkedAnnouncements) {
        SharedPreferences.Editor editor = preferences.edit();
        // An empty list is stored as "", which reads back as an empty list.
        String checked = TextUtils.join(",", checkedAnnouncements);

        editor.putString("checked_announcements", checked);
        return editor.commit();
    }

    public static boolean setLastSeenUpdate(String createdOn) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("last_seen_update", createdOn);
        return editor.commit();
    }

    public static boolean setLastSeenQuiz(String createdOn) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("last_seen_quiz", createdOn);
        return editor.commit();
    }

    public static Date getLastSeenUpdate() {
        String lastSeen = preferences.getString("last_seen_update", "");
        // An empty or missing value returns null without parsing.
        if (!TextUtils.isEmpty(lastSeen)) {
            return DateUtils.parseDate(lastSeen);
        }
        else return null;
    }

    public static String getInstallApi() {
        return preferences.getString("install_api", "");
    }

    public static boolean setInstallApi(String installApi) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("install_api", installApi);
        return editor.commit();
    }

    public static String getLastTransactionId() {
        return preferences.getString("last_transaction_id", "");
    }

    public static boolean setLastTransactionId(String transactionId) {
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("last_transaction_id", transactionId);
        return editor.commit();
    }

    public static boolean setShouldShowRatingOnBackpress(boolean query) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("should_show_rating_on_backpress", query);

        return editor.commit();
    }

    public static boolean isManuallyThemeChanged() {
        return preferences.getBoolean("is_manually_theme_changed", false);
    }

    public static void setManuallyThemeChanged(boolean manuallyThemeChanged) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_manually_theme_changed", manuallyThemeChanged);
        editor.apply();
    }


    public static void setPhonePermissionStatus(Boolean phonePermissionStatus) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("phone_permission_status", phonePermissionStatus);
        editor.apply();
    }

    public static boolean isSearchProgressShown() {
        return preferences.getBoolean("search_progress_shown", false);
    }

    public static void setSearchProgressShown(boolean query) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("search_progress_shown", query);
        editor.apply();
    }

    public static boolean setScreenshotTooltip(Boolean isShown) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("screenshot_tooltip", isShown);
        return editor.commit();
    }

    public static Boolean isScreenshotTooltipShown() {
        return preferences.getBoolean("screenshot_tooltip", false);
    }

    public static boolean setScreenshotTooltipCount(int count) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("screenshot_tooltip_count", count);
        return editor.commit();
    }

    public static int getScreenshotTooltipCount() {
        return preferences.getInt("screenshot_tooltip_count", 0);
    }

    public static boolean setChatDoubtTooltip(Boolean status) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("chat_doubt_tooltip", status);

        return editor.commit();
    }

    public static Boolean isChatDoubtTooltipShown() {
        return preferences.getBoolean("chat_doubt_tooltip", false);
    }

    /**
     * A pass is active when getTbPassMeta finds one with a usable expiry and isUnderValidity
     * reports true.
     */
    public static boolean hasActiveTbPass(){
        Student.TBPassMeta tbPassMeta = getTbPassMeta();
        return tbPassMeta != null && tbPassMeta.isUnderValidity();
    }

    /**
     * Like hasActiveTbPass, this returns false when no usable pass is stored, so both being false
     * means there is no pass.
     */
    public static boolean hasExpiredTbPass(){
        getTbPassMeta();
        return getTbPassMeta()!=null && !getTbPassMeta().isUnderValidity();
    }

    public static boolean isPassNearExpiry() {
        Student.TBPassMeta tbPassMeta = getTbPassMeta();
        // With 7 notice days, 5 or 7 days left counts as near expiry, 8 does not, and 0 is
        // excluded by the greater-than-zero test.
        return tbPassMeta != null && tbPassMeta.getDaysLeft() > 0 && tbPassMeta.getDaysLeft() <= getNoticeDays();
    }

    public static boolean isDataSaverOn() {
        return preferences.getBoolean("save_data", false);
    }

    public static void setIntercomVisible(boolean visible) {
        preferences.edit().putBoolean("intercom_visible", visible).apply();
    }

    public static boolean setIntercomChatOpened(boolean status) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("intercom_chat_opened", status);

        return editor.commit();
    }

    public static boolean isCheckInstallReferrer() {
        return preferences.getBoolean("check_install_referrer", false);
    }

    public static boolean setCheckInstallReferrer(boolean status) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("check_install_referrer", status);

        return editor.commit();
    }

    public static Boolean isDoubtAnswered() {
        return preferences.getBoolean("is_doubt_answered", false);
    }

    /**
     * The flag and the doubt id are written in one commit, so they are stored together.
     */
    public static boolean saveDoubtState(Boolean state, String doubtId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_doubt_answered", state);
        editor.putString("doubt_id", doubtId);

        return editor.commit();
    }

    /**
     * Reads, then clears. The first call returns true and stores false. Later calls return false
     * until the key is removed.
     */
    public static boolean consumeLanguageSwitchFirst() {
        boolean first = preferences.getBoolean("language_switch_first", true);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("language_switch_first", false);
        editor.apply();
        return first;
    }

    /**
     * Works the other way round from the other consume methods. The first call returns false and
     * stores true, and later calls return true.
     */
    public static boolean consumeUserBookmarksLoadedFlag() {
        boolean res = preferences.getBoolean("user_bookmarks_loaded_from_server", false);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("user_bookmarks_loaded_from_server", true);
        editor.apply();
        return res;
    }

    public static boolean isSkillAcademyToolTipOpened() {
        return preferences.getBoolean("opened_first_time_skill_academy_tool_tip", false);
    }

    public static void markSkillAcademyToolTipOpened() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("opened_first_time_skill_academy_tool_tip", true);
        editor.apply();
    }

    public static Boolean isMobileVerificationRequired() {
        return preferences.getBoolean("mobile_verification_required", false);
    }

    public static boolean setMobileVerificationRequired(Boolean required) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("mobile_verification_required", required);
        return editor.commit();
    }

    public static boolean isMobileVerified() {
        // Any non-empty mobile_verified string counts as verified, whatever its content.
        return !TextUtils.isEmpty(preferences.getString("mobile_verified", ""));
    }

    public static Student.TBPassMeta getTbPassMeta() {
        String tbPassMetaStr = preferences.getString("tb_pass", "");

        // Missing or empty JSON means there is no pass.
        if(TextUtils.isEmpty(tbPassMetaStr))return null;

        Gson gson = new Gson();
        JsonReader reader = new JsonReader(new StringReader(tbPassMetaStr));

        // A stored "null", which saveGlobalPass(null) produces, parses to null here.
        Student.TBPassMeta tbPassMeta = gson.fromJson(reader, Student.TBPassMeta.class);

        if(tbPassMeta == null)return null;
        // A pass with an empty expiry, or one that DateUtils.toDate turns into epoch time 0, is
        // treated as no pass. Callers therefore only ever see a meta with a usable expiry.
        if(TextUtils.isEmpty(tbPassMeta.expiry) || DateUtils.toDate(tbPassMeta.expiry).getTime() == 0) return null;


        return tbPassMeta;
    }

    public static void markOnboardingCompleted() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("user_onboarding_completed", true);
        // Sets new_user_signup in the same apply, so both flags change together.
        editor.putBoolean("new_user_signup", true);
        editor.apply();
    }

    public static boolean isOnboardingCompleted() {
        return preferences.getBoolean("user_onboarding_completed", false);
    }

    //boolean to represent the status of a Survey
    public static void markUserSurveyCompleted() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("user_survey_completed", true);
        editor.apply();
    }

    public static boolean isUserSurveyCompleted() {
        return preferences.getBoolean("user_survey_completed", false);
    }

    /**
     * Updates the date of when the mobile verification popup was shown to the user
     */
    public static void markMobileVerificationShown() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("mobile_verification_shown_time", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Updates the date of when the rating dialog was shown
     */
    public static void markTbRatingShown() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("tb_rating_showen_date", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Provides the epoch time in milliseconds of when the Rating Dialog was shown
     */
    public static long getTbRatingShownTime() {
        return preferences.getLong("tb_rating_showen_date",0L);
    }

    /**
     * Provides the epoch time in milliseconds of when the
     * mobile verification screen was displayed to the user
     */
    public static long getMobileVerificationShownTime() {
        return preferences.getLong("mobile_verification_shown_time", 0L);
    }

    /**
     * Provides the epoch time in milliseconds for when the EMI reminder was disabled
     */
    public static long getEmiReminderDisabledTime() {
        return preferences.getLong("emi_reminder_disabled",0L);
    }

    /**
     * Marks the current time in epoch milliseconds when the EMI reminder was disabled
     */
    public static void markEmiReminderDisabled() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("emi_reminder_disabled", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Writes the same key that getStreakDays and saveStudent use.
     */
    public static boolean setContinuedStreakDays(int continued_streak) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("continuedStreakDays", continued_streak);

        return editor.commit();
    }

    public static boolean setContinuedStreakQuestions(int continued_streak_q) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("continuedStreakQuestions", continued_streak_q);

        return editor.commit();
    }

    public static int getContinuedStreakQuestions() {
        return preferences.getInt("continuedStreakQuestions", 0);
    }

    public static boolean setBestStreak(int best_streak) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("best_streak", best_streak);

        return editor.commit();
    }

    public static boolean setLanguage(String lang) {
        // Any value other than "en" or "hn" is refused with false, and nothing is written. A null
        // lang throws NullPointerException, because equals is called on it.
        if (
                !lang.equals("en") &&
                !lang.equals("hn")
        ) return false;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("language", lang);

        return editor.commit();
    }

    public static String getLanguage() {
        return preferences.getString("language", "en");
    }

    public static boolean setPageLanguage(String lang) {
        // Unlike setLanguage, an unknown code is replaced by "en" and still written, so "fr"
        // stores "en". A null lang also throws here.
        if (
                !lang.equals("en") &&
                        !lang.equals("hn")
        ) lang = "en";

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("page_language", lang);

        return editor.commit();
    }

    public static String getPageLanguage() {
        return preferences.getString("page_language", "en");
    }

    public static boolean setPostPaymentDetails(Set<String> postPaymentDetails) {
        SharedPreferences.Editor editor = preferences.edit();
        // Android expects a string set passed to or returned from SharedPreferences not to be
        // modified afterwards. Callers should copy the set before changing it.
        editor.putStringSet("post_payment_details", postPaymentDetails);

        return editor.commit();
    }

    public static Set<String> getPostPaymentDetails() {
        return preferences.getStringSet("post_payment_details", null);
    }

    public static boolean setSelectCoursesEnrolled(Set<String> selectCoursesEnrolled ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("select_courses_enrolled", selectCoursesEnrolled);

        return editor.commit();
    }

    public static Set<String> getSelectCoursesEnrolled() {
        return preferences.getStringSet("select_courses_enrolled", null);
    }

    public static boolean setCoursesSetForRequestDialog(Set<String> selectCoursesEnrolled ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("courses_set_for_request_dialog", selectCoursesEnrolled);

        return editor.commit();
    }

    public static Set<String> getCoursesSetForRequestDialog() {
        return preferences.getStringSet("courses_set_for_request_dialog", null);
    }

    public static boolean setCoursesSetForSuccessDialog(Set<String> selectCoursesEnrolled ) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("courses_set_for_success_dialog", selectCoursesEnrolled);

        return editor.commit();
    }

    public static Set<String> getCoursesSetForSuccessDialog() {
        return preferences.getStringSet("courses_set_for_success_dialog", null);
    }

    public static boolean setQuizSubmittedCount(int quizSubmittedCount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("quiz_submitted_count", quizSubmittedCount);

        return editor.commit();
    }

    public static int getQuizSubmittedCount() {
        return preferences.getInt("quiz_submitted_count", 0);
    }

    public static boolean setQuestionPracticedCount(int questionPracticedCount) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("question_practiced_count", questionPracticedCount);

        return editor.commit();
    }

    public static int getQuestionPracticedCount() {
        return preferences.getInt("question_practiced_count", 0);
    }

    public static boolean setDegrees(Set<String> degrees) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putStringSet("degrees", degrees);

        return editor.commit();
    }

    public static Set<String> getDegrees() {
        return preferences.getStringSet("degrees", null);
    }

    public static int getCoinsUsed() {
        return preferences.getInt("coins_used", 0);
    }

    public static boolean setCoinsJson(String coinsJson) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("coins_json", coinsJson);

        return editor.commit();
    }

    public static String getCoinsJson() {
        return preferences.getString("coins_json", "");
    }

    public static boolean setPrefLanguage(String prefLanguage) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_language", prefLanguage);

        return editor.commit();
    }

    public static String getPrefLanguage() {
        // Returns "English" even when nothing was stored. hasPrefLanguage tells the two cases
        // apart.
        return preferences.getString("pref_language", "English");
    }

    /** True once a preferred language was stored (picked by the user or taken from the student). */
    public static boolean hasPrefLanguage() {
        return preferences.contains("pref_language");
    }

    /**
     * putInt unboxes vrt, so a null Integer throws NullPointerException. The same holds for the
     * other Integer and Float setters below.
     */
    public static boolean setVideoResolutionType(Integer vrt) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("video_resolution_type", vrt);

        return editor.commit();
    }

    public static Integer getVideoResolutionType() {
        return preferences.getInt("video_resolution_type", 0);
    }

    public static boolean setVideoLicenseSessionCount(Integer vls) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("video_license_session_count", vls);

        return editor.commit();
    }

    public static Integer getVideoLicenseSessionCount() {
        return preferences.getInt("video_license_session_count", 0);
    }

    /* Increments how many times the share live test popup has been shown */
    public static void incrementShareLiveTestPopupLimit() {
        // Counts how many times the popup was shown. With apply, the new count is visible in
        // memory at once.
        Integer currentSize = preferences.getInt("share_live_test_popup_limit",0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("share_live_test_popup_limit", currentSize+ 1);
        editor.apply();
    }

    public static Integer getShareLiveTestPopupLimit() {
        return preferences.getInt("share_live_test_popup_limit", 0);
    }

    public static boolean setVideoLicensePopupCount(Integer vlpc) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("video_license_popup_count", vlpc);

        return editor.commit();
    }

    public static Integer getVideoLicensePopupCount() {
        return preferences.getInt("video_license_popup_count", 0);
    }

    public static boolean setVideoResolution(Integer vrs) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("video_resolution", vrs);

        return editor.commit();
    }

    public static Integer getVideoResolution() {
        // Defaults to -1, whereas getVideoResolutionType defaults to 0.
        return preferences.getInt("video_resolution", -1);
    }

    public static void setBlogDeepLinkUrl(String url){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("blog_deep_link_url", url);

        editor.apply();
    }

    public static String getBlogDeepLinkUrl(){
        return preferences.getString("blog_deep_link_url", "");
    }

    public static void setDeepLinkUrl(String url) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("deep_link_url", url);

        editor.apply();
    }

    public static String getDeepLinkUrl() {
        return preferences.getString("deep_link_url", "");
    }

    public static void setCustomTabNoteId(String noteId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("custom_tab_note_id", noteId);
        editor.apply();
    }

    public static boolean setVideoSpeedType(Float vst) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putFloat("video_speed_type", vst);

        return editor.commit();
    }

    public static Float getVideoSpeedType() {
        // Defaults to 1f when no speed was stored.
        return preferences.getFloat("video_speed_type", 1f);
    }
    public static float getTtsSpeechSpeed(){
        return preferences.getFloat("tts_speech_speed", 0f);
    }

    public static boolean setVideoDownloadResolutionType(Integer vdrt) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("video_download_resolution_type", vdrt);

        return editor.commit();
    }

    public static Integer getVideoDownloadResolutionType() {
        return preferences.getInt("video_download_resolution_type", -1);
    }

    public static ArrayList<String> getOpenedLessons() {
        // Reads the key held in the public openedLessonsKey. An empty or missing value yields a
        // new empty list; otherwise it yields the comma-separated ids in stored order.
        String openedLessons = preferences.getString(openedLessonsKey, null);

        if (TextUtils.isEmpty(openedLessons)) {
            return new ArrayList<>();
        }
        else {
            return new ArrayList<>(Arrays.asList(TextUtils.split(openedLessons, ",")));
        }
    }

    /**
     * Entries are joined with commas, so a lesson id containing a comma would read back as two
     * entries.
     */
    public static boolean saveOpenedLessons(ArrayList<String> openedLessons) {
        SharedPreferences.Editor editor = preferences.edit();
        String toStore = TextUtils.join(",", openedLessons);

        editor.putString(openedLessonsKey, toStore);
        return editor.commit();
    }

    public static Boolean getHasViewedDemo() {
        return preferences.getBoolean("has_viewed_demo", false);
    }

    public static HashMap<String, String> getLastAttemptedExamMap() {
        // With nothing stored the JSON is "", which Gson parses to null, so this returns null
        // rather than an empty map.
        String exams = preferences.getString("last_attempted_exam", "");

        Gson gson = new Gson();
        JsonReader reader = new JsonReader(new StringReader(exams));

        return gson.fromJson(reader, HashMap.class);
    }

    public static String getLastAttemptedExam(String courseClass) {
        // Each getLastAttemptedExamMap call re-reads and re-parses the JSON, here up to three
        // times per lookup. A missing map or class gives "".
        if (getLastAttemptedExamMap() != null && getLastAttemptedExamMap().get(courseClass) != null) {
            return getLastAttemptedExamMap().get(courseClass);
        }
        else return "";
    }

    public static boolean saveLastAttemptedExam(String courseClass,String attemptId) {
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        HashMap<String, String> lastAttemptedExamMap = new HashMap<>();
        // Starts from the stored map when one exists, so entries for other classes are kept.
        if (getLastAttemptedExamMap() != null) {
            lastAttemptedExamMap = getLastAttemptedExamMap();
        }
        // An empty class falls back to the resolved selected exam, so the attempt is filed under
        // that exam id.
        if (TextUtils.isEmpty(courseClass)) {
            courseClass = MySharedPreferences.getSelectedExam();
        }
        lastAttemptedExamMap.put(courseClass, attemptId);
        editor.putString("last_attempted_exam", gson.toJson(lastAttemptedExamMap));
        return editor.commit();
    }

    public static boolean saveRegisteredExams(ArrayList<String> regExams) {
        SharedPreferences.Editor editor = preferences.edit();

        // Comma-joined. An empty list stores "" and reads back as an empty list.
        editor.putString("registeredExams", TextUtils.join(",", regExams));
        return editor.commit();
    }

    public static ArrayList<String> getUnregisteredExams() {
        String regExams = preferences.getString("unregisteredExams", null);

        if(TextUtils.isEmpty(regExams)) {
            return new ArrayList<>();
        } else {
            ArrayList<String> exams = new ArrayList<>(Arrays.asList(TextUtils.split(regExams, ",")));
            // Cleans the list under its own key, so any cleaned ids are written back to
            // unregisteredExams.
            filterRegisteredExams(exams, "unregisteredExams");

            return exams;
        }
    }

    /**
     * Rewrites the list in place. An alias key is replaced by its target id, and any id in
     * removedExams is dropped. If anything changed, the result is written back under key, the
     * key the list was read from.
     */
    private static void filterRegisteredExams(ArrayList<String> regExams, String key) {
        // Set for alias replacements as well as for removals, so either kind of change triggers
        // the write-back.
        boolean removalOccured = false;

        for(int i=0;i<regExams.size();i++) {
            Map<String,String>aliasMap = LinkConfig.AliasMap.aliases;

            if(aliasMap.containsKey(regExams.get(i))) {
                //Mean that exam id is old id which was a duplicate
                regExams.set(i, aliasMap.get(regExams.get(i)));
                removalOccured = true;
            }

            // Checks the value after any alias swap, so an alias whose target is a removed exam is
            // dropped too.
            if(LinkConfig.AliasMap.removedExams.contains(regExams.get(i))) {
                regExams.remove(i);
                removalOccured = true;

                // Stepping back after remove keeps the next element from being skipped. In [a, r,
                // b] with r removed at index 1, b shifts to index 1 and is checked when the loop
                // brings i back to 1.
                i--;
            }
        }

        if(removalOccured) {
            // Uses commit, so a getter that triggers cleaning also waits for a disk write.
            preferences.edit().putString(key, TextUtils.join(",", regExams)).commit();
        }
    }

    public static ArrayList<String> getRegisteredExams() {
        String regExams = preferences.getString("registeredExams", null);

        if(TextUtils.isEmpty(regExams)) {
            return new ArrayList<>();
        } else {
            ArrayList<String> exams = new ArrayList<>(Arrays.asList(TextUtils.split(regExams, ",")));
            // This getter has a side effect: a cleaned list is stored before it is returned.
            filterRegisteredExams(exams, "registeredExams");

            return exams;
        }
    }

    public static int getCoinsCount() {
        return preferences.getInt("coinsCount", 0);
    }

    public static String getCouponCode() {
        return preferences.getString("coupon_code", "");
    }

    public static boolean setCouponCode(String couponCode) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("coupon_code", couponCode);

        return editor.commit();
    }

    public static boolean saveCouponCode(String couponCode) {
        // Same as setCouponCode.
        return setCouponCode(couponCode);
    }

    /** The passes as priced with the saved coupon, kept with the code. */
    public static void saveCouponPasses(List<TBPass> passes) {
        // Stored under its own key beside coupon_code. clearSavedCoupon removes both keys in one
        // apply.
        preferences.edit().putString("coupon_passes", new Gson().toJson(passes)).apply();
    }

    public static void clearSavedCoupon() {
        preferences.edit().remove("coupon_passes").remove("coupon_code").apply();
    }

    public static int getStreakDays() {
        return preferences.getInt("continuedStreakDays", 0);
    }

    public static int getCurrentStreakDays() {
        return getStreakDays();
    }

    public static boolean removeKey(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        return editor.commit();
    }

    public static boolean hasQuesStreakCoins() {
        int coins = preferences.getInt("ques_streak_coins", 0);
        // True from 1000 upward: a stored 999 gives false and 1000 gives true.
        return coins >= 1000;
    }

    public static boolean consumeFirstTimeGalveVanOnboarding() {
        // Reads, then clears. Only the first call returns true, unless the key is removed.
        boolean firstTime = preferences.getBoolean("first_time_study_tab_onboarding", true);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("first_time_study_tab_onboarding", false);
        editor.apply();
        return firstTime;
    }

    public static void setInPipMode(Boolean status) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_in_pip_mode", status);
        editor.apply();
    }

    public static boolean isInPipMode() {
        return preferences.getBoolean("is_in_pip_mode", false);
    }

    public static int getTheme() {
        return preferences.getInt("theme", 0);
    }

    public static void setTheme(int theme) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("theme", theme);
        // The commit result is not passed back to the caller.
        editor.commit();
    }

    public static boolean isSelectPurchased() {
        return preferences.getBoolean("is_select_purchased", false);
    }

    public static List<TargetInfo> getTargetInfo() {

        Gson gson = new Gson();
        List<TargetInfo> targetInfoList =  new ArrayList<>();

        // Returns null when target_info is missing, because Gson returns null for null input.
        // saveStudent writes this key as JSON of the student's target info.
        targetInfoList = gson.fromJson(preferences.getString("target_info", null), new TypeToken<List<TargetInfo>>() {}.getType());

        return targetInfoList;
    }

    public static boolean isBlogFeatureOn() {
        return preferences.getBoolean("blog_feature", false);
    }

    public static List<TargetSuperGroupInfo> getSuperGroupTargetInfo(){

        Gson gson = new Gson();
        String superGroupTargetInfo =  preferences.getString("supergroup_target_info", null);
        // Returns null when the key is missing. saveStudent fills it from the student's super
        // group list.
        List<TargetSuperGroupInfo> superGroupTargetInfoList = gson.fromJson(superGroupTargetInfo, new
                TypeToken<List<TargetSuperGroupInfo>>() {}.getType());

        return superGroupTargetInfoList;
    }

    public static boolean setStreakStartDate(String streakStartDate) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("streakStartDate", streakStartDate);
        return editor.commit();
    }
    public static String getStreakStartDate(){
        return preferences.getString("streakStartDate","");
    }

    public static QuizzesData getQuizzesData() {
        Gson gson = new Gson();
        // Returns null when quizzes_data is missing.
        return gson.fromJson(preferences.getString("quizzes_data", null), QuizzesData.class);
    }

    public static HamburgerDataResponse getHamburgerData() {
        Gson gson = new Gson();
        // Returns null until saveHamburgerData has stored a value.
        return gson.fromJson(preferences.getString("hamburger_data", null), HamburgerDataResponse.class);
    }

    public static boolean saveHamburgerData(HamburgerDataResponse hamburgerData) {
        Gson gson = new Gson();
        String hamburgerDataStr = gson.toJson(hamburgerData);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("hamburger_data", hamburgerDataStr);
        return editor.commit();
    }

    public static void setStoryGroupsBackup(List<StoryGroup> storyGroupsBackup) {
        // Assigns memory only. Nothing is written to the preferences file.
        MySharedPreferences.storyGroupsBackup = storyGroupsBackup;
    }

    public static void setStoryGroups(List<StoryGroup> storyGroupbJSON) {
        MySharedPreferences.storyGroups = storyGroupbJSON;
    }

    public static boolean setFacebookSdkInitialized(boolean status) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("facebook_sdk_initialized", status);
        return editor.commit();
    }

    public static boolean isFacebookSdkInitialized() {
        boolean status = preferences.getBoolean("facebook_sdk_initialized", false);
        // Each call logs the flag at debug level.
        Log.d("MySharedPreferences", "isInitialized: " + status);
        return status;
    }

    public static int incrementQuizTooltip() {
        // Increments and returns the new count: the first call returns 1, the next 2, and so on.
        // The count is saved, so it carries on across restarts.
        Integer count = preferences.getInt("quiz_tooltip",0);
        SharedPreferences.Editor editor = preferences.edit();
        count = count+1;
        editor.putInt("quiz_tooltip", count);
        editor.apply();
        return count;
    }

    public static int incrementPracticeTooltip() {
        Integer count = preferences.getInt("practice_tooltip",0);
        SharedPreferences.Editor editor = preferences.edit();
        count = count+1;
        editor.putInt("practice_tooltip", count);
        editor.apply();
        return count;
    }
    public static int incrementQuizSolutionTooltip() {
        Integer count = preferences.getInt("quiz_solution_tooltip",0);
        SharedPreferences.Editor editor = preferences.edit();
        count = count+1;
        editor.putInt("quiz_solution_tooltip", count);
        editor.apply();
        return count;
    }

    public static int incrementTestTooltip() {
        Integer count = preferences.getInt("test_tooltip",0);
        SharedPreferences.Editor editor = preferences.edit();
        count = count+1;
        editor.putInt("test_tooltip", count);
        editor.apply();
        return count;
    }

    public static boolean consumeFreeCourseAnimation() {
        // Reads, then clears: true on the first call, false afterwards.
        boolean res = preferences.getBoolean("free_course_animation", true);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("free_course_animation", false);
        editor.apply();
        return res;
    }

    public static boolean consumeOpenedFirstTimeOnboarding() {
        // Follows the same read-then-clear pattern as consumeFreeCourseAnimation, under its own
        // key.
        boolean res = preferences.getBoolean("opened_first_time_onboarding", true);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("opened_first_time_onboarding", false);
        editor.apply();
        return res;
    }
}
