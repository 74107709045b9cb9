/*
 * Wraps one FirebaseRemoteConfig, taken from AnalyticsInitializer, behind a lazily created
 * singleton and exposes remote parameters through typed getters. Construction applies
 * builder-default settings and the in-app XML defaults, then starts an asynchronous fetch. Every
 * getInstance call starts another fetch, and fetched values become visible to getters only once
 * activate runs in the completion listener. Getters read whatever is active at call time. For keys
 * absent from both the fetched set and the XML defaults, scalar getters return the library's empty
 * string, false or 0. The JSON getters parse strings with Gson, and each treats empty and
 * malformed input in its own way.
 */
package com.dornerio.tbapp.analytics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dornerio.tbapp.models.courseVideo.PIPConfiguration;
import com.dornerio.tbapp.models.courseVideo.reportVideo.firebaseOptions.ReportVideoOptions;
import com.dornerio.tbapp.models.dashboard.firebaseComponentSequence.DashboardComponent;
import com.dornerio.tbapp.models.exam.firebaseComponentSequence.ExamComponent;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class RemoteConfigManager {
    /**
     * Created on the first getInstance call and kept afterwards, together with the remoteConfig
     * reference captured at that moment.
     */
    private static RemoteConfigManager instance;
    /**
     * Names of remote parameters. A getter returns a set value only when its key matches a
     * parameter name in the fetched set or the XML defaults.
     */
    private static String buyAppPassTextKey = "buy_tb_pass_text";
    private static String videoGoLiveTimeBeforeKey = "video_go_live_time_before";
    private static String videoShowNextActivityBeforeKey = "video_show_next_activity_before";
    private static String videoGoLiveTimeForPollReminderKey =
            "video_go_live_time_for_poll_reminder";
    private static String showVideoLiveTagAfterKey = "show_video_live_tag_after";
    private static String showCurrentUsersCountKey = "show_current_users_count";
    private static String mobileVerifiDialogWindowKey = "mobile_verifi_dialog_window";
    private static String showPhoneStateReadPermissionKey = "show_phone_state_read_permission";
    private static String selectPageLongDurationKey = "select_page_long_duration";
    private static String showScholarshipTestKey = "show_scholarship_test";
    private static String showSelectStatsKey = "show_select_stats";
    private static String showLastSevenDaysSelectLeaderboardKey =
            "show_last_seven_days_select_leaderboard";
    private static String showSelectStatsWeeklyAverageKey = "show_select_stats_weekly_average";
    private static String selectStatsAccuracyMinQsCountKey = "select_stats_accuracy_min_qs_count";
    private static String scholarshipShareImageUrlKey = "scholarship_share_image_url";
    private static String appLogoKey = "testbook_app_logo";
    private static String enableImmediateUpdateKey = "enable_immediate_update";
    private static String inAppUpdateTextKey = "in_app_update_text";
    private static String updateFrequencySelectKey = "update_frequency_select";
    private static String updateFrequencyFreeKey = "update_frequency_free";
    private static String updateFrequencyPassKey = "update_frequency_pass";
    private static String showPypTagKey = "show_pyp_tag";

    private static String defaultVideoQualityKey = "default_video_quality";
    private static String shouldShowLiveTestQuizSharePopupKey = "should_show_live_test_quiz_share_popup";
    private static String allPreferredQuizLanguagesKey = "all_preferred_quiz_languages";
    private static String otpViaCallKey = "otp_via_call";
    private static String shouldShowPeltedorKey = "should_show_peltedor";
    private static String shouldShowSelectPeltedorKey = "should_show_select_peltedor";
    private static String shouldShowSkillPeltedorKey = "should_show_skill_peltedor";
    private static String shouldShowOldQuizInterfaceKey = "should_show_old_quiz_interface";
    private static String pipConfigurationKey = "pip_configuration";

    /**
     * These keys are public and static, so code outside this class can pass them to the public
     * remoteConfig field directly.
     */
    public static String mobileOtpTimerKey = "mobile_otp_timer";
    public static String mobileOtpTriesKey = "mobile_otp_tries";
    public static String appMoneyExpiryKey = "tb_money_expiry";
    public static String discussLoaderTextKey = "discuss_loader_text";
    public static String includedTestsCountKey = "included_tests_count";
    public static String includedCoursesCountKey = "included_courses_count";
    public static String buyCourseOrEnrollNowKey = "buy_course_or_enroll_now";
    public static String passIncludedKey = "testbook_pass_included";
    public static String showInAppReviewKey = "show_in_app_review";

    /**
     * Instance fields rather than static ones, but used the same way: each names the parameter
     * behind one getter below.
     */
    private String codPassUrlKey = "cod_pass_url";
    private String popupTitleKey = "popup_title";
    private String popupSubtitleKey = "popup_subtitle";
    private String popupColorKey = "popup_color";
    private String textColorKey = "text_color";
    private String popupTypeKey = "popup_type";
    private String popupExtraKey = "popup_extra";
    private String caQuizzesIdKey = "ca_quizzes_id";
    private String reportVideoOptionsKey = "report_video_options";
    private String reportVideoButtonFreezeTimeKey = "report_video_button_freeze_time";
    private String videoProgressPresubmitDelayKey = "video_progress_presubmit_delay";

    private String shouldShowCourseNavInLessonKey = "should_show_course_nav_in_lesson";
    private String dynamicCouponMoreOffersCtaKey = "dynamic_coupon_more_offers_cta";
    private String dynamicCouponViewOffersCtaKey = "dynamic_coupon_view_offers_cta";
    private String dynamicCouponTextKey = "dynamic_coupon_text";


    /**
     * Public and reassignable. It stays null when AnalyticsInitializer had no instance at the
     * first getInstance call; then getters that read it throw NullPointerException, while
     * getInitConfig and refreshRemoteConfig check for null first.
     */
    public FirebaseRemoteConfig remoteConfig;

    /**
     * Private, so getInstance is the only way to obtain the object. It reads
     * AnalyticsInitializer.remoteConfig once; if that is null, it stops before any setup and never
     * retries.
     */
    private RemoteConfigManager() {
        remoteConfig = AnalyticsInitializer.remoteConfig;
        if (remoteConfig == null) {
            return;
        }
        // The builder's defaults are applied unchanged. The cache age is set instead by the 3600
        // passed to each fetch in refreshRemoteConfig.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        // Getters return these XML defaults until a fetch has been activated, and afterwards for
        // any key the fetched set lacks.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // The fetch is asynchronous, so getters called right after construction see only the
        // defaults or values activated earlier.
        refreshRemoteConfig();
    }

    /**
     * Every call asks for a fetch, and the first call does so twice because the constructor also
     * refreshes. fetch(3600) completes from cache while the values are under an hour old, so
     * frequent calls do not each reach the server.
     */
    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            instance = new RemoteConfigManager();
        }
        instance.refreshRemoteConfig();
        return instance;
    }

    /**
     * Fallback for getMultiAppTabOrder. It builds a new five-entry list on each call, so a caller
     * changing it affects no other caller.
     */
    private ArrayList<String> getDefaultTabOrder() {
        ArrayList<String> tabOrder = new ArrayList<String>();
        tabOrder.add("Study");
        tabOrder.add("Select");
        tabOrder.add("Home");
        tabOrder.add("Tests");
        tabOrder.add("Doubts");

        return tabOrder;
    }

    public String getFreePassCardSubtitle() {
        String freePassCardSubtitle = remoteConfig.getString("free_pas_card_subtitle");
        return freePassCardSubtitle;
    }

    public boolean shouldShowCourseNavInLesson() {
        return remoteConfig.getBoolean(shouldShowCourseNavInLessonKey);
    }

    /**
     * The title texts for the free pass card and badge each have a plain key and an
     * _on_mobile_verification variant. Separate getters read them, with no fallback from one to
     * the other.
     */
    public String getFreePassCardTitle() {
        String freePassCardTitle = remoteConfig.getString("free_pas_card_title");
        return freePassCardTitle;
    }

    public boolean shouldShowDownloadTab() {
        return remoteConfig.getBoolean("show_download_tab");
    }

    public boolean shouldShowTimetable() {
        return remoteConfig.getBoolean("show_timetable");
    }

    public String getFreePassCardTitleOnMobileVerification() {
        String freePassCardTitleOnMobileVerification =
                remoteConfig.getString("free_pas_card_title_on_mobile_verification");
        return freePassCardTitleOnMobileVerification;
    }

    public boolean shouldShowTruecallerLogin() {
        return remoteConfig.getBoolean("show_truecaller_login");
    }

    /**
     * One of three update frequencies (free, pass, select), each under its own key. The boxed Long
     * comes from a primitive getLong, so it is never null and an unset key gives 0.
     */
    public Long getFreeUpdateFrequency() {
        return remoteConfig.getLong(updateFrequencyFreeKey);
    }

    /**
     * The Boolean is boxed from a primitive getBoolean, so it is never null and an unset key reads
     * as false.
     */
    public Boolean shouldShowCurrentUsersCount() {
        return remoteConfig.getBoolean(showCurrentUsersCountKey);
    }

    public String getHomeCourseDropDownTitle() {
        return remoteConfig.getString("home_course_drop_down_title");
    }

    public Boolean shouldShowFreePassPromotionOnMobileVerification() {
        return remoteConfig.getBoolean("show_free_pass_promotion_on_mobile_verification");
    }

    /**
     * Turns each literal backslash followed by n into a real line break, so a stored value written
     * as Update, backslash, n, Now shows as two lines.
     */
    public String getInAppUpdateText() {
        String inAppUpdateText = remoteConfig.getString(inAppUpdateTextKey);
        return inAppUpdateText.replace("\\n", "\n");
    }

    public boolean shouldShowInAppReview() {
        return remoteConfig.getBoolean(showInAppReviewKey);
    }

    public String getIncludedCoursesCount() {
        return remoteConfig.getString(includedCoursesCountKey);
    }

    public Boolean shouldShowPhoneStateReadPermission() {
        return remoteConfig.getBoolean(showPhoneStateReadPermissionKey);
    }

    public String getIncludedTestsCount() {
        return remoteConfig.getString(includedTestsCountKey);
    }

    /**
     * Returns the raw string even though the name reads like a flag, so an unset key gives an
     * empty string, not false.
     */
    public String getShowPostPaymentOnDashboard() {
        String showPostPaymentOnDashboard = remoteConfig.getString("show_post_payment_on_dashboard");
        return showPostPaymentOnDashboard;
    }

    /**
     * Uses the public passIncludedKey, which other classes can also read directly through
     * remoteConfig.
     */
    public boolean isPassIncluded() {
        return remoteConfig.getBoolean(passIncludedKey);
    }

    public boolean isIntercomEnabled() {
        return remoteConfig.getBoolean("intercom_enabled");
    }

    /** The label of the pass purchase prompt on test series pages. */
    public String getBuyTbPassText() {
        // Reads the same parameter as buyAppPassTextKey, so it returns the same value as
        // getBuyAppPassText.
        return remoteConfig.getString("buy_tb_pass_text");
    }

    public String getAppPassHeader() {
        // Reads the camel-case key tbPassHeader, which is separate from the passHeader key behind
        // getPassHeader, so the two headers are set independently.
        String appPassHeader = remoteConfig.getString("tbPassHeader");
        return appPassHeader;
    }

    /**
     * Empty when unset. Unlike the UPI id and service getters below, no fallback is applied here
     * or in the merchant id getter.
     */
    public String getJuspayClientId() {
        String juspayClientId = remoteConfig.getString("juspay_client_id");
        return juspayClientId;
    }

    public String getAppLogo() {
        return remoteConfig.getString(appLogoKey);
    }

    public String getJuspayMerchantId() {
        String juspayMerchantId = remoteConfig.getString("juspay_merchant_id");
        return juspayMerchantId;
    }

    /**
     * An empty value, whether unset or set to empty, falls back to particularUPI.
     */
    public String getUpiCollectPpId() {
        String upiCollectPpId = remoteConfig.getString("upi_collect_pp_id_value");
        if (upiCollectPpId.isEmpty()) {
            return "particularUPI";
        } else {
            return upiCollectPpId;
        }
    }

    /**
     * An empty value falls back to the fixed service name, so this getter always returns a
     * non-empty string.
     */
    public String getJuspayService() {
        String juspayService = remoteConfig.getString("juspay_service");
        if (juspayService.isEmpty()) {
            return "in.juspay.hyperapi";
        } else {
            return juspayService;
        }
    }

    /**
     * The live-video timings here and below are read as Long through getLong, so an unset key
     * gives 0 rather than null.
     */
    public Long getVideoGoLiveTimeBefore() {
        return remoteConfig.getLong(videoGoLiveTimeBeforeKey);
    }

    /**
     * The live-poll timings are returned as raw strings, so an unset key gives an empty string
     * rather than the 0 the Long timings give.
     */
    public String getPrinoVexAnalysisTime() {
        return remoteConfig.getString("live_poll_analysis_time");
    }

    public Long getVideoGoLiveTimeForPollReminder() {
        return remoteConfig.getLong(videoGoLiveTimeForPollReminderKey);
    }

    public String getPrinoVexWaitTimeBuffer() {
        return remoteConfig.getString("live_poll_wait_time_buffer");
    }

    public String getPrinoVexCommentaryTime() {
        return remoteConfig.getString("live_poll_commentry_time");
    }

    public Long getShowVideoLiveTagAfter() {
        return remoteConfig.getLong(showVideoLiveTagAfterKey);
    }

    /**
     * Reads wait_time_buffer, a separate parameter from the live_poll one behind
     * getPrinoVexWaitTimeBuffer.
     */
    public String getWaitTimeBuffer() {
        return remoteConfig.getString("wait_time_buffer");
    }

    /**
     * Returned as text, so a number set remotely arrives as its string form, and an unset key
     * gives an empty string.
     */
    public String getVideoProgressPresubmitDelay() {
        return remoteConfig.getString(videoProgressPresubmitDelayKey);
    }

    public String getManageCoursesSubtitle() {
        return remoteConfig.getString("manage_courses_subtitle");
    }

    public Long getVideoShowNextActivityBefore() {
        return remoteConfig.getLong(videoShowNextActivityBeforeKey);
    }

    public String getManageCoursesTitle() {
        return remoteConfig.getString("manage_courses_title");
    }

    /** Seconds the live chat waits for the realtime database before giving up. */
    public Long getFirebaseTimeout() {
        return remoteConfig.getLong("firebase_timeout");
    }

    public Boolean isPassDynamicCouponEnabled() {
        return remoteConfig.getBoolean("pass_dynamic_coupon_enable");
    }

    /**
     * Returns a primitive long, unlike the boxed Long getters around it; 0 when unset.
     */
    public long getMobileVerifiDialogWindow() {
        return remoteConfig.getLong(mobileVerifiDialogWindowKey);
    }

    /**
     * A count delivered as a string, so an unset key gives an empty string rather than 0.
     */
    public String getSelectStatsAccuracyMinQsCount() {
        return remoteConfig.getString(selectStatsAccuracyMinQsCountKey);
    }

    /**
     * Expects a JSON array of strings such as ["Home","Tests"]. An empty value or a parse failure
     * gives the five-tab default, while the JSON literal null parses to null and is returned as
     * is.
     */
    public ArrayList<String> getMultiAppTabOrder() {
        // Reads through FirebaseRemoteConfig.getInstance() rather than the remoteConfig field, so
        // this getter does not depend on that field being set.
        String json = FirebaseRemoteConfig.getInstance().getString("multi_app_tab_order");
        GsonBuilder gsonManager = new GsonBuilder();
        Gson mGson = gsonManager.create();
        try {
            if (!json.isEmpty()) {
                // The anonymous TypeToken subclass keeps the generic ArrayList<String> type at
                // runtime, which a plain class literal would lose.
                Type type = new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
                }.getType();
                return mGson.fromJson(json, type);
            }
        } catch (Exception e) {
            // Gson throws on malformed JSON. The exception is discarded and the default order is
            // used.
            return this.getDefaultTabOrder();
        }

        // Reached only when the stored value is empty.
        return this.getDefaultTabOrder();
    }

    public Boolean shouldFireTestAnalysisEvents() {
        return remoteConfig.getBoolean("should_fire_test_analysis_events");
    }

    /** The screen tracker's settings (JSON), empty when the remote config sets none. */
    public String getInitConfig() {
        // Checks remoteConfig for null itself, so it returns an empty string instead of throwing
        // when the singleton was built without one.
        return remoteConfig == null ? "" : remoteConfig.getString("tracker_init_config");
    }

    /**
     * An empty value gives null, so callers must check for it. Malformed JSON is not caught, so
     * Gson's exception reaches the caller.
     */
    public PIPConfiguration getPipConfiguration() {
        // Like the other JSON getters, it reads the default instance directly rather than the
        // field.
        String json = FirebaseRemoteConfig.getInstance().getString(pipConfigurationKey);
        GsonBuilder gsonManager = new GsonBuilder();
        Gson mGson = gsonManager.create();
        if (!json.isEmpty()) {
            Type type = new com.google.gson.reflect.TypeToken<PIPConfiguration>() {
            }.getType();
            return mGson.fromJson(json, type);
        } else {
            return null;
        }
    }

    public Boolean shouldShowLiveTestQuizSharePopup() {
        return remoteConfig.getBoolean(shouldShowLiveTestQuizSharePopupKey);
    }

    public String getPassHeader() {
        String passHeader = remoteConfig.getString("passHeader");
        return passHeader;
    }

    public Boolean isInviteShareMasterClass() {
        return remoteConfig.getBoolean("invite_share_master_class");
    }

    public Long getUpdateFrequencyPass() {
        return remoteConfig.getLong(updateFrequencyPassKey);
    }

    public boolean shouldShowLastSevenDaysSelectLeaderboard() {
        return remoteConfig.getBoolean(showLastSevenDaysSelectLeaderboardKey);
    }

    /**
     * One of the popup_ parameters (title, subtitle, color, text color, type, extra). Each is
     * returned as a raw string, empty when unset, and nothing here checks that they are set
     * together.
     */
    public String getPopupColor() {
        return remoteConfig.getString(popupColorKey);
    }

    /**
     * A separate flag from shouldShowOtpViaCall; each reads its own key and is false when unset.
     */
    public boolean isOtpVerificationOn() {
        return remoteConfig.getBoolean("otp_verification_on");
    }

    public String getPopupExtra() {
        return remoteConfig.getString(popupExtraKey);
    }

    public Boolean shouldShowOldQuizInterface() {

        return remoteConfig.getBoolean(shouldShowOldQuizInterfaceKey);
    }

    public String getPopupSubtitle() {
        return remoteConfig.getString(popupSubtitleKey);
    }

    public Boolean shouldShowOtpViaCall() {
        return remoteConfig.getBoolean(otpViaCallKey);
    }

    public String getTextColor() {
        return remoteConfig.getString(textColorKey);
    }

    public Boolean shouldShowPypTag() {
        return remoteConfig.getBoolean(showPypTagKey);
    }

    /** Whether courses may be kept for offline use (home's quick bar and downloads banner). */
    public Boolean isOfflineCoursesEnabled() {
        return remoteConfig.getBoolean("offline_courses_enabled");
    }

    /**
     * Works with getInAppUpdateText and the three update frequencies, but reads its own key.
     */
    public Boolean isImmediateUpdateEnabled() {
        return remoteConfig.getBoolean(enableImmediateUpdateKey);
    }

    public String getPopupTitle() {
        return remoteConfig.getString(popupTitleKey);
    }

    public boolean shouldShowScholarshipTest() {
        return remoteConfig.getBoolean(showScholarshipTestKey);
    }

    /**
     * Does nothing without a remoteConfig. Fetched values are held until activate runs, and until
     * then the getters keep returning the previously active set.
     */
    public void refreshRemoteConfig() {
        if (remoteConfig == null) {
            return;
        }

        remoteConfig
                .fetch(3600L)
                .addOnCompleteListener(
                        new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // A failed fetch, for example offline or throttled, skips activate
                                // and leaves the active values as they were. The Task returned by
                                // activate is not awaited or checked.
                                if (task.isSuccessful()) {
                                    remoteConfig.activate();
                                }
                            }
                        });
    }

    public String getPopupType() {
        return remoteConfig.getString(popupTypeKey);
    }

    public boolean shouldShowSelectStats() {
        return remoteConfig.getBoolean(showSelectStatsKey);
    }

    public String getAddCourseSelectionSubtitle() {
        return remoteConfig.getString("add_course_selection_subtitle");
    }

    /**
     * The post_payment_ referral and screen texts come as parallel pass and select keys. Each is
     * read separately, and an unset one comes back empty.
     */
    public String getPostPaymentPassReferral() {
        String postPaymentPassReferral = remoteConfig.getString("post_payment_pass_referral");
        return postPaymentPassReferral;
    }

    public boolean shouldShowSelectStatsWeeklyAverage() {
        return remoteConfig.getBoolean(showSelectStatsWeeklyAverageKey);
    }

    public String getAddCourseSelectionTitle() {
        return remoteConfig.getString("add_course_selection_title");
    }

    public String getPostPaymentPassReferralText() {
        String postPaymentPassReferralText = remoteConfig.getString("post_payment_pass_referral_text");
        return postPaymentPassReferralText;
    }

    public Boolean shouldShowSelectPeltedor() {
        return remoteConfig.getBoolean(shouldShowSelectPeltedorKey);
    }

    /**
     * Unlike the other JSON getters, an empty value gives a new empty list rather than null, so
     * callers can iterate without a null check. Malformed JSON still throws.
     */
    public ArrayList<String> getPreferredQuizLanguages() {
        String allPreferredQuizLanguages = FirebaseRemoteConfig.getInstance().getString(allPreferredQuizLanguagesKey);
        GsonBuilder gsonManager = new GsonBuilder();
        Gson mGson = gsonManager.create();
        if (!allPreferredQuizLanguages.isEmpty()) {
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<String>>() {
            }.getType();
            return mGson.fromJson(allPreferredQuizLanguages, type);
        }

        return new ArrayList<>();
    }

    public String getPostPaymentPassScreenText() {
        String postPaymentPassScreenText = remoteConfig.getString("post_payment_pass_screen_text");
        return postPaymentPassScreenText;
    }

    public Boolean shouldShowSkillPeltedor() {
        return remoteConfig.getBoolean(shouldShowSkillPeltedorKey);
    }

    public String getBuyCourseOrEnrollNowText() {
        return remoteConfig.getString(buyCourseOrEnrollNowKey);
    }

    public String getPostPaymentPassScreenTitle() {
        String postPaymentPassScreenTitle = remoteConfig.getString("post_payment_pass_screen_title");
        return postPaymentPassScreenTitle;
    }

    public Boolean shouldShowPeltedor() {
        return remoteConfig.getBoolean(shouldShowPeltedorKey);
    }

    public String getBuyAppPassText() {
        String buyAppPassText = remoteConfig.getString(buyAppPassTextKey);
        return buyAppPassText;
    }

    public String getPostPaymentSelectReferral() {
        String postPaymentSelectReferral = remoteConfig.getString("post_payment_select_referral");
        return postPaymentSelectReferral;
    }

    public String getCaQuizzesId() {
        return remoteConfig.getString(caQuizzesIdKey);
    }

    public String getPostPaymentSelectReferralText() {
        String postPaymentSelectReferralText = remoteConfig.getString("post_payment_select_referral_text");
        return postPaymentSelectReferralText;
    }

    /**
     * Read as a boxed Long from getLong, so an unset key gives 0.
     */
    public Long getChatStartBeforeTime() {
        return remoteConfig.getLong("chat_start_before_time");
    }

    public String getPostPaymentSelectScreenText() {
        String postPaymentSelectScreenText = remoteConfig.getString("post_payment_select_screen_text");
        return postPaymentSelectScreenText;
    }

    /**
     * Returned as stored. Nothing here checks its form, and an unset key gives an empty string.
     */
    public String getCodPassUrl() {
        return remoteConfig.getString(codPassUrlKey);
    }

    public String getPostPaymentSelectScreenTitle() {
        String postPaymentSelectScreenTitle = remoteConfig.getString("post_payment_select_screen_title");
        return postPaymentSelectScreenTitle;
    }

    public String getValneTroHeader() {
        return remoteConfig.getString("valneTroHeader");
    }

    /**
     * The three numbered how-it-works lines use separate keys, and an unset one comes back as an
     * empty string rather than being skipped.
     */
    public String getReferralHowItWorks1() {
        return remoteConfig.getString("referral_howitworks1");
    }

    /**
     * An empty value gives null. Malformed JSON is caught: the failure is recorded in Crashlytics
     * as a non-fatal, and the list is parsed from DashboardComponent's default sequence instead.
     */
    public ArrayList<DashboardComponent> getDashboardComponentSequence() {
        String componentSequenceJson = FirebaseRemoteConfig.getInstance().getString("dashboard_component_sequence");
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson mGson = gsonBuilder.create();
        try {
            if (!componentSequenceJson.isEmpty()) {
                Type type = new com.google.gson.reflect.TypeToken<ArrayList<DashboardComponent>>() {
                }.getType();
                return mGson.fromJson(componentSequenceJson, type);
            } else {
                return null;
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Dashboard component sequence json invalid exception thrown" + e.getMessage()));
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<DashboardComponent>>() {
            }.getType();
            // This parse sits outside the try, so it requires the default sequence to be valid
            // JSON for the same list type.
            return mGson.fromJson(new DashboardComponent().getDefaultSequence(), type);
        }
    }

    public String getReferralHowItWorks2() {
        return remoteConfig.getString("referral_howitworks2");
    }

    /**
     * Returned as the raw quality string, empty when unset.
     */
    public String getDefaultVideoQuality() {
        return remoteConfig.getString(defaultVideoQualityKey);
    }

    public String getReferralHowItWorks3() {
        return remoteConfig.getString("referral_howitworks3");
    }

    public String getDynamicCouponMoreOffersCta() {
        return remoteConfig.getString(dynamicCouponMoreOffersCtaKey);
    }

    public String getReferralImageLink() {
        return remoteConfig.getString("referral_image_link");
    }

    public String getDynamicCouponText() {
        return remoteConfig.getString(dynamicCouponTextKey);
    }

    public String getReferralMessageShareText() {
        return remoteConfig.getString("referral_message_share_text");
    }

    public String getDynamicCouponViewOffersCta() {
        return remoteConfig.getString(dynamicCouponViewOffersCtaKey);
    }

    /**
     * Text value that goes with getReportVideoOptions; empty when unset.
     */
    public String getReportVideoButtonFreezeTime() {
        return remoteConfig.getString(reportVideoButtonFreezeTimeKey);
    }

    /**
     * Same contract as getPipConfiguration: an empty value gives null and a parse failure reaches
     * the caller, unlike the caught failure in getDashboardComponentSequence.
     */
    public ArrayList<ExamComponent> getExamPageComponentSequence() {
        String componentSequenceJson = FirebaseRemoteConfig.getInstance().getString("exam_page_component_sequence");
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson mGson = gsonBuilder.create();
        if (!componentSequenceJson.isEmpty()) {
            Type type = new com.google.gson.reflect.TypeToken<ArrayList<ExamComponent>>() {
            }.getType();
            return mGson.fromJson(componentSequenceJson, type);
        } else {
            return null;
        }
    }

    /**
     * An empty value gives null. Malformed input throws to the caller, and well-formed JSON is
     * mapped onto ReportVideoOptions by Gson.
     */
    public ReportVideoOptions getReportVideoOptions() {
        String json = FirebaseRemoteConfig.getInstance().getString(reportVideoOptionsKey);
        GsonBuilder gsonManager = new GsonBuilder();
        Gson mGson = gsonManager.create();
        if (!json.isEmpty()) {
            Type type = new com.google.gson.reflect.TypeToken<ReportVideoOptions>() {
            }.getType();
            return mGson.fromJson(json, type);
        } else {
            return null;
        }
    }

    /**
     * Reads as false until the fetched set or the XML defaults turn it on.
     */
    public boolean isFacebookAnalyticsEnabled() {
        return remoteConfig.getBoolean("facebook_analytics_enabled");
    }

    public boolean isRequestACallbackEnabled() {
        return remoteConfig.getBoolean("request_a_callback_enabled");
    }

    /**
     * The four feedback rate texts are numbered keys, each read on its own and empty when unset.
     */
    public String getFeedbackRate1() {
        return remoteConfig.getString("feedback_rate1");
    }

    /**
     * High and low resolutions are separate Long parameters, and each gives 0 when unset.
     */
    public Long getResolutionHigh() {
        return remoteConfig.getLong("resolution_high");
    }

    public String getFeedbackRate2() {
        return remoteConfig.getString("feedback_rate2");
    }

    public Long getResolutionLow() {
        return remoteConfig.getLong("resolution_low");
    }

    public String getFeedbackRate3() {
        return remoteConfig.getString("feedback_rate3");
    }

    public String getScholarshipShareImageUrl() {
        return remoteConfig.getString(scholarshipShareImageUrlKey);
    }

    public String getFeedbackRate4() {
        return remoteConfig.getString("feedback_rate4");
    }

    /**
     * Boxed Long from getLong, so an unset key gives 0.
     */
    public Long getSelectPageLongDuration() {
        return remoteConfig.getLong(selectPageLongDurationKey);
    }

    public String getFreePassBadgeTitle() {
        String freePassBadgeTitle = remoteConfig.getString("free_pass_badge_title");
        return freePassBadgeTitle;
    }

    /**
     * Completes the free, pass and select frequency trio, each read from its own key.
     */
    public Long getUpdateFrequencySelect() {
        return remoteConfig.getLong(updateFrequencySelectKey);
    }

    public String getFreePassBadgeTitleOnMobileVerification() {
        String freePassBadgeTitleOnMobileVerification =
                remoteConfig.getString("free_pass_badge_title_on_mobile_verification");
        return freePassBadgeTitleOnMobileVerification;
    }

    public String getShareYourReferralCodeText() {
        return remoteConfig.getString("share_your_referral_code_text");
    }

    public String getFreePassCardButtonText() {
        String freePassCardButtonText = remoteConfig.getString("free_pass_card_button_text");
        return freePassCardButtonText;
    }

    public Boolean shouldPostErrorEvents() {
        return remoteConfig.getBoolean("should_post_error_events");
    }

    /**
     * A separate switch from isRequestACallbackEnabled. Both read false when unset.
     */
    public boolean isVelviRaRequestACallBackOn() {
        return remoteConfig.getBoolean("velvi_ra_request_a_call_back_on");
    }

    /** Seconds on a selling page after which the time spent there is reported; an unset key gives 0. */
    public long getCountdownDuration() {
        return remoteConfig.getLong("velvi_ra_countdown_duration");
    }

    /** The label of the enrol sheet's buy button. */
    public String getBuyButtonText() {
        return remoteConfig.getString("velvi_ra_buy_button_text");
    }
}
