/*
 * Builds and logs analytics events for one quiz attempt: screen view, start, pause, submit and
 * finish. The constructor fixes the context, ids, names and flags. trackQuizStarted,
 * trackQuizSubmitted and trackQuizFinished log generic quiz events unless origin is "galveVan",
 * then hand off to sendClickEvent or sendSubmitEvent. Those choose a galveVan, premium or course
 * event family, in that order. The submit and finish calls store their response map in the
 * responses field first, so the answered count can be read. trackQuizStarted can overwrite source,
 * which later submit events and trackScreenView then reuse.
 */
package com.dornerio.tbapp.android.dailyquiz.attempt;

import android.content.Context;

import com.dornerio.tbapp.analytics.Analytics;
import com.dornerio.tbapp.analytics.analytics_events.CourseQuizCompletedEvent;
import com.dornerio.tbapp.analytics.analytics_events.CourseQuizStartedEvent;
import com.dornerio.tbapp.analytics.analytics_events.PremiumQuizStartedEvent;
import com.dornerio.tbapp.analytics.analytics_events.PremiumQuizSubmittedEvent;
import com.dornerio.tbapp.analytics.analytics_events.QuizStartedEvent;
import com.dornerio.tbapp.analytics.analytics_events.QuizSubmittedEvent;
import com.dornerio.tbapp.analytics.analytics_events.ScreenViewEvent;
import com.dornerio.tbapp.analytics.analytics_events.ShareInviteEvent;
import com.dornerio.tbapp.analytics.analytics_events.GalveVanQuizStartedEvent;
import com.dornerio.tbapp.analytics.analytics_events.GalveVanQuizSubmittedEvent;
import com.dornerio.tbapp.models.misc.Target;
import com.dornerio.tbapp.models.misc.Test;
import com.dornerio.tbapp.models.misc.TestResponse;
import com.dornerio.tbapp.prefs.MySharedPreferences;

import java.util.Map;

import app.payment.CourseQuizStartedAttributes;
import app.payment.CourseQuizSubmittedAttributes;
import app.payment.PremiumCourseStartEvent;
import app.payment.PremiumCourseSubmitEvent;
import app.payment.StudyLessonAnalyticsEvent;
import app.payment.StudyQuizSubmitAnalyticsEvent;
import links.LinkConfig;

class DailyQuizAttemptAnalytics {
    /**
     * Holds the last response map given to trackQuizSubmitted or trackQuizFinished; while it is
     * null, getResponseCount reports 0.
     */
    Map<String, TestResponse> responses;
    private Context context;
    private String primaryId;
    private String courseName;
    private String subject;
    /**
     * Screen source, read by trackScreenView and the generic submitted events. trackQuizStarted
     * replaces it on the live path, or when it equals "EXAM_SCREEN_QUIZ".
     */
    private String source;
    /**
     * free is copied onto test.isFree for live tests. demo forces quiz type "Demo" ahead of the
     * live check. premium picks the premium event family for any origin other than "galveVan".
     */
    boolean free, demo, premium;
    private String secondaryId;
    boolean masterclass;
    /**
     * Compared with "galveVan" and "EXAM_SCREEN_QUIZ" through origin.equals, so it must be
     * non-null for every tracking call except trackScreenView and trackQuizPaused.
     */
    String origin;
    String examName;
    /**
     * On the "galveVan" path only, chooses the exam-screen label over the study-lesson label.
     */
    private boolean fromExamScreen;
    private String attemptTag;

    DailyQuizAttemptAnalytics(Context context, String primaryId, String secondaryId, String courseName, String subject,
                              boolean free, boolean demo, boolean premium, boolean masterclass, String origin, String source,
                              String examName, boolean fromExamScreen, String attemptTag) {
        this.context = context;
        this.primaryId = primaryId;
        this.courseName = courseName;
        this.subject = subject;
        this.source = source;
        this.free = free;
        this.demo = demo;
        this.premium = premium;
        this.secondaryId = secondaryId;
        this.masterclass = masterclass;
        this.origin = origin;
        this.examName = examName;
        this.fromExamScreen = fromExamScreen;
        this.attemptTag = attemptTag;
    }

    /**
     * Returns the boxed size of the stored map, or 0 before any map is stored; a map with 5
     * entries yields 5.
     */
    private Integer getResponseCount() {
        if (responses != null) {
            return responses.size();
        } else {
            return 0;
        }
    }

