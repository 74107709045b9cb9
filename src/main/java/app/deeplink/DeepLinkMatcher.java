/*
 * Classifies incoming URIs as app routes and reads values out of their paths and queries. Most
 * predicates first require the app's own scheme and host through isAppLink. A few accept web links
 * through isWebLink, and a few test the path alone. Each predicate then checks the number of
 * decoded path segments and fixed words at set positions. Once a predicate has matched, the
 * segment getters read ids and slugs at the positions it guarantees, many of them with no length
 * check. isAnyKnownLink ORs a set of predicates, getDeeplinkType labels a URI by substring tests
 * on its path, and stripUtmParams rebuilds a URL without its utm-prefixed query parameters.
 */
package app.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import com.dornerio.tbapp.general.Common;

import config.LinkConfig;

import links.DeferredLinkChecker;

import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Triple;

/**
 * Has only static methods and no fields, so no state carries over between calls. Being abstract,
 * it is used through the class name and is not instantiated directly.
 */
public abstract class DeepLinkMatcher {
    /**
     * Null-safe gate called first by most predicates below. Both host and scheme must equal the
     * app's own values exactly. They are compared with equals, so a change of case in either part
     * fails. Because of this gate, a predicate that calls it first returns false for null without
     * a null check of its own.
     */
    public static boolean isAppLink(Uri uri) {
        if (uri == null) {
            return false;
        }
        return isAppHost(uri.getHost()) && isAppScheme(uri.getScheme());
    }

    /**
     * Web counterpart of isAppLink: one of the two accepted hosts and an http or https scheme. The
     * app host is not among the web hosts, so no URI passes both gates.
     */
    public static boolean isWebLink(Uri uri) {
        if (uri == null) {
            return false;
        }
        return isWebHost(uri.getHost()) && isHttpScheme(uri.getScheme());
    }