    /**
     * Logs at most one start event. A "galveVan" origin gives a GalveVanQuizStartedEvent;
     * otherwise premium gives a PremiumQuizStartedEvent; otherwise a CourseQuizStartedEvent is
     * logged only when primaryId or secondaryId is non-null. With both ids null, nothing is
     * logged.
     */
    private void sendClickEvent(Test test, String attemptId) {
        if (origin.equals("galveVan")) {
            StudyLessonAnalyticsEvent studyLessonAnalyticsEvent = new StudyLessonAnalyticsEvent();
            studyLessonAnalyticsEvent.setQuizName(test.title);
            studyLessonAnalyticsEvent.setSubject(subject);
            studyLessonAnalyticsEvent.setAttemptId(attemptId);

            // Demo wins over live. A quiz that is neither is typed "Free" here, but "Paid" on the
            // premium and course paths.
            if (demo)
                studyLessonAnalyticsEvent.setQuizType("Demo");
            else if (test.isLiveTest())
                studyLessonAnalyticsEvent.setQuizType("Live");
            else
                studyLessonAnalyticsEvent.setQuizType("Free");

            studyLessonAnalyticsEvent.setQuizId(test.id);
            Target[] targetArray = test.target;

            // Only the first target's title is sent; a null or empty array leaves the target name
            // unset.
            if (targetArray != null && targetArray.length > 0)
                studyLessonAnalyticsEvent.setTargetName(targetArray[0].getTitle());

            if (fromExamScreen)
                studyLessonAnalyticsEvent.setScreen("Specific Exam Screen ~ {examName}".replace("{examName}", examName));
            else
                studyLessonAnalyticsEvent.setScreen("Specific Study Lesson Internal- " + MySharedPreferences.getGalveVanGroupName());

            studyLessonAnalyticsEvent.setTitle(test.title);

            GalveVanQuizStartedEvent galveVanQuizStartedEvent = new GalveVanQuizStartedEvent(studyLessonAnalyticsEvent);
            Analytics.logEvent(galveVanQuizStartedEvent, context);
        } else if (premium) {
            PremiumCourseStartEvent courseStartedEvent = new PremiumCourseStartEvent();
            courseStartedEvent.setQuizName(test.title);
            courseStartedEvent.setCourseName(courseName);

            if (demo)
                courseStartedEvent.setQuizType("Demo");
            else if (test.isLiveTest())
                courseStartedEvent.setQuizType("Live");
            else
                courseStartedEvent.setQuizType("Paid");

            courseStartedEvent.setQuizId(test.id);

            // The course id prefers a non-empty primaryId, then a non-null secondaryId. A
            // primaryId of "" with secondaryId "s1" sends "s1"; when neither applies, the course
            // id stays unset.
            if (primaryId != null && primaryId.length() > 0) {
                courseStartedEvent.setCourseId(primaryId);
            } else if (secondaryId != null) {
                courseStartedEvent.setCourseId(secondaryId);
            }

            Target[] targetArray = test.target;
            if (targetArray != null && targetArray.length > 0)
                courseStartedEvent.setTargetName(targetArray[0].getTitle());

            // Origin "EXAM_SCREEN_QUIZ" uses the exam label; otherwise a title of "Algebra" gives
            // the screen "Quiz :Algebra".
            if (origin.equals("EXAM_SCREEN_QUIZ")) {
                courseStartedEvent.setScreen("Specific Exam Screen ~ {examName}".replace("{examName}", examName));
            } else
                courseStartedEvent.setScreen("Quiz :" + test.title);

            courseStartedEvent.setClickText("click_tag_quiz_attempt");

            Analytics.logEvent(new PremiumQuizStartedEvent(courseStartedEvent), context);
        } else {
            // An empty primaryId still passes this check, so with secondaryId null the event goes
            // out without a course id.
            if (primaryId != null || secondaryId != null) {
                CourseQuizStartedAttributes courseQuizStartedAttributes = new CourseQuizStartedAttributes();
                courseQuizStartedAttributes.setQuizName(test.title);
                courseQuizStartedAttributes.setCourseName(courseName);

                if (demo)
                    courseQuizStartedAttributes.setQuizType("Demo");
                else if (test.isLiveTest())
                    courseQuizStartedAttributes.setQuizType("Live");
                else
                    courseQuizStartedAttributes.setQuizType("Paid");

                courseQuizStartedAttributes.setQuizId(test.id);

                if (primaryId != null && primaryId.length() > 0)
                    courseQuizStartedAttributes.setCourseId(primaryId);
                else if (secondaryId != null) {
                    courseQuizStartedAttributes.setCourseId(secondaryId);
                }

                Target[] targetArray = test.target;
                if (targetArray != null && targetArray.length > 0)
                    courseQuizStartedAttributes.setTargetName(targetArray[0].getTitle());

                if (origin.equals("EXAM_SCREEN_QUIZ")) {
                    courseQuizStartedAttributes.setScreen("Specific Exam Screen ~ {examName}".replace("{examName}", examName));
                } else
                    courseQuizStartedAttributes.setScreen("Quiz :" + test.title);

                courseQuizStartedAttributes.setClickText("click_tag_quiz_attempt");


                CourseQuizStartedEvent courseQuizStartedEvent = new CourseQuizStartedEvent(courseQuizStartedAttributes);
                Analytics.logEvent(courseQuizStartedEvent, context);
            }
        }
    }

    /**
     * Makes the same three-way choice as sendClickEvent. Here the premium and course paths always
     * use the "Quiz :" screen with click text "Submit". Only the galveVan and course paths carry
     * the answered count and time taken.
     */
    private void sendSubmitEvent(Test test, String attemptId, int timeTaken) {
        if (origin.equals("galveVan")) {
            StudyQuizSubmitAnalyticsEvent studyQuizSubmitAnalyticsEvent = new StudyQuizSubmitAnalyticsEvent();
            studyQuizSubmitAnalyticsEvent.setQuizName(test.title);
            studyQuizSubmitAnalyticsEvent.setAttemptId(attemptId);

            if (demo)
                studyQuizSubmitAnalyticsEvent.setQuizType("Demo");
            else if (test.isLiveTest())
                studyQuizSubmitAnalyticsEvent.setQuizType("Live");
            else
                studyQuizSubmitAnalyticsEvent.setQuizType("Free");

            studyQuizSubmitAnalyticsEvent.setQuizId(test.id);
            // The answered count is the size of the map stored by the calling track method.
            studyQuizSubmitAnalyticsEvent.setAnsweredCount(getResponseCount());
            studyQuizSubmitAnalyticsEvent.setTimeTaken(timeTaken);

            Target[] targetArray = test.target;
            if (targetArray != null && targetArray.length > 0)
                studyQuizSubmitAnalyticsEvent.setTargetName(targetArray[0].getTitle());

            if (fromExamScreen)
                studyQuizSubmitAnalyticsEvent.setScreen("Specific Exam Screen ~ {examName}".replace("{examName}", examName));
            else
                studyQuizSubmitAnalyticsEvent.setScreen("Specific Study Lesson Internal- " + MySharedPreferences.getGalveVanGroupName());

            studyQuizSubmitAnalyticsEvent.setTitle(test.title);

            GalveVanQuizSubmittedEvent galveVanQuizSubmittedEvent = new GalveVanQuizSubmittedEvent(studyQuizSubmitAnalyticsEvent);
            Analytics.logEvent(galveVanQuizSubmittedEvent, context);
        } else if (premium) {
            PremiumCourseSubmitEvent courseSubmitEvent = new PremiumCourseSubmitEvent();
            courseSubmitEvent.setQuizName(test.title);
            courseSubmitEvent.setCourseName(courseName);

            if (demo)
                courseSubmitEvent.setQuizType("Demo");
            else if (test.isLiveTest())
                courseSubmitEvent.setQuizType("Live");
            else
                courseSubmitEvent.setQuizType("Paid");

            courseSubmitEvent.setQuizId(test.id);

            if (primaryId != null && primaryId.length() > 0)
                courseSubmitEvent.setCourseId(primaryId);
            else if (secondaryId != null)
                courseSubmitEvent.setCourseId(secondaryId);

            Target[] targetArray = test.target;
            if (targetArray != null && targetArray.length > 0)
                courseSubmitEvent.setTargetName(targetArray[0].getTitle());

            courseSubmitEvent.setScreen("Quiz :" + test.title);
            courseSubmitEvent.setClickText("Submit");

            Analytics.logEvent(new PremiumQuizSubmittedEvent(courseSubmitEvent), context);
        } else if (primaryId != null || secondaryId != null) {
            CourseQuizSubmittedAttributes courseQuizSubmittedAttributes = new CourseQuizSubmittedAttributes();
            courseQuizSubmittedAttributes.setQuizName(test.title);
            courseQuizSubmittedAttributes.setCourseName(courseName);

            if (demo)
                courseQuizSubmittedAttributes.setQuizType("Demo");
            else if (test.isLiveTest())
                courseQuizSubmittedAttributes.setQuizType("Live");
            else
                courseQuizSubmittedAttributes.setQuizType("Paid");

            courseQuizSubmittedAttributes.setQuizId(test.id);

            if (primaryId != null && primaryId.length() > 0)
                courseQuizSubmittedAttributes.setCourseId(primaryId);
            else if (secondaryId != null)
                courseQuizSubmittedAttributes.setCourseId(secondaryId);

            Target[] targetArray = test.target;
            if (targetArray != null && targetArray.length > 0)
                courseQuizSubmittedAttributes.setTargetName(targetArray[0].getTitle());

            courseQuizSubmittedAttributes.setScreen("Quiz :" + test.title);
            courseQuizSubmittedAttributes.setClickText("Submit");
            courseQuizSubmittedAttributes.setAnsweredCount(getResponseCount());
            courseQuizSubmittedAttributes.setTimeTaken(timeTaken);

            CourseQuizCompletedEvent courseQuizCompletedEvent = new CourseQuizCompletedEvent(courseQuizSubmittedAttributes);
            Analytics.logEvent(courseQuizCompletedEvent, context);
        }
    }