    /**
     * The isEmpty guard also covers a URI with no authority, whose host is null, so equals is
     * never called on null.
     */
    private static boolean isAppHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return host.equals("tbapp");
    }

    /**
     * Exact, case-sensitive match against the single app scheme.
     */
    private static boolean isAppScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        return scheme.equals("testbook");
    }

    /**
     * Either the bare web host or its www form passes; any other subdomain fails.
     */
    private static boolean isWebHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return host.equals("learnhub.example") || host.equals("www.learnhub.example");
    }

    /**
     * Only lowercase http and https pass, because there is no case folding.
     */
    private static boolean isHttpScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        return scheme.equals("http") || scheme.equals("https");
    }

    /**
     * Returns 0 for null instead of throwing, unlike most getters here, which dereference the
     * argument directly.
     */
    public static int getPathSegmentCount(Uri uri) {
        return uri == null ? 0 : uri.getPathSegments().size();
    }

    /**
     * The length is checked but uri is not, so null throws. A path with fewer than two segments
     * gives "" rather than null, e.g. the single segment x gives "".
     */
    public static String getSecondSegmentOrEmpty(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 ? segments.get(1) : "";
    }

    /**
     * The read at index two is guarded by size > 2, so a two-segment path gives "".
     */
    public static String getThirdSegmentOrEmpty(Uri uri) {
        return uri.getPathSegments().size() > 2 ? uri.getPathSegments().get(2) : "";
    }

    /**
     * Exactly one segment, discuss. The two-, three- and four-segment discuss shapes belong to
     * isDiscussSegmentLink, isDiscussRootLink and isDiscussDetailLink, so the length alone keeps
     * these four apart.
     */
    public static boolean isDiscussRootSingleLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && segments.get(0).equals("discuss");
    }

    /**
     * Four segments with entity first and doubt third. Segments one and three may hold anything,
     * e.g. entity/42/doubt/7.
     */
    public static boolean isEntityDoubtLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && segments.get(0).equals("entity") && segments.get(2).equals("doubt");
    }

    /**
     * The three-segment courses predicates (schedule, announcements, dashboard, demo, downloads)
     * share the shape courses/{id}/{word} and differ only in the third word. A URI can therefore
     * satisfy at most one of them.
     */
    public static boolean isScheduleLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("courses") && segments.get(2).equals("schedule");
    }

    /**
     * Exactly two segments, courses/{id}. A one-segment courses path is matched by
     * isAllCoursesLink instead.
     */
    public static boolean isCoursesRootLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("courses");
    }

    /**
     * courses/{id}/announcements. The id segment is not checked for emptiness.
     */
    public static boolean isCoursesAnnouncementsLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("courses") && segments.get(2).equals("announcements");
    }

    public static boolean isCourseDashboardLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("courses") && segments.get(2).equals("dashboard");
    }

    /**
     * Apart from the course-level downloads form, which needs three segments starting with
     * courses, this accepts only the single segment downloads.
     */
    public static boolean isDownloadsLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && segments.get(0).equals("downloads");
    }

    /**
     * Notes and course-video links take four segments, courses/{id}/notes/{x} and
     * courses/{id}/videos/{x}. The three-segment courses predicates never accept them.
     */
    public static boolean isNotesLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && segments.get(0).equals("courses") && segments.get(2).equals("notes");
    }

    public static boolean isCourseVideosLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && segments.get(0).equals("courses") && segments.get(2).equals("videos");
    }

    /**
     * courses/{id}/demo. The four-segment demomodules shape is handled by isDemoModulesLink.
     */
    public static boolean isCourseDemoLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("courses") && segments.get(2).equals("demo");
    }

    public static boolean isCourseDownloadsLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("courses") && segments.get(2).equals("downloads");
    }

    /**
     * The first segment is the singular course, so this never overlaps the plural courses
     * predicates, e.g. course/5/lesson/9.
     */
    public static boolean isCourseLessonLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && segments.get(0).equals("course") && segments.get(2).equals("lesson");
    }

    /**
     * Five segments starting lesson/course. isNonCourseLessonLink needs six starting
     * lesson/nonCourse, so the two differ in both length and second word.
     */
    public static boolean isLessonCourseLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        return uri.getPathSegments().size() == 5 && uri.getPathSegments().get(0).equals("lesson") && uri.getPathSegments().get(1).equals("course");
    }

    public static boolean isNonCourseLessonLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        return uri.getPathSegments().size() == 6 && uri.getPathSegments().get(0).equals("lesson") && uri.getPathSegments().get(1).equals("nonCourse");
    }

    /**
     * Tests segment one, not segment two, for discuss, so the shape is courses/discuss/{x}.
     */
    public static boolean isCourseDiscussionLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("courses") && segments.get(1).equals("discuss");
    }

    /**
     * No first segment is checked. Any three-segment app path whose last segment is dailyPlan
     * passes, provided a date query parameter is present. Only the name is tested, so an empty
     * value still counts, e.g. a/b/dailyPlan?date= passes.
     */
    public static boolean isDailyPlanLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        Set<String> queryParams = uri.getQueryParameterNames();
        return segments.size() == 3 && segments.get(2).equals("dailyPlan") && queryParams.contains("date");
    }

    /**
     * Four segments, testseries/category/{a}/{b}. The next two predicates accept the same shape
     * with quizzes or livepanel first.
     */
    public static boolean isTestseriesCategoryLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments != null && !segments.isEmpty() && segments.size() == 4 &&
            segments.get(0).equals("testseries") && segments.get(1).equals("category");
    }

    public static boolean isQuizzesCategoryLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments != null && !segments.isEmpty() && segments.size() == 4 &&
            segments.get(0).equals("quizzes") && segments.get(1).equals("category");
    }

    public static boolean isLivePanelCategoryLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments != null && !segments.isEmpty() && segments.size() == 4 &&
            segments.get(0).equals("livepanel") && segments.get(1).equals("category");
    }

    /**
     * At least three segments, starting with home, with non-empty segments one and two; extra
     * segments are allowed. isHomeRootLink accepts any home path, app or web, so every URI that
     * passes here also passes there.
     */
    public static boolean isHomeLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(0).equals("home") && !TextUtils.isEmpty(segments.get(1)) && !TextUtils.isEmpty(segments.get(2));
    }

    /**
     * quiz/{id} with exactly two segments. Unlike isTestLink, the id is not tested for emptiness.
     */
    public static boolean isQuizLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("quiz");
    }

    /**
     * Exactly two segments, so test/solution/{id} and test/analysis/{id} never pass here. Those
     * need three or more segments and have their own predicates.
     */
    public static boolean isTestLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("test") && !TextUtils.isEmpty(segments.get(1));
    }

    /**
     * Needs at least three segments, with solution as the second word and a non-empty id after it.
     * Anything past the third segment is ignored.
     */
    public static boolean isTestSolutionLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(0).equals("test") && segments.get(1).equals("solution") &&
                !TextUtils.isEmpty(segments.get(2));
    }

    /**
     * testseries alone. The length of 1 keeps this apart from testseries/{x} and from the
     * four-segment category form.
     */
    public static boolean isTestseriesRootLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && segments.get(0).equals("testseries");
    }

    public static boolean isTestseriesLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("testseries");
    }

    /**
     * No scheme or host check: any URI whose first segment is select passes, web or otherwise.
     * isSelectOrCoursesLink adds the app gate in front.
     */
    public static boolean isSelectLink(Uri uri) {
        if (uri == null || uri.getPathSegments() == null || uri.getPathSegments().isEmpty()) {
            return false;
        }
        return "select".equals(uri.getPathSegments().get(0));
    }

    /**
     * Like isSelectLink, this tests only the first segment and accepts any scheme and host.
     */
    public static boolean isCoursesLink(Uri uri) {
        if (uri == null || uri.getPathSegments() == null || uri.getPathSegments().isEmpty()) {
            return false;
        }
        return "courses".equals(uri.getPathSegments().get(0));
    }

    /**
     * isAppLink runs first, so the two path-only checks after it see only app links, and null
     * fails at the first step.
     */
    public static boolean isSelectOrCoursesLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        return isCoursesLink(uri) || isSelectLink(uri);
    }

    /**
     * Plural transactions with any tail. The singular transaction form, which needs an id, belongs
     * to isTransactionDetailLink.
     */
    public static boolean isTransactionLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("transactions");
    }

    /**
     * Accepts both app and web links. Any path whose first segment is blog qualifies, including
     * blog on its own.
     */
    public static boolean isBlogLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri) && !isWebLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("blog");
    }

    /**
     * Web only, and needs a segment after blog: host/blog alone fails while host/blog/some-post
     * passes. getQueryOrSecondSegment branches on this predicate.
     */
    public static boolean isWebBlogArticleLink(Uri uri) {
        if (uri == null) return false;
        if (!isWebLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 && segments.get(0).equals("blog");
    }

    /**
     * Three segments with this word first; the other two segments are not inspected.
     * isDownloadSelectionProofLink uses the same shape with a different first word.
     */
    public static boolean isDownloadCurriculumLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("download_curriculum");
    }

    public static boolean isDownloadSelectionProofLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("download_selection_proof");
    }

    /**
     * Returns a boxed Boolean. The comparison result is autoboxed, so the value is never null and
     * unboxing it at a call site cannot throw.
     */
    public static Boolean isExamPageLink(Uri uri) {
        if (!isAppLink(uri)) return Boolean.FALSE;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("examPage");
    }

    /**
     * Same first word as isExamPageLink but three segments; the length alone decides between the
     * two.
     */
    public static Boolean isExamPageSize3Link(Uri uri) {
        if (!isAppLink(uri)) return Boolean.FALSE;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("examPage");
    }

    /**
     * The three exam predicates that follow all take three segments and differ only in their first
     * word.
     */
    public static Boolean isExamPreparationLink(Uri uri) {
        if (!isAppLink(uri)) return Boolean.FALSE;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("examPreparation");
    }

    public static Boolean isExamDiscussionLink(Uri uri) {
        if (!isAppLink(uri)) return Boolean.FALSE;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("examDiscussion");
    }

    public static Boolean isExamDiscussionDetailsLink(Uri uri) {
        if (!isAppLink(uri)) return Boolean.FALSE;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("examDiscussionDetails");
    }

    /**
     * No scheme or host check, and uri is dereferenced directly. Null throws NullPointerException,
     * and a web URI with this path also passes.
     */
    public static Boolean isExamOverviewLink(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("examOverview");
    }

    /**
     * Compares the first segment ignoring case, while isExamOverviewLink compares it exactly. For
     * example, ExamOverview/x/child/y passes here, but ExamOverview/x fails there.
     */
    public static Boolean isExamOverviewChildLink(Uri uri) {
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && segments.get(0).equalsIgnoreCase("examOverview") && segments.get(2).equals("child");
    }

    /**
     * live-test/{id}. The next predicate takes the same two-segment shape with live-quiz.
     */
    public static boolean isLiveTestLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("live-test");
    }

    public static boolean isRenroVelLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("live-quiz");
    }

    /**
     * Only the single segment liveTestBanner, compared with case.
     */
    public static boolean isLiveTestBannerLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && segments.get(0).equals("liveTestBanner");
    }

    /**
     * referral followed by any number of segments, including none.
     */
    public static boolean isReferralLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("referral");
    }

    /**
     * masterseries/{id} with a non-empty id; further segments are ignored.
     */
    public static boolean isMasterSeriesLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && segments.get(0).equals("masterseries") && !TextUtils.isEmpty(segments.get(1));
    }

    /**
     * Accepts any app path whose first segment is mocktest.
     */
    public static boolean isMocktestLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("mocktest");
    }

    /**
     * Runs exactly the same test as isMocktestLink, so the two accept the same URIs.
     */
    public static boolean isMocktestPageLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("mocktest");
    }

    public static boolean isNewsFeedLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("newsFeed");
    }

    /**
     * scholarshiptest/{id} with a non-empty id; extra segments are ignored.
     */
    public static boolean isScholarshipTestLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && segments.get(0).equals("scholarshiptest") && !TextUtils.isEmpty(segments.get(1));
    }

    /**
     * Like isBlogLink, accepts app or web links whose path starts with pass.
     */
    public static boolean isPassLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri) && !isWebLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("pass");
    }

    /**
     * Exactly four segments, with three non-empty values after masterclass. masterclass_supergroup
     * is a different first word, so isMasterclassSupergroupLink never overlaps this.
     */
    public static boolean isMasterclassLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && segments.get(0).equals("masterclass") &&
                !TextUtils.isEmpty(segments.get(1)) && !TextUtils.isEmpty(segments.get(2)) &&
                !TextUtils.isEmpty(segments.get(3));
    }

    public static boolean isMasterclassSupergroupLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && segments.get(0).equals("masterclass_supergroup") &&
                !TextUtils.isEmpty(segments.get(1));
    }

    /**
     * App only. The web form is isWebBlogArticleLink, and isBlogDetailUrl accepts either.
     */
    public static boolean isBlogDetailLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && segments.get(0).equals("blog") && !TextUtils.isEmpty(segments.get(1));
    }

    public static boolean isComboPackLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("comboPack");
    }

    /**
     * At least five segments, each of segments one to four non-empty. Segments past the fifth are
     * ignored.
     */
    public static boolean isMasterclassVideoLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 5 && segments.get(0).equals("masterclassVideo") &&
                !TextUtils.isEmpty(segments.get(1)) && !TextUtils.isEmpty(segments.get(2)) &&
                !TextUtils.isEmpty(segments.get(3)) && !TextUtils.isEmpty(segments.get(4));
    }

    /**
     * Accepts app or web links with home first and any tail. The narrower app-only isHomeLink
     * needs two non-empty segments after home.
     */
    public static boolean isHomeRootLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri) && !isWebLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("home");
    }

    /**
     * Singular transaction followed by a non-empty id, unlike the plural prefix in
     * isTransactionLink.
     */
    public static boolean isTransactionDetailLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && segments.get(0).equals("transaction") && !TextUtils.isEmpty(segments.get(1));
    }

    public static boolean isPassPopupLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("tbpasspopup");
    }

    /**
     * At least three segments with fixed first and second words. The third and later segments are
     * not inspected.
     */
    public static boolean isPassPaymentLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(0).equals("payment") && segments.get(1).equals("tbpass");
    }

    public static boolean isOffersLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("offers");
    }

    /**
     * emiInstallments/{id} with a non-empty id.
     */
    public static boolean isEmiInstallmentsLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && segments.get(0).equals("emiInstallments") &&
                !TextUtils.isEmpty(segments.get(1));
    }

    public static boolean isEcardPromoLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("ecard_promo");
    }

    public static boolean isChangeLangLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("changelang");
    }

    public static boolean isSettingsLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("settings");
    }

    public static boolean isFeedbackLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("feedback");
    }

    /**
     * Three segments, videos/category/{x}. isVideoIdLink uses videos/id/{x}. isVideosLink and
     * isVideosRootLink take two and one segments, so the length and second word separate all four.
     */
    public static boolean isVideoCategoryLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("videos") && segments.get(1).equals("category");
    }

    /**
     * Tests only the first segment, with no scheme or host check. It is null-safe and returns
     * false for an empty path.
     */
    public static boolean isSelectCourseCurriculumLink(Uri uri) {
        if (uri == null || uri.getPathSegments() == null || uri.getPathSegments().isEmpty()) {
            return false;
        }
        return "selectCourseCurriculum".equals(uri.getPathSegments().get(0));
    }

    /**
     * Three segments, quizzes/filter/{x}. The length keeps it apart from the four-segment
     * quizzes/category form.
     */
    public static boolean isQuizzesFilterLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments != null && !segments.isEmpty() && segments.size() == 3 &&
                segments.get(0).equals("quizzes") && segments.get(1).equals("filter");
    }

    /**
     * Four segments, target/quiz/{a}/{b}. Segments two and three are not inspected.
     */
    public static boolean isTargetQuizLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments != null && !segments.isEmpty() && segments.size() == 4 &&
                segments.get(0).equals("target") && segments.get(1).equals("quiz");
    }

    public static boolean isPeltedorLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("peltedor");
    }

    /**
     * The size test runs before the gets, so get(1) cannot throw. The shape is daily_quiz/start
     * plus at least two more segments.
     */
    public static boolean isDailyQuizStartLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 4) return false;
        return segments.get(0).equals("daily_quiz") && segments.get(1).equals("start");
    }

    /**
     * Three segments with the fixed second word id, so this never overlaps the category form.
     */
    public static boolean isVideoIdLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("videos") && segments.get(1).equals("id");
    }

    /** A web link to one video: https://host/videos/{videoId}. */
    public static boolean isTbDynamicLinkForVideo(Uri uri) {
        // Every URI accepted here is also accepted by isVideosShortLink, which takes two or three
        // segments on the same web hosts.
        if (!isWebLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("videos");
    }

    /**
     * App-side counterpart of the web video form: videos/{id} with exactly two segments.
     */
    public static boolean isVideosLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("videos");
    }

    public static boolean isVideosRootLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && segments.get(0).equals("videos");
    }

    /**
     * Only the single segment videomodule; this does not overlap the videos predicates.
     */
    public static boolean isVideoModuleLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && segments.get(0).equals("videomodule");
    }

    /**
     * The second segment contains literal spaces. getPathSegments returns decoded segments, so a
     * link that writes each space as %20 still matches. The next two predicates differ from this
     * one only in the third word.
     */
    public static boolean isDailyQuizArticlesLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(0).equals("daily_quiz") &&
                segments.get(1).equals("gk and current affairs") && segments.get(2).equals("articles");
    }

    public static boolean isDailyQuizVideosLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(0).equals("daily_quiz") &&
                segments.get(1).equals("gk and current affairs") && segments.get(2).equals("videos");
    }

    public static boolean isDailyQuizQuizzesLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(0).equals("daily_quiz") &&
                segments.get(1).equals("gk and current affairs") && segments.get(2).equals("quizzes");
    }

    /**
     * daily_quiz/subject followed by at least two more segments; the size guard runs before the
     * gets.
     */
    public static boolean isDailyQuizSubjectLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 4) return false;
        return segments.get(0).equals("daily_quiz") && segments.get(1).equals("subject");
    }

    /**
     * daily_quiz/all followed by at least one more segment.
     */
    public static boolean isDailyQuizAllLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3) return false;
        return segments.get(0).equals("daily_quiz") && segments.get(1).equals("all");
    }

    /**
     * galveVan/sections/{a}/lessons/{b}. isGalveVanChapterLink also takes five segments, but its
     * segment one is subjects, so no URI matches both.
     */
    public static boolean isGalveVanLessonLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 5 && segments.get(0).equals("galveVan") &&
                segments.get(1).equals("sections") && !TextUtils.isEmpty(segments.get(2)) &&
                segments.get(3).equals("lessons") && !TextUtils.isEmpty(segments.get(4));
    }

    /**
     * Six segments, galveVan/practice/subjects/{a}/chapters/{b}, with both ids non-empty.
     */
    public static boolean isGalveVanPracticeChapterLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 6 && "galveVan".equals(segments.get(0)) &&
                "practice".equals(segments.get(1)) && "subjects".equals(segments.get(2)) &&
                !TextUtils.isEmpty(segments.get(3)) && "chapters".equals(segments.get(4)) &&
                !TextUtils.isEmpty(segments.get(5));
    }

    /**
     * Any link accepted by isGalveVanPracticeChapterLink is also accepted here. A caller that must
     * tell them apart has to test the chapter form first.
     */
    public static boolean isGalveVanPracticeLink(Uri uri) {
        // Example: galveVan/practice/a/b/c/d passes here but fails isGalveVanPracticeChapterLink,
        // which needs subjects and chapters at segments two and four.
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 6 && "galveVan".equals(segments.get(0)) &&
                "practice".equals(segments.get(1)) && !TextUtils.isEmpty(segments.get(2)) &&
                !TextUtils.isEmpty(segments.get(3)) && !TextUtils.isEmpty(segments.get(4)) &&
                !TextUtils.isEmpty(segments.get(5));
    }

    /**
     * Four segments, so it never overlaps the six-segment practice forms even though it shares
     * their first three words.
     */
    public static boolean isGalveVanPracticeSubjectLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && "galveVan".equals(segments.get(0)) &&
                "practice".equals(segments.get(1)) && "subjects".equals(segments.get(2)) &&
                !TextUtils.isEmpty(segments.get(3));
    }

    /**
     * Exactly galveVan/home.
     */
    public static boolean isGalveVanHomeLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("galveVan") &&
                segments.get(1).equals("home");
    }

    /**
     * galveVan/subjects/{id}. The chapter form extends this same prefix to five segments.
     */
    public static boolean isGalveVanSubjectLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("galveVan") &&
                segments.get(1).equals("subjects") && !TextUtils.isEmpty(segments.get(2));
    }

    public static boolean isGalveVanChapterLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 5 && segments.get(0).equals("galveVan") &&
                segments.get(1).equals("subjects") && !TextUtils.isEmpty(segments.get(2)) &&
                segments.get(3).equals("chapters") && !TextUtils.isEmpty(segments.get(4));
    }

    /**
     * A separate first word, galveVanVideo, with three non-empty segments after it.
     */
    public static boolean isGalveVanVideoLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && "galveVanVideo".equals(segments.get(0)) &&
                !TextUtils.isEmpty(segments.get(1)) && !TextUtils.isEmpty(segments.get(2)) &&
                !TextUtils.isEmpty(segments.get(3));
    }

    /**
     * Exactly galveVan/completedLessons. The home form is the only other two-segment galveVan
     * path.
     */
    public static boolean isGalveVanCompletedLessonsLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && "galveVan".equals(segments.get(0)) &&
                "completedLessons".equals(segments.get(1));
    }

    /**
     * No scheme or host check, and uri is dereferenced directly, so null throws and any scheme
     * with the path study passes.
     */
    public static boolean isStudyRootLink(Uri uri) {
        return uri.getPathSegments().size() == 1 && uri.getPathSegments().get(0).equals("study");
    }

    /**
     * discuss/d/{x}, three segments. isDiscussDetailLink takes the same prefix with four.
     */
    public static boolean isDiscussRootLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 3 && segments.get(0).equals("discuss") && segments.get(1).equals("d");
    }

    public static boolean isDiscussDetailLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && segments.get(0).equals("discuss") && segments.get(1).equals("d");
    }

    /**
     * discuss/{x}. Note that discuss/d alone also has two segments and passes here.
     */
    public static boolean isDiscussSegmentLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("discuss");
    }

    /**
     * No scheme or host check; a null uri throws.
     */
    public static boolean isDoubtLink(Uri uri) {
        return uri.getPathSegments().size() == 1 && uri.getPathSegments().get(0).equals("doubt");
    }

    /**
     * Boxed result, with no scheme or host check; a null uri throws.
     */
    public static Boolean isSelectRootLink(Uri uri) {
        return uri.getPathSegments().size() == 1 && uri.getPathSegments().get(0).equals("select");
    }

    /**
     * select/{x} with exactly two segments, inside the app gate.
     */
    public static Boolean isSelectPairLink(Uri uri) {
        if (!isAppLink(uri)) return Boolean.FALSE;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && segments.get(0).equals("select");
    }

    /**
     * select/supergroup/{a}/customgroup/{b}. Segments two and four are not inspected and may be
     * empty.
     */
    public static boolean isSelectCustomGroupLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 5 && "select".equals(segments.get(0)) &&
                "supergroup".equals(segments.get(1)) && "customgroup".equals(segments.get(3));
    }

    /**
     * Path-only and not null-safe, like isSelectRootLink.
     */
    public static Boolean isSkillRootLink(Uri uri) {
        return uri.getPathSegments().size() == 1 && uri.getPathSegments().get(0).equals("skill");
    }

    /**
     * Null-safe but without a scheme or host check: skillCategory followed by at least two more
     * segments.
     */
    public static boolean isSkillCategoryLink(Uri uri) {
        if (uri == null) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(0).equals("skillCategory");
    }

    /**
     * select/{a}/coupon/{b}, four segments, inside the app gate.
     */
    public static Boolean isSelectCouponLink(Uri uri) {
        if (!isAppLink(uri)) return Boolean.FALSE;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && segments.get(0).equals("select") && segments.get(2).equals("coupon");
    }

    /**
     * Same rule as isSkillCategoryLink, with selectCategory as the first word.
     */
    public static boolean isSelectCategoryLink(Uri uri) {
        if (uri == null) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(0).equals("selectCategory");
    }

    public static boolean isCartLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("cart");
    }

    /**
     * directPay/{id} with a non-empty id; extra segments are ignored.
     */
    public static boolean isDirectPayLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 2 && segments.get(0).equals("directPay") && !TextUtils.isEmpty(segments.get(1));
    }

    /**
     * test/analysis/{id}. Three or more segments keep it apart from the two-segment isTestLink.
     */
    public static boolean isTestAnalysisLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(0).equals("test") && segments.get(1).equals("analysis") &&
                !TextUtils.isEmpty(segments.get(2));
    }

    /**
     * Four segments, pyp/pdf/{a}/{b}, with both values non-empty.
     */
    public static boolean isPyqPdfLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 4 && segments.get(0).equals("pyp") && segments.get(1).equals("pdf") &&
                !TextUtils.isEmpty(segments.get(2)) && !TextUtils.isEmpty(segments.get(3));
    }

    public static boolean isPypTargetLink(Uri uri) {
        if (uri == null) return false;
        // Spaces are encoded before the link is parsed again
        Uri properUri = Uri.parse(uri.toString().replace(" ", "%20"));
        // From here on the checks run on the reparsed properUri, not on the argument.
        if (!isAppLink(properUri)) return false;
        List<String> segments = properUri.getPathSegments();
        return segments.size() == 4 && segments.get(0).equals("pyp") && segments.get(1).equals("target") &&
                !TextUtils.isEmpty(segments.get(2)) && !TextUtils.isEmpty(segments.get(3));
    }

    /**
     * At least four segments with demomodules third, and the first segment must be courses or
     * select, e.g. select/x/demomodules/y. The path-only helpers here see only app links because
     * isAppLink has already passed.
     */
    public static boolean isDemoModulesLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 4 && segments.get(2).equals("demomodules") &&
               (isCoursesLink(uri) || isSelectLink(uri));
    }

    /**
     * vault/reported_question/{id} with a non-empty id.
     */
    public static boolean isVaultReportedQuestionLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(0).equals("vault") &&
                segments.get(1).equals("reported_question") && !TextUtils.isEmpty(segments.get(2));
    }

    /**
     * pyp alone. The pdf and target forms need four segments.
     */
    public static boolean isPypRootLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && segments.get(0).equals("pyp");
    }

    public static boolean isPracticeLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("practice");
    }

    /**
     * Parses the string separately for each check. The first check is app-only and the second
     * web-only, so at most one can pass. Null or empty input returns false before any parsing.
     */
    public static boolean isBlogDetailUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        return isBlogDetailLink(Uri.parse(url)) || isWebBlogArticleLink(Uri.parse(url));
    }

    public static boolean isSavedLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && "saved".equals(segments.get(0));
    }

    public static boolean isQuestionAnswerLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && "question-answer".equals(segments.get(0));
    }

    public static boolean isObjectiveQuestionsLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 2 && "objective-questions".equals(segments.get(0));
    }

    /**
     * Null-safe but with no scheme or host check: any URI whose first segment is this word passes.
     */
    public static boolean isSuggestedTestSeriesLink(Uri uri) {
        if (uri == null) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && "suggested-test-series".equals(segments.get(0));
    }

    public static boolean isYourExamsLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && "your_exams".equals(segments.get(0));
    }

    /**
     * Null still gives false: both gates return false for null, so the guard returns before any
     * dereference. Both the app scheme and web links with the single segment courses pass.
     */
    public static boolean isAllCoursesLink(Uri uri) {
        if (!isAppLink(uri) && !isWebLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() == 1 && segments.get(0).equals("courses");
    }

    /**
     * search/{term}/tab with a non-empty term; segments past the third are ignored.
     */
    public static boolean isSearchTabLink(Uri uri) {
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 3 && segments.get(0).equals("search") &&
                segments.get(2).equals("tab") && !TextUtils.isEmpty(segments.get(1));
    }

    /**
     * Web only, with two or three segments and videos first, e.g. host/videos/abc or
     * host/videos/abc/def.
     */
    public static Boolean isVideosShortLink(Uri uri) {
        if (!isWebLink(uri)) return Boolean.FALSE;
        List<String> segments = uri.getPathSegments();
        return segments.size() > 1 && segments.size() <= 3 && segments.get(0).equals("videos");
    }

    /**
     * Each of the discuss URL builders returns null when the path is too short. Otherwise it
     * appends one or two decoded segments, as they are, to a fixed base address. This one reads
     * segment one; getDiscussTopicUrl and getDiscussThreadUrl read segment two.
     */
    public static String getDiscussTopicUrlBySlug(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) return null;
        return "https://learnhub.example/discuss/t/" + segments.get(1);
    }

    public static String getDiscussTopicUrl(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3) return null;
        return "https://learnhub.example/discuss/t/" + segments.get(2);
    }

    /**
     * Example: discuss/d/abc yields the thread base followed by abc; a path shorter than three
     * segments yields null.
     */
    public static String getDiscussThreadUrl(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3) return null;
        return "https://learnhub.example/discuss/d/" + segments.get(2);
    }

    /**
     * Needs four segments and joins segments two and three with a slash, matching the
     * discuss/d/{a}/{b} shape that isDiscussDetailLink accepts.
     */
    public static String getDiscussDetailUrl(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 4) return null;
        return "https://learnhub.example/discuss/d/" + segments.get(2) + "/" + segments.get(3);
    }

    /**
     * The result does not depend on the segments. The only condition is that at least one exists;
     * otherwise it returns null.
     */
    public static String getDiscussRootUrl(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 1) return null;
        return "https://learnhub.example/discuss/";
    }

    /**
     * Parses the string itself and returns "" when there are no segments, such as a URL with only
     * a host. Example: a path a/b/c yields c.
     */
    public static String getLastPathSegment(String url) {
        Uri uri = Uri.parse(url);
        List<String> segments = uri.getPathSegments();
        if (segments != null && segments.size() > 0) {
            return segments.get(segments.size() - 1);
        }
        return "";
    }

    /**
     * Three outcomes, checked in order. The literal default yields null. A segment with an entry
     * in LinkConfig.AliasMap.aliases is returned unchanged. Anything else has each %20 replaced by
     * a space and goes through Common.normalizeText. The alias lookup happens before the
     * replacement, so an alias key must match the raw segment.
     */
    private static String resolveSegment(String segment) {
        if (segment.equals("default")) {
            return null;
        }
        if (LinkConfig.AliasMap.aliases.get(segment) != null) {
            return segment;
        }
        return Common.normalizeText(segment.replace("%20", " "));
    }

    /**
     * Falls back to the third segment when the second resolves to null or empty. Example:
     * x/default/maths resolves default to null; three segments exist, so the result is
     * resolveSegment of maths. With only x/default, the null is returned.
     */
    public static String getTopicFromUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() < 2) return null;
        String segment = resolveSegment(segments.get(1));
        if (TextUtils.isEmpty(segment) && segments.size() > 2) {
            return resolveSegment(segments.get(2));
        }
        return segment;
    }

    /**
     * Same fallback as getTopicFromUri with the two conditions written in the other order, so it
     * gives the same results for the same URI.
     */
    public static String getIdSegment(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() < 2) return null;
        String segment = resolveSegment(segments.get(1));
        if (segments.size() > 2 && TextUtils.isEmpty(segment)) {
            return resolveSegment(segments.get(2));
        }
        return segment;
    }

    /**
     * Resolves segment one but requires at least three segments, so a two-segment path returns
     * null even though segment one exists.
     */
    public static String getResolvedSecondSegment(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() < 3) return null;
        return resolveSegment(segments.get(1));
    }

    /**
     * Returns segment two raw, without resolveSegment, so default and %20 come through as they
     * are.
     */
    public static String getSubtopicFromUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() < 3) return null;
        return segments.get(2);
    }

    public static String getSubjectFromUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() < 2) return null;
        return segments.get(1);
    }

    /**
     * Tests the name only, so a lessonId with an empty value counts as present. Uri throws
     * UnsupportedOperationException for the query methods on an opaque URI.
     */
    public static boolean hasLessonIdParam(Uri uri) {
        return uri.getQueryParameterNames().contains("lessonId");
    }

    /**
     * Null when the parameter is absent. hasLessonIdParam tells an absent parameter apart from an
     * empty one.
     */
    public static String getLessonIdParam(Uri uri) {
        return uri.getQueryParameter("lessonId");
    }

    public static String getDateParam(Uri uri) {
        return uri.getQueryParameter("date");
    }

    /**
     * True when the query has at least one parameter name, whatever the values.
     */
    public static boolean hasQueryParams(Uri uri) {
        return uri.getQueryParameterNames().size() > 0;
    }

    /**
     * The index is not checked, so this throws IndexOutOfBoundsException below three segments.
     * Call it only on a URI whose length a predicate has already fixed, such as
     * isTestseriesCategoryLink.
     */
    public static String getMCategoryName(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    /**
     * Null below two segments; otherwise segment one, unresolved.
     */
    public static String getExamNameFromUri(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) return null;
        return segments.get(1);
    }

    /**
     * App links whose first segment is this word, with any tail.
     */
    public static boolean isSubscriptionLink(Uri uri) {
        if (uri == null) return false;
        if (!isAppLink(uri)) return false;
        List<String> segments = uri.getPathSegments();
        return segments.size() >= 1 && segments.get(0).equals("tbmoney");
    }

    /**
     * ORs the listed predicates with short-circuit evaluation, so it is true at the first match;
     * the order changes only the work done, not the result. Web URIs can pass only through
     * isAllCoursesLink and isWebBlogArticleLink, because every other entry needs the app scheme
     * and host. A route whose predicate is not in this chain reports false here.
     */
    public static boolean isAnyKnownLink(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        if (uri == null) return false;
        return isDailyQuizAllLink(uri)
                || isBlogDetailLink(uri)
                || isMocktestLink(uri)
                || isReferralLink(uri)
                || isCartLink(uri)
                || isEcardPromoLink(uri)
                || isFeedbackLink(uri)
                || isSubscriptionLink(uri)
                || isAllCoursesLink(uri)
                || isDailyQuizSubjectLink(uri)
                || isDailyQuizStartLink(uri)
                || isHomeLink(uri)
                || isTestLink(uri)
                || isTestSolutionLink(uri)
                || isTestAnalysisLink(uri)
                || isVaultReportedQuestionLink(uri)
                || isWebBlogArticleLink(uri)
                || isDailyQuizQuizzesLink(uri)
                || isDailyQuizArticlesLink(uri)
                || isDailyQuizVideosLink(uri)
                || isCoursesRootLink(uri)
                || isCourseDashboardLink(uri)
                || isScheduleLink(uri)
                || isCoursesAnnouncementsLink(uri)
                || isDownloadsLink(uri)
                || isNotesLink(uri)
                || isCourseVideosLink(uri)
                || isCourseDiscussionLink(uri)
                || isDiscussRootSingleLink(uri)
                || isDiscussSegmentLink(uri)
                || isDiscussRootLink(uri)
                || isDiscussDetailLink(uri)
                || isTestseriesRootLink(uri)
                || isTestseriesLink(uri)
                || isChangeLangLink(uri)
                || isEntityDoubtLink(uri)
                || isScholarshipTestLink(uri)
                || isNewsFeedLink(uri)
                || isPyqPdfLink(uri)
                || isNewsFeedLink(uri)
                || isMasterSeriesLink(uri)
                || isMasterclassLink(uri)
                || isGalveVanLessonLink(uri)
                || isGalveVanHomeLink(uri)
                || isGalveVanSubjectLink(uri)
                || isGalveVanChapterLink(uri)
                || isMasterclassLink(uri)
                || isMasterclassSupergroupLink(uri)
                || isGalveVanPracticeSubjectLink(uri)
                || isGalveVanPracticeChapterLink(uri)
                || isGalveVanPracticeLink(uri)
                || isGalveVanCompletedLessonsLink(uri)
                || isTransactionDetailLink(uri)
                || isEmiInstallmentsLink(uri)
                || isDirectPayLink(uri);
    }

    /**
     * analysis maps to 1 and bookmarks to 2; anything else, or a path with fewer than two
     * segments, maps to 0. Example: x/bookmarks gives 2.
     */
    public static int getSectionTabCode(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) return 0;
        String tab = segments.get(1);
        if (tab.equals("analysis")) return 1;
        if (tab.equals("bookmarks")) return 2;
        return 0;
    }

    /**
     * Reads segment one before testing segment zero, so a path with fewer than two segments throws
     * even when segment zero contains m-select. Both tests are substring tests. A first segment
     * containing m-select wins; otherwise a second segment containing online-coaching gives
     * SelectCourse, and any other gives NormalCourse. Example: abc/online-coaching-ssc gives
     * SelectCourse.
     */
    public static String getCourseTypeFromPath(Uri uri) {
        List<String> segments = uri.getPathSegments();
        boolean isOnlineCoaching = segments.get(1).contains("online-coaching");
        if (segments.get(0).contains("m-select")) return "MSelectCourse";
        return isOnlineCoaching ? "SelectCourse" : "NormalCourse";
    }

    /**
     * Removes every occurrence of -online-course and then trims, e.g. ssc-cgl-online-course
     * becomes ssc-cgl. Throws below two segments.
     */
    public static String getCourseSlugTrimmed(Uri uri) {
        return uri.getPathSegments().get(1).replace("-online-course", "").trim();
    }

    /**
     * Removes every occurrence of the prefix text, e.g. online-coaching-bank becomes bank. Throws
     * below two segments.
     */
    public static String getCoachingSlug(Uri uri) {
        return uri.getPathSegments().get(1).replace("online-coaching-", "").trim();
    }

    /**
     * Splits segment two around -online-coaching-, e.g. a-online-coaching-b gives [a, b]. A
     * segment without the separator gives a one-element array. split takes a regex, and this
     * separator contains no regex metacharacters.
     */
    public static String[] splitOnlineCoachingSlug(Uri uri) {
        return uri.getPathSegments().get(2).split("-online-coaching-");
    }

    /**
     * Like each getter here that calls get with a fixed index and no size check, this throws
     * IndexOutOfBoundsException on a short path. Pair it with a predicate that has checked the
     * length.
     */
    public static String getExamSlug(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    public static String getExamName(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    public static String getExamNameFromPath(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    public static String getCategoryNameFromPath(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    public static String getCmsSlug(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    public static String getCategorySlugFromUri(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /**
     * Maps an absent categorytype to "", so the result is never null. An empty value also yields
     * "".
     */
    public static String getCategoryTypeParam(Uri uri) {
        String param = uri.getQueryParameter("categorytype");
        return param == null ? "" : param;
    }

    /**
     * Unchecked read of segment two, e.g. the {x} of videos/category/{x}.
     */
    public static String getSubjectSlugFromVideoCategory(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    /**
     * Never null: an absent ids parameter becomes "".
     */
    public static String getIdsParam(Uri uri) {
        String param = uri.getQueryParameter("ids");
        return param != null ? param : "";
    }

    /**
     * Never null: an absent coupon parameter becomes "".
     */
    public static String getCouponParam(Uri uri) {
        String param = uri.getQueryParameter("coupon");
        return param != null ? param : "";
    }

    /**
     * The index must be non-negative. The size test catches only indexes past the end, and get
     * with a negative index throws. Out-of-range indexes give null, e.g. index 3 on a/b/c.
     */
    public static String getPathSegmentAt(Uri uri, int index) {
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.size() <= index) return null;
        return segments.get(index);
    }

    /**
     * Null when absent. getCourseIdParamOrEmpty is the variant that turns an absent courseId into
     * "".
     */
    public static String getModuleIdParam(Uri uri) {
        return uri.getQueryParameter("moduleId");
    }

    public static String getCourseIdParam(Uri uri) {
        return uri.getQueryParameter("courseId");
    }

    public static String getModuleTypeParam(Uri uri) {
        return uri.getQueryParameter("moduleType");
    }

    public static String getCourseIdParamOrEmpty(Uri uri) {
        String param = uri.getQueryParameter("courseId");
        return param == null ? "" : param;
    }

    /**
     * Unchecked read of segment zero; throws on a path with no segments.
     */
    public static String getRootSegment(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    public static String getRootSegmentAlt(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    public static String getFirstSegment(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /**
     * Unchecked read of segment one; throws below two segments.
     */
    public static String getSecondSegment(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    public static String getSecondSegmentAlt(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    /**
     * Null below two segments.
     */
    public static String getSecondSegmentCheckedNull(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) return null;
        return segments.get(1);
    }

    public static String getSecondSegmentIfPresent(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 2) return null;
        return segments.get(1);
    }

    /**
     * Requires three segments even though it reads segment one, so a two-segment path gives null.
     */
    public static String getSecondSegmentNullable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3) return null;
        return segments.get(1);
    }

    /**
     * Gives "" rather than null when segment one is missing.
     */
    public static String getSecondSegmentText(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 1) {
            return segments.get(1);
        }
        return "";
    }

    public static String getSecondSegmentOrBlank(Uri uri) {
        if (uri.getPathSegments().size() > 1) {
            return uri.getPathSegments().get(1);
        }
        return "";
    }

    /**
     * Returns "" for a null uri. For a web blog article, the path is ignored and the value of the
     * first query parameter is returned, or "" when there is no query. For example,
     * host/blog/post?id=7&x=1 yields 7. For any other URI it returns segment one, or "" if that is
     * missing.
     */
    public static String getQueryOrSecondSegment(Uri uri) {
        if (uri == null || uri.getPathSegments() == null) {
            return "";
        }

        List<String> segments = uri.getPathSegments();

        if (isWebBlogArticleLink(uri)) {
            Set<String> queryNames = uri.getQueryParameterNames();

            if (queryNames.size() == 0) {
                return "";
            }

            // toArray()[0] takes the first name in iteration order, and Uri's name set iterates in
            // order of first occurrence in the query.
            String q = queryNames.toArray()[0].toString();
            return uri.getQueryParameter(q);
        } else {
            return segments.size() > 1 ? segments.get(1) : "";
        }
    }

    /**
     * Returns whatever getPathSegments returns; no copy is made here.
     */
    public static List<String> getPathSegmentList(Uri uri) {
        return uri.getPathSegments();
    }

    /**
     * Packs segments one to three; needs at least four segments or get throws.
     */
    public static Triple<String, String, String> getSegmentTriple(Uri uri) {
        return new Triple<>(
            uri.getPathSegments().get(1),
            uri.getPathSegments().get(2),
            uri.getPathSegments().get(3)
        );
    }

    /**
     * Segment two, or "" below three segments.
     */
    public static String getThirdSegmentOrEmpty2(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 2) {
            return segments.get(2);
        }
        return "";
    }

    /**
     * Segment one, or "" below two segments.
     */
    public static String getFilterNameOrEmpty(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 1) {
            return segments.get(1);
        }
        return "";
    }

    /**
     * Segment two, or "" below three segments.
     */
    public static String getFilterNameOrEmpty2(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 2) {
            return segments.get(2);
        }
        return "";
    }

    /**
     * Unchecked read of segment two; throws below three segments.
     */
    public static String getThirdSegment(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    public static String getThirdSegmentRaw(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    public static String getThirdSegmentRawB(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    public static String getThirdSegmentRawD(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    public static String getThirdSegmentRawE(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    public static String getThirdSegmentRawF(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    public static String getThirdSegmentOther(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    public static String getThirdSegmentAlt(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    public static String getThirdSegmentValue(Uri uri) {
        return uri.getPathSegments().get(2);
    }

    public static String getThirdSegmentOrEmpty3(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 2) {
            return segments.get(2);
        }
        return "";
    }

    /**
     * Resolves segment two through resolveSegment, so default becomes null. Needs three segments.
     */
    public static String getThirdSegmentUnescaped(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3) return null;
        return resolveSegment(segments.get(2));
    }

    /**
     * Same resolution of segment two, but requires four segments, so a three-segment path returns
     * null.
     */
    public static String getThirdSegmentUnescapedB(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 4) return null;
        return resolveSegment(segments.get(2));
    }

    public static String getThirdSegmentUnescapedAlt(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 4) return null;
        return resolveSegment(segments.get(2));
    }

    /**
     * Raw segment two, or null below three segments.
     */
    public static String getThirdSegmentRawNullable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments != null && segments.size() >= 3) {
            return segments.get(2);
        }
        return null;
    }

    public static String getThirdSegmentIfPresent(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments != null && segments.size() >= 3) {
            return segments.get(2);
        }
        return null;
    }

    public static String getThirdSegmentNullable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3) return null;
        return segments.get(2);
    }

    public static String getThirdSegmentNullableAlt(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments != null && segments.size() >= 3) {
            return segments.get(2);
        }
        return null;
    }

    public static String getThirdSegmentCheckedNull(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 3) return null;
        return segments.get(2);
    }

    /**
     * Replaces only literal %20 sequences; other escape sequences in the segment are left as they
     * are.
     */
    public static String getThirdSegmentDecoded(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments != null && segments.size() >= 3) {
            return segments.get(2).replace("%20", " ");
        }
        return null;
    }

    /**
     * Unchecked read of segment three, so the path needs four segments.
     */
    public static String getFourthSegment(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    public static String getFourthPathSegment(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    public static String getFourthSegmentRaw(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    public static String getFourthSegmentRaw2(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    public static String getFourthSegmentRawValue(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    public static String getFourthSegmentValue(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    public static String getFourthSegmentOfPath(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    public static String getFourthSegmentName(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    public static String getFourthSegmentAlt(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    public static String getFourthSegmentText(Uri uri) {
        return uri.getPathSegments().get(3);
    }

    /**
     * Null below four segments. Otherwise segment three with each literal %20 replaced by a space.
     */
    public static String getFourthSegmentDecoded(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 4) return null;
        return segments.get(3).replace("%20", " ");
    }

    public static String getFourthSegmentNullable(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments != null && segments.size() >= 4) {
            return segments.get(3);
        }
        return null;
    }

    /**
     * Segment three, or "" below four segments.
     */
    public static String getFourthSegmentEmptyDefault(Uri uri) {
        if (uri.getPathSegments().size() > 3) {
            return uri.getPathSegments().get(3);
        }
        return "";
    }

    public static String getFourthSegmentNullable2(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() < 4) return null;
        return segments.get(3);
    }

    public static String getFourthSegmentOrEmpty(Uri uri) {
        if (uri.getPathSegments().size() > 3) {
            return uri.getPathSegments().get(3);
        }
        return "";
    }

    /**
     * Same three segments as getSegmentTriple, with the same four-segment minimum.
     */
    public static Triple<String, String, String> getSegmentTripleAlt(Uri uri) {
        return new Triple<>(
            uri.getPathSegments().get(1),
            uri.getPathSegments().get(2),
            uri.getPathSegments().get(3)
        );
    }

    /**
     * Unchecked read of segment four, so the path needs five segments, as in the galveVan lesson
     * and chapter forms.
     */
    public static String getFifthSegment(Uri uri) {
        return uri.getPathSegments().get(4);
    }

    public static String getFifthPathSegment(Uri uri) {
        return uri.getPathSegments().get(4);
    }

    public static String getFifthSegmentRawB(Uri uri) {
        return uri.getPathSegments().get(4);
    }

    public static String getFifthSegmentPlain(Uri uri) {
        return uri.getPathSegments().get(4);
    }

    public static String getFifthSegmentValue(Uri uri) {
        return uri.getPathSegments().get(4);
    }

    public static String getFifthSegmentRawC(Uri uri) {
        return uri.getPathSegments().get(4);
    }

    public static String getFifthSegmentText(Uri uri) {
        return uri.getPathSegments().get(4);
    }

    /**
     * Segment four, or "" below five segments.
     */
    public static String getFifthSegmentOrEmpty(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.size() > 4) {
            return segments.get(4);
        }
        return "";
    }

    /**
     * Unchecked read of segment five, so the path needs six segments, as in the galveVan practice
     * forms.
     */
    public static String getSixthSegment(Uri uri) {
        return uri.getPathSegments().get(5);
    }

    public static String getSixthPathSegment(Uri uri) {
        return uri.getPathSegments().get(5);
    }

    public static String getSixthSegmentValue(Uri uri) {
        return uri.getPathSegments().get(5);
    }

    /**
     * Rebuilds the URL from scheme, authority and path, plus each query parameter whose name does
     * not start with utm. The fragment is not copied, so it is dropped. The prefix test is
     * case-sensitive, so UTM_source is kept. Example: a query utm_source=a&id=5 leaves only id=5.
     */
    public static String stripUtmParams(String url) {
        Uri uri = Uri.parse(url);
        Set<String> params = uri.getQueryParameterNames();
        Uri.Builder builder = new Uri.Builder()
            .scheme(uri.getScheme())
            .authority(uri.getAuthority())
            .path(uri.getPath());

        // Each name is visited once, and getQueryParameter gives its first value. A repeated
        // non-utm parameter therefore keeps only its first value, and names are appended in order
        // of first occurrence.
        for (String param : params) {
            if (!param.startsWith("utm")) {
                builder.appendQueryParameter(param, uri.getQueryParameter(param));
            }
        }
        return builder.build().toString();
    }

    /**
     * A null uri gives null. The deferred-link check on the full string runs first and the app
     * gate second, so the path tests apply only to other URIs. They run on the list's text form,
     * e.g. [blog, select-tips], and the first test that matches decides: that example gives
     * select, not blog, because select is tested earlier. Returns null when nothing matches.
     */
    public static String getDeeplinkType(Uri uri) {
        if (uri == null) return null;

        List<String> path = uri.getPathSegments();

        if (DeferredLinkChecker.isBranchLink(uri.toString())) {
            return "deferred";

        } else if (isAppLink(uri)) {
            return "app_deeplink";

        } else if (matchesSegment("test-series", path.toString(), 1)) {
            return "test-series";

        } else if (matchesSegment("online-course", path.toString(), 0)) {
            return "online-course";
        } else if (matchesSegment("online-coaching", path.toString(), 0)) {
            return "online-coaching";
        } else if (matchesSegment("select", path.toString(), 1)) {
            return "select";
        } else if (matchesSegment("home", path.toString(), 1)) {
            return "home";
        } else if (matchesSegment("blog", path.toString(), 0)) {
            return "blog";
        } else if (matchesSegment("blog", path.toString(), 0)) {
            return "blog";
        } else if (matchesSegment("master-class-series", path.toString(), -1)) {
            return "master-class-series";
        } else if (matchesSegment("master-class-series", path.toString(), 0)) {
            return "master-class-series";
        }

        return null;
    }

    /**
     * Lowercases the text but not the pattern, so capital letters in a pattern never match. The
     * pattern is used as a regex without quoting. With find(), each of the three regex forms
     * succeeds whenever the lowercased text contains the pattern anywhere, so position changes the
     * regex but not the result. Example: home matches inside [homework].
     */
    public static boolean matchesSegment(String pattern, String path, int position) {
        if (path.isEmpty()) return false;

        String regex;
        switch (position) {
            case -1:
                regex = pattern + ".*";
                break;
            case 1:
                regex = ".*" + pattern;
                break;
            default:
                regex = ".*" + pattern + ".*";
                break;
        }
        // A new Pattern is compiled on every call; nothing is cached between calls.
        Pattern regexPattern = Pattern.compile(regex);
        Matcher matcher = regexPattern.matcher(path.toLowerCase());
        return matcher.find();
    }
}