    /**
     * Has nothing to free; calling it has no effect.
     */
    public void release() {

    }

    /**
     * Maps source to a screen name: "All Test Series" stays as it is, "QUIZ" becomes "All
     * Quizzes", and anything else, null included, becomes "Live Tests".
     */
    public void trackScreenView() {
        if (source != null && source.equals("All Test Series")) {
            ScreenViewEvent event = new ScreenViewEvent("All Test Series");
            Analytics.logScreenView(event, context);
        } else if ("QUIZ".equals(source)) {
            ScreenViewEvent event = new ScreenViewEvent("All Quizzes");
            Analytics.logScreenView(event, context);
        } else {
            ScreenViewEvent event = new ScreenViewEvent("Live Tests");
            Analytics.logScreenView(event, context);
        }
    }

    /**
     * Logs a single "Quiz Paused" event for the quiz interface and changes no fields.
     */
    public void trackQuizPaused(Test test) {
        Analytics.logEvent(new ShareInviteEvent(
                "Quiz Interface", test.title, "Quiz Paused", ""), context);
    }

    public void trackQuizSubmitted(Test test, String attemptId, Map<String, TestResponse> responses, int timeTaken) {
        // Stored before anything else so that sendSubmitEvent counts this submission's answers.
        this.responses = responses;

        if (!origin.equals("galveVan")) {
            // Live tests log one event tagged for masterclass. Other tests log one only when
            // primaryId maps in either alias map.
            if (test.isLiveTest()) {
                // Overwrites the caller's Test object with this attempt's free flag before the
                // event is logged.
                test.isFree = free;
                Analytics.logEvent(new QuizSubmittedEvent(test,
                        LinkConfig.AliasMap.primaryAliases.get(primaryId), source,
                        attemptId, test.servesOn, true, masterclass ? "masterclass_quiz_submitted" : null), context);
            } else {
                // Both alias maps are looked up with primaryId; secondaryId plays no part in the
                // generic event.
                if (LinkConfig.AliasMap.primaryAliases.get(primaryId) != null) {
                    Analytics.logEvent(new QuizSubmittedEvent(test,
                            LinkConfig.AliasMap.primaryAliases.get(primaryId), source,
                            attemptId, test.servesOn, true, null), context);
                } else if (LinkConfig.AliasMap.secondaryAliases.get(primaryId) != null) {
                    Analytics.logEvent(new QuizSubmittedEvent(test,
                            LinkConfig.AliasMap.secondaryAliases.get(primaryId), source,
                            attemptId, test.servesOn, true, null), context);
                }
            }
            // Logged on every non-galveVan submit in addition to the event above, so live and
            // mapped tests yield two QuizSubmittedEvents. A null primaryId sends "" instead of a
            // map lookup.
            Analytics.logEvent(new QuizSubmittedEvent(test,
                    primaryId == null ? "" :
                            LinkConfig.AliasMap.primaryAliases.get(primaryId), source,
                    attemptId, test.servesOn, true, masterclass ? "masterclass_quiz_submitted" : null), context);
            // Unlike in trackQuizFinished, this invite-style event is skipped for the "galveVan"
            // origin.
            Analytics.logEvent(new ShareInviteEvent(
                    "Quiz Interface", test.title, "Quiz Submitted", ""), context);
        }
        // Runs for every origin, "galveVan" included.
        sendSubmitEvent(test, attemptId, timeTaken);
    }

    public void trackQuizStarted(Test test, String attemptId) {
        if (!origin.equals("galveVan")) {
            if (test.isLiveTest()) {
                test.isFree = free;

                // Replaces source for the rest of this object's life, so later submit events and
                // trackScreenView see the screen that was current at the start.
                source = Analytics.getCurrentScreen();

                if (source == "Live Tests")
                    source = "Live Tests";
                else if (source == "All Test Series")
                    source = "All Test Series";

                // Origin "EXAM_SCREEN_QUIZ" overrides the screen name with the exam label, e.g.
                // "Specific Exam Screen ~ Geography".
                if (origin.equals("EXAM_SCREEN_QUIZ")) {
                    source = "Specific Exam Screen ~ {examName}".replace("{examName}", examName);
                }

                Analytics.logEvent(new QuizStartedEvent(test,
                        test.servesOn, source, attemptId,
                        masterclass ? "masterclass_quiz_started" : null, attemptTag), context);
            } else {
                // Here source, not origin, is tested, so source must be non-null on this path; a
                // matching source is replaced by the exam label.
                if (source.equals("EXAM_SCREEN_QUIZ")) {
                    source = "Specific Exam Screen ~ {examName}".replace("{examName}", examName);
                }
                // An id known to either alias map drops the masterclass tag; only an unmapped id
                // can send "masterclass_quiz_started".
                if (LinkConfig.AliasMap.primaryAliases.get(primaryId) != null) {
                    Analytics.logEvent(new QuizStartedEvent(test,
                            test.servesOn, source, attemptId,
                            null, attemptTag), context);
                } else if (LinkConfig.AliasMap.secondaryAliases.get(primaryId) != null) {
                    Analytics.logEvent(new QuizStartedEvent(test,
                            test.servesOn, source, attemptId,
                            null, attemptTag), context);
                } else {
                    Analytics.logEvent(new QuizStartedEvent(test,
                            test.servesOn, source, attemptId,
                            masterclass ? "masterclass_quiz_started" : null, attemptTag), context);
                }
            }
        }
        // Runs for every origin after the generic event, so a "galveVan" start logs only the
        // family event.
        sendClickEvent(test, attemptId);
    }

    /**
     * Mirrors trackQuizSubmitted, with three differences. The generic events pass false instead of
     * true, except in the unmapped fallback. No extra unconditional QuizSubmittedEvent is logged.
     * The "Quiz Submitted" invite event is logged for every origin.
     */
    public void trackQuizFinished(Test test, String attemptId, Map<String, TestResponse> responses, int timeTaken) {
        this.responses = responses;

        if (!origin.equals("galveVan")) {
            if (test.isLiveTest()) {
                test.isFree = free;

                // Passes "" for a null primaryId; otherwise it passes the primary alias, which is
                // null when the id is unmapped.
                Analytics.logEvent(new QuizSubmittedEvent(test,
                        primaryId == null ? "" :
                                LinkConfig.AliasMap.primaryAliases.get(primaryId), source,
                        attemptId, test.servesOn, false, masterclass ? "masterclass_quiz_submitted" : null), context);
            } else {
                if (LinkConfig.AliasMap.primaryAliases.get(primaryId) != null) {
                    Analytics.logEvent(new QuizSubmittedEvent(test,
                            LinkConfig.AliasMap.primaryAliases.get(primaryId), source,
                            attemptId, test.servesOn, false, null), context);
                } else if (LinkConfig.AliasMap.secondaryAliases.get(primaryId) != null) {
                    Analytics.logEvent(new QuizSubmittedEvent(test,
                            LinkConfig.AliasMap.secondaryAliases.get(primaryId), source,
                            attemptId, test.servesOn, false, null), context);
                } else {
                    // Reached only when secondaryAliases has no entry for primaryId, so the alias
                    // sent is "" for a null primaryId and null otherwise.
                    Analytics.logEvent(new QuizSubmittedEvent(test,
                            primaryId == null ? "" :
                                    LinkConfig.AliasMap.secondaryAliases.get(primaryId), source,
                            attemptId, test.servesOn, true, masterclass ? "masterclass_quiz_submitted" : null), context);
                }
            }
        }
        sendSubmitEvent(test, attemptId, timeTaken);
        // Logged after sendSubmitEvent, whatever the origin.
        Analytics.logEvent(new ShareInviteEvent(
                "Quiz Interface", test.title, "Quiz Submitted", ""), context);
    }
}
