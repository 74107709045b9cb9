package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The endpoints the backend stand-in answers: one line each, taken from the app's Retrofit services.
 * <pre>
 * METHOD path[?key=value|key=*]  op [collection] [field=source ...]  [-> reply template | => raw template]
 * </pre>
 * Ops: me, patchMe (the signed-in student); list, mine (records filtered by path and query values that
 * name record fields, "term" searching title/name, paged by skip/limit; mine only the student's own);
 * get (record by the last path value, 404 when absent); add (a new record from path, query and body, with its args' fields);
 * set (the student's record keyed by the path values (a field of that name, else its id) and key=field args, created or merged); del
 * (removes the student's matching records); drop (removes the query's comma-listed values of field=f from the
 * student's records' list field f); join (as set, the query's comma-listed values of field=f added to the list field f it held); own (the student's record keyed by the path values, 404 when none; field=f only that field, empty when none); inc (adds n to a record's field: field=f n=1);
 * login, loginDetails, otpSend, otpLogin, signup (sign-in against "students"); mobileChange (a new verified number by OTP);
 * result, miniAnalysis, analysis (the student's graded answers to the path's test, in full, counted, or ranked among its students);
 * attempted (as mine, each submission of a known test with its details and the student's graded summary);
 * quizzes (as list, each test the student finished with its graded summary); practices (as list, each practice with
 * the student's count of its questions answered, their accuracy and speed); families (as list, each exam family with its
 * targets marked isEnrolled when the student's exams hold them); named (as list, each record a copy named by its title when it has no name); studyGroups (as list, the exam groups holding one of the student's exams, the one
 * the student picked marked isSelected); courseCategories (as list, each course category holding products of the query's
 * kind (isSkillCourse) as its card reads it, with their count); livePanel (as list, type=quizzes or tests that kind alone, the live tests and quizzes apart, those that ended
 * and the student took apart as oldAttemptedTests/Quizzes, those they started or submitted before the end also as ongoingAttemptedTests/Quizzes); submitted (the student's
 * finished submissions of the query's testIds as graded summaries, and the running ones' ids); meritList (the path's test's ranked students);
 * state, attempt (the student's attempt of the path's test: its state, a new one's when none; a post of answers kept with the earlier ones);
 * questions (the path's test with its questions in its sections, as the attempt screen reads them);
 * coupon (the products a stored coupon is valid for, priced after its discount); paymentLog (a started payment
 * kept with its gateway order for the products' price, coupon applied; never paid);
 * moduleDetails (a course module with its class (the path's, else the query's classId), access from the purchase); classSummary (the student's progress in a class);
 * lessonSummary (the student's progress in the path's lesson: its modules' statuses, stored or posted);
 * classSchedule (the asked class with its modules that start between the query's from and to, instants or days); classDays (a course's
 * modules' ids, and their titles, by the day they start);
 * searchKinds (a search over the kinds searchOn, or an individual search's searchObj, names: each kind's matching records, paged by skip/limit, and their order);
 * pollSummary (an entity's poll summaries with the student's posted answer); subjectCounts (a course's subjects, each
 * with its count of entities by type); subjectSections (the sections holding a course's modules of the asked subjects);
 * resources (a course's entities by subject and module type).
 * Sources: field=@pathVar, field=?queryKey, field=.postedField, field=literal; paid=field sets that field on each reply
 * record to whether the student bought it ({@link BackendServer#markPaid}); mine=field names the owner
 * field (default studentId); joined=coll.field keeps records whose _id the student's records in coll
 * list in field (what the student enrolled in; joinedStatus=s: only their records of that status). In a template "$" is the result, "$count" the matches before paging ("$any" whether there are any),
 * "$paid" whether the student bought the record, "$first" the result's first record (left out when none), "$some" the result (left out when empty), "$now" the server's time, "$id" the result's id, "$byId" the result's records keyed by id, "$me.a.b" the signed-in student's field a.b (left out when absent),
 * "$.a.b" the result's field a.b (left out when absent), "$mine coll.f g=v" field f of each of the student's records in coll whose g is v;
 * without one the result is the data.
 */
final class Routes {
    static final String TABLE = """
            # start: language list, sign-in, sign-up
            GET  api/v1/common/data?type=languages   list languages                -> {"languages":"$"}
            POST api/v2/signon/login                 login
            GET  api/v2/signon/login-details         loginDetails
            POST api/v2/otp/send                     otpSend
            POST api/v1/otp/login                    otpLogin
            POST api/v1/mobile/signup                signup
            # student profile
            GET  api/v2/students/me                  me
            PUT  api/v1/students/me                  patchMe
            PATCH api/v2/students/me                 patchMe
            POST api/v2/students/me/partial          patchMe
            POST api/v2/students/me/mobile           mobileChange
            POST api/v2/students/session             set sessions
            GET  api/v2/students/me/pass-details     mine passes                   -> {"passes":"$"}
            GET  api/v2/students/me/tbpass           mine passes                   -> {"passes":"$"}
            GET  api/v1/students/premium-info        mine passes                   -> {"isPremium":"$any"}
            GET  api/v2/students/me/test-submissions attempted testSubmissions     -> {"tests":"$","count":"$count"}
            GET  api/v2/live-panel/attempted         mine testSubmissions isLive=true -> {"tests":"$","count":"$count"}
            GET  api/v1/doubt/stats/me               mine doubts                   -> {"doubtsAsked":"$count"}
            GET  api/v1/students/me/activity-timeline mine activityTimeline        -> {"timeline":"$"}
            # onboarding: target super groups, targets, popular targets, exam requests
            GET  api/v1/tsg                          list superGroups              -> {"superGroup":"$"}
            GET  api/v1/search/individual?searchObj=targets list targets           -> {"results":{"targets":"$","totalCount":"$count"},"searchId":"$now"}
            GET  api/v1/search/individual?searchObj=tests   list tests             -> {"results":{"tests":"$","totalCount":"$count"}}
            GET  api/v1/search/individual?searchObj=*       searchKinds
            GET  api/v2/target/popular               list targets isPopular=true   -> {"targets":"$"}
            GET  api/v2_1/target/popular             list targets isPopular=true   -> {"targets":"$"}
            POST api/v2/target/request               add targetRequests
            GET  api/v1/tsg/{targetId}/targets       list targets superGroupId=@targetId -> {"targets":"$","count":"$count"}
            GET  api/v1/target-family-details        families targetFamilies _id=?targetId -> {"superGroupsData":{"superGroup":"$"}}
            GET  api/v1/students/me/targets          list targets joined=studentTargets.ids -> {"targets":"$"}
            POST api/v1/students/targets             join studentTargets field=ids -> {"targets":"$"}
            DELETE api/v1/students/targets           drop studentTargets field=ids
            DELETE api/v1/students/target-suggestion del targetSuggestions
            GET  api/v1/students/target/suggestion/{testId} list targets           -> {"targets":"$"}
            GET  api/v1/students/target/suggestions  list targets                  -> {"targets":"$"}
            # dashboard
            GET  api/v1/hamburger-menu               list hamburgerMenu
            GET  api/v2/slug/fetch                   list slugs
            GET  api/v2_1/live-panel/count           list liveTests                -> {"count":"$count"}
            GET  api/v1/common/data?type=entityCount list entityCounts             -> {"entityCount":"$"}
            GET  api/v1/common/data?type=chatEmoji   list chatEmojis               -> {"chatEmoji":"$"}
            # live polls: the student's answer to a class's question
            POST api/v1/entities/{entityId}/ques/{quid} add pollAnswers
            GET  api/v1/entities/{entityId}/ques     list pollQuestions entityId=@entityId -> {"ques":"$"}
            GET  api/v1/entities/{id}/ques/summary   pollSummary
            # live chat: reported messages; a recorded class's chat; users the student blocks
            POST api/v1/chat/report-messages         add chatReports chatMsgId=?chatMsgId eventId=?eventId reportedUserId=?reportedUserId report=?report
            GET  api/v1/chat/messages/{roomID}       list replayMessages roomId=@roomID => {"messages":"$"}
            POST api/v1/students/me/blocked/{id}     set blockedStudents
            DELETE api/v1/students/me/blocked/{id}   del blockedStudents
            GET  api/v1/common/data                  list commonData               -> {"items":"$"}
            GET  api/v2/classUrls                    list classUrls                -> {"urls":"$"}
            GET  api/v1/classes/toast                list products joined=courseActivities.courseId => {"curTime":"$now","classes":"$"}
            GET  api/v2/classes/toast                list products joined=courseActivities.courseId => {"curTime":"$now","classes":"$"}
            GET  api/v1/super-category               list superCategories          -> {"superCategories":"$"}
            GET  api/v1/superGroup/{tsgid}/customGroups list customGroups superGroupId=@tsgid -> {"customGroups":"$"}
            GET  api/v1/customGroup/{csgid}          get customGroups
            # courses and classes (products): access and purchase state come only from markPaid
            GET  api/v2/courses/{courseId}/access    get products paid=access
            POST api/v2/courses/{courseId}/activity  set courseActivities
            POST api/v1/classes/{courseId}/reenroll  set courseActivities status=reenrolled
            POST api/v1/classes/{courseId}/unenroll  set courseActivities status=unenrolled
            POST api/v1/students/request-call/{targetId} set callRequests mobile=.sourceId
            GET  api/v1/students/request-callback/{targetId} mine callRequests targetId=@targetId -> {"requested":"$"}
            POST api/v1/courses/{id}/curriculum-download add curriculumDownloads
            GET  api/v1/classes/{courseId}/successful-batches list successfulBatches categoryId=@courseId -> {"batches":"$"}
            GET  api/v1/classes/expired              list products isExpired=true paid=isPurchased -> {"classes":"$","count":"$count"}
            GET  api/v1/classes/tsg                  courseCategories categories
            GET  api/v1/classes/upcoming             list products isUpcoming=true paid=isPurchased -> {"classes":"$","count":"$count"}
            GET  api/v1/classes/variants             list products paid=isPurchased -> {"variants":"$"}
            GET  api/v1/classes/subject-tags         list subjectTags              -> {"subjectTags":"$"}
            GET  api/v1/classes                      list products isSkillCourse=?isSkillCourse paid=isPurchased -> {"classes":"$","count":"$count"}
            GET  api/v1/tsg/{courseId}/classes       list products superGroupId=@courseId paid=isPurchased -> {"classes":"$","count":"$count"}
            GET  api/v1/popular-courses              list products isPopular=true paid=isPurchased -> {"courses":"$","count":"$count"}
            GET  api/v2.2/classes/categories         list categories               -> {"categories":"$"}
            GET  api/v2.2/category/{categoryId}/classes list products categoryId=@categoryId paid=isPurchased -> {"classes":"$","count":"$count"}
            GET  api/v1/classes/categories/{categoryId} list products categoryId=@categoryId paid=isPurchased -> {"classes":"$","count":"$count"}
            GET  api/v2/global-tag-tree/{subjectId}/classes list products subjectId=@subjectId paid=isPurchased -> {"classes":"$"}
            GET  api/v2.1/students/me/classes        list products joined=courseActivities.courseId paid=isPurchased -> {"classes":"$"}
            GET  api/v2.2/students/me/all_classes    list products joined=courseActivities.courseId joinedStatus=unenrolled -> {"UnenrolledClasses":"$"}
            GET  api/v1/search/course                list entities courseId=?courseId -> {"hits":"$","count":"$count"}
            GET  api/v2_1/products/{courseId}        get products paid=isPurchased -> {"product":"$","instructors":"$.instructors"}
            GET  api/v2.1/products/{productId}       get products paid=isPurchased -> {"product":"$","instructors":"$.instructors"}
            GET  api/v2.2/products/{productId}       get products paid=isPurchased -> {"product":"$"}
            GET  api/v2.2/products/{courseId}/demo   list entities courseId=@courseId isDemoClass=true -> {"entities":"$byId","sectionModule":"$"}
            GET  api/v2.2/classes/{courseId}/demo    list entities courseId=@courseId isDemoClass=true -> {"entities":"$byId","sectionModule":"$"}
            GET  api/v1/products/{courseId}/subjects list subjects courseId=@courseId -> {"subjects":"$"}
            GET  api/v2/products/{productId}/subjects subjectCounts
            GET  api/v2/products/{productId}/subjects/sections subjectSections
            GET  api/v1/products/{courseId}/subject-schedule list modules courseId=@courseId subjectId=?subjectId -> {"schedule":"$"}
            GET  api/v2/products/{productId}/resource-tabs list resourceTabs productId=@productId -> {"filters":"$"}
            GET  api/v2/products/{courseId}/resources resources
            GET  api/v1/products/{courseId}/class-days classDays
            GET  api/v1/products/{courseId}/scholarship list scholarships courseId=@courseId -> {"rewards":"$"}
            GET  api/v1/tests/scholarship            list scholarshipTests         -> {"tests":"$"}
            # test promotion page: a scholarship test's rewards (here, as the first matching line answers)
            GET  api/v1/scholarship/rewards          own scholarshipRewards
            GET  api/v1/scholarship/{scholarshipId}  get scholarshipTests           -> {"test":"$","scholarship":"$"}
            GET  api/v1/scholarship/{scholarshipId}/promo list products scholarshipId=@scholarshipId -> {"classes":"$"}
            GET  api/v1/products/{classId}/entity/{entityId} moduleDetails
            GET  api/v1/class/{classId}/entity/{entityId}    moduleDetails
            GET  api/v1/classes/{productId}/dashboard list modules courseId=@productId -> {"modules":"$","count":"$count"}
            GET  api/v1/classes/{productId}/sections list modules courseId=@productId sectionId=?sections => {"success":true,"message":"","curTime":"$now","data":{},"moduleEntities":"$"}
            GET  api/v2/entity/{videoId}/offline     get entities
            GET  api/v1/students/me/class-schedule   classSchedule
            GET  api/v1/students/me/current-activity own currentActivities classId=?classId -> {"currentActivity":"$"}
            GET  api/v2/class/{productId}/student/{studentId}  classSummary
            POST api/v2/class/{productId}/student/{studentId}  set moduleProgress key=moduleId
            GET  api/v1/class/{classId}/attendance/me mine attendance classId=@classId -> {"attendance":"$"}
            GET  api/v1/class/{classId}/stats/me     own leaderboard              -> {"myRank":"$.rank","myAccuracy":"$.accuracy"}
            GET  api/v1/class/{classId}/leaderboard/me list leaderboard classId=@classId -> {"students":"$","count":"$count"}
            GET  api/v1/gen-announcements            list announcements docId=?docId -> {"announcements":"$"}
            GET  api/v1/lesson/{lessonId}/summary/me lessonSummary               -> {"lessonSummary":"$"}
            POST api/v1/lesson/{lessonId}/summary/me set lessonSummaries
            GET  api/v2.2/lessons/{lessonId}         get lessons
            GET  api/v2.2/lessons/{lessonId}/next-activity list entities lessonId=@lessonId -> {"next":"$"}
            GET  api/v2.2/videos/{id}                get entities                 -> {"entity":"$"}
            GET  api/v2_1/videos/{videoId}           get entities
            GET  api/v2.2/notes/{notesId}            get entities                 -> {"entity":"$"}
            GET  api/v2_1/demoentities/{entityId}    moduleDetails                => {"data":{"entity":"$.entity","classInfo":"$.basicClassInfo","nextActivity":"$.nextActivity"},"curTime":"$now"}
            GET  api/v1/entities/{entityID}/m3u8     get entities
            GET  api/v2_1/entities/videos            list entities type=video     -> {"videos":"$","count":"$count"}
            GET  api/v2_1/entities/videosearch       list entities type=video     -> {"videos":"$","count":"$count"}
            POST api/v2/videos/app-sync              add videoProgress
            POST api/v1/notes/sync                   add notesProgress
            GET  api/v1/students/me/notes/{id}       own studentNotes
            POST api/v1/students/me/notes            set studentNotes key=entityId id=?entityId
            # passes and coupons: listed as products, never granted here
            GET  api/v2/products/tbpasses            list products type=pass _id=?pIds paid=isPurchased -> {"passes":"$"}
            GET  api/v1/pass-screen                  list products type=pass paid=isPurchased -> {"passes":"$"}
            GET  api/v2.1/students/coupon            coupon coupons               => "$"
            GET  api/v2/student-coupons              list coupons                 -> {"coupons":"$"}
            GET  api/v2/students/me/transactions     mine transactions            -> {"transactions":"$","count":"$count"}
            # test series, tests, attempts
            GET  api/v1/test-series/categories       list testSeriesCategories    -> {"categories":"$"}
            GET  api/v2.2/test-series/categories     list testSeriesCategories
            GET  api/v2.2/category/{id}/test-series  list testSeries categoryId=@id paid=isPurchased -> {"testSeries":"$"}
            GET  api/v1/test-series/popular          list testSeries categoryId=?categoryIds paid=isPurchased -> {"testSeries":"$","count":"$count"}
            GET  api/v1/test-series/latest           list testSeries paid=isPurchased -> {"testSeries":"$"}
            GET  api/v1/test-series/me               list testSeries joined=testSeriesEnrollments.testSeriesId paid=isPurchased -> {"testSeries":"$","count":"$count"}
            GET  api/v2/test-series/un-enrolled      mine testSeriesEnrollments status=unenrolled -> {"testSeries":"$"}
            GET  api/v1/test-series/{id}             get testSeries paid=isPurchased -> {"details":"$","isPurchased":"$paid"}
            POST api/v2/test-series/{testSeriesId}/enroll set testSeriesEnrollments status=enrolled
            POST api/v2/test-series/{testSeriesId}/unenroll set testSeriesEnrollments status=unenrolled
            GET  api/v1/test-series/{testSeriesId}/tests/details list tests testSeriesId=@testSeriesId -> {"tests":"$","count":"$count"}
            GET  api/v1/test-series/{testSeriesId}/suggested-tests list tests testSeriesId=@testSeriesId -> {"tests":"$"}
            GET  api/v1/test-series/{testSeriesId}/tests/submissions submitted
            GET  api/v1/test-series/{testSeriesId}/attempted-tests mine testSubmissions testSeriesId=@testSeriesId -> {"tests":"$"}
            GET  api/v2/tests/{testId}/state         state
            GET  api/v1/tests/{testId}/instructions  get tests
            GET  api/v1/tests/{testId}/isASM         get tests
            GET  api/v1/tests/{testID}/overview      get tests
            GET  api/v2.2/tests/{testId}             questions
            POST api/v1/tests/{testId}               attempt
            POST api/v1/tests/{testId}/updateLang    set testSubmissions id=@testId
            GET  api/v2/tests/{testId}/responses     own testSubmissions field=responses
            GET  api/v2/tests/{testId}               get tests
            GET  api/v1/tests/{testId}/student-test-result result
            GET  api/v2/tests/{testId}/analysis      analysis
            GET  api/v2/tests/{testId}/meritlist     meritList
            GET  api/v2/tests/{testId}/recommend     list tests recommendedFor=@testId type=?__projection -> {"tests":"$"}
            GET  api/v1/tests/{testId}/recommend     list tests recommendedFor=@testId -> {"tests":"$"}
            POST api/v2/questions/report             add questionReports type=?type
            POST api/v1/student/setPreferredQuizLang patchMe
            GET  api/v2/quizzes/recommended          quizzes tests isQuiz=true    -> {"quizzes":"$","count":"$count"}
            GET  api/v2/live-panel/all               livePanel liveTests          -> {"liveTests":"$.liveTests","oldAttemptedTests":"$.oldAttemptedTests","ongoingAttemptedTests":"$.ongoingAttemptedTests","liveQuizzes":"$.liveQuizzes","oldAttemptedQuizzes":"$.oldAttemptedQuizzes","ongoingAttemptedQuizzes":"$.ongoingAttemptedQuizzes","registeredTests":"$mine moduleRegistrations.mid mType=liveTest","registeredQuizzes":"$mine moduleRegistrations.mid mType=renroVel"}
            GET  api/v2/live-panel/filter            named superGroups            -> {"filters":"$"}
            POST api/v1/live-panel/filter            set liveFilters
            POST api/v2/students/module-register     add moduleRegistrations
            POST api/v1/students/me/modules/register add moduleRegistrations mType=.type
            # doubts, answers, comments
            GET  api/v2/doubt                        list doubts                  -> {"doubts":"$","count":"$count"}
            GET  api/v2/doubts/global                list doubts subjectId=?subjectIds -> {"doubts":"$","count":"$count"}
            GET  api/v2.1/doubt/me                   mine doubts                  -> {"doubts":"$","count":"$count"}
            GET  api/v1/target/{targetId}/doubts     list doubts targetId=@targetId -> {"doubts":"$","count":"$count"}
            GET  api/v2/doubts/myanswers             list doubts joined=answers.doubtId -> {"doubts":"$","count":"$count"}
            # a posted draft: its id; similar doubts are not searched here, so none are found
            POST api/v2.1/doubt                      add doubts                   -> {"doubt":{"id":"$id"},"searchResult":{"doubtsAndQuestions":[]}}
            GET  api/v1/doubt/{doubtId}              get doubts
            PATCH api/v2.1/doubt/{doubtId}           set doubts
            DELETE api/v2/doubt/{doubtId}            del doubts
            POST api/v2/doubt/{doubtId}/up-vote      inc doubts field=upVotes n=1
            POST api/v2/doubt/{doubtId}/remove-vote  inc doubts field=upVotes n=-1
            GET  api/v2/doubt/{doubtId}/answer       list answers doubtId=@doubtId -> {"answers":"$","count":"$count"}
            POST api/v2/doubt/{doubtId}/answer       add answers
            GET  api/v2/doubt/{doubtId}/answer/{answerId} get answers
            DELETE api/v2/doubt/{doubtId}/answer/{answerId} del answers
            POST api/v2/doubt/{doubtId}/answer/{answerId}/up-vote inc answers field=upVotes n=1
            POST api/v2/doubt/{doubtId}/answer/{answerId}/remove-vote inc answers field=upVotes n=-1
            GET  api/v2/comment                      list comments entityId=?entityId -> {"comments":"$","count":"$count"}
            POST api/v2/comment                      add comments
            DELETE api/v2/comment/{commentId}        del comments
            POST api/v2/comment/{commentId}/like     inc comments field=likes n=1
            POST api/v2/comment/{commentId}/remove-like inc comments field=likes n=-1
            GET  api/v1/doubt-tags/search            list doubtTags               -> {"tags":"$"}
            GET  api/v1/doubt-tags/suggestions       list doubtTags               -> {"tags":"$"}
            GET  api/v1/doubt-tags/{subjectId}/chapters list chapters subjectId=@subjectId -> {"chapters":"$"}
            # saved items, notifications, referrals, feedback
            GET  api/v1/saved-entities/recent        mine savedLessons            -> {"lessons":"$","count":"$count"}
            GET  api/v1/saved-entities/lessons       mine savedLessons            -> {"lessons":"$","count":"$count"}
            POST api/v1/saved-entities/lessons       add savedLessons
            DELETE api/v1/saved-entities/lessons     del savedLessons
            GET  api/v1/saved-entities/videos        mine savedVideos             -> {"videos":"$","count":"$count"}
            POST api/v1/saved-entities/videos        add savedVideos
            DELETE api/v1/saved-entities/videos      del savedVideos
            POST api/v2/saved-question               add savedQuestions
            GET  api/v2/saved-question-details       mine savedQuestions          -> {"questions":"$","count":"$count"}
            GET  api/v2/saved-question/subjects      list subjects joined=savedQuestions.subjectId -> {"subjects":"$"}
            GET  api/v2/students/{sid}/notification  mine notifications           -> {"notifications":"$","count":"$count"}
            GET  api/v2/students/{sid}/notification/count mine notifications      -> {"unseen":"$count"}
            DELETE api/v2/students/{sid}/notification del notifications
            GET  api/v1/students/me/referrals        mine referrals mine=referredBy -> {"cashbackAmount":"$me.referral.cashbackAmount","referrals":{"id":"$me.referral.id","users":"$"}}
            GET  api/v2/feedback-form                list feedbackForms           -> {"forms":"$"}
            GET  api/v2/feedbacks                    mine feedbacks docId=?docId -> "$some"
            POST api/v2/feedback/entity              add feedbacks
            GET  api/v1/feedback-form                list surveyForms             -> {"forms":"$"}
            POST api/v1/feedback/scholarship         add surveyAnswers
            # masterclasses
            GET  api/v1/mclass-series/super-groups   list superGroups             -> {"superGroups":"$"}
            GET  api/v1/mclass-series/ongoing        list masterclasses           -> {"ongoingSeries":"$","count":"$count"}
            GET  api/v1/mclass-series/lessons        list lessons                 -> {"lessons":"$","count":"$count"}
            GET  api/v1/mclass-series/{masterclassId} get masterclasses        -> {"masterclassSeries":"$"}
            GET  api/v1/mclass-series/{masterclassId}/lessons list lessons masterclassId=@masterclassId -> {"lessons":"$","count":"$count"}
            POST api/v1/mclass-series/{masterclassId}/activity set masterclassActivities
            # a reminder the student sets, answered under "details" as the masterclass models read their replies
            POST api/v1/reminders                    add reminders reminderFlag=true => {"success":true,"details":"$"}
            # study tab, previous-year papers, exam pages, search
            GET  api/v2/study-tab/subjects           list subjects                -> {"subjects":"$","count":"$count"}
            GET  api/v2/study-tab/subjects/{subjectId} get subjects               -> {"subject":"$"}
            GET  api/v2/study-tab/subjects/{subjectId}/chapters list chapters subId=@subjectId -> {"chapters":"$","count":"$count"}
            GET  api/v2/study-tab/subjects/{subjectId}/chapters/{chapterId} get chapters -> {"chapter":"$"}
            GET  api/v2/study-tab/groups             studyGroups groups           -> {"groups":"$"}
            GET  api/v2/study-tab/available          list subjects                -> {"available":"$any"}
            POST api/v2/study-tab/groups             set studyGroups
            # the student's chapters (with a lesson summary in them), lessons and practices of a subject or group; a subject's practice summary and the student's practice in it
            GET  api/v2/study-tab/recent-chapters    list chapters subId=?subjectId joined=lessonSummaries.chapterId -> {"chapters":"$"}
            GET  api/v2/study-tab/recommended-lessons list studyLessons            -> {"lessons":"$"}
            GET  api/v2/study-tab/new-lessons        list studyLessons isNew=true  -> {"lessons":"$"}
            GET  api/v2/study-tab/revise-lessons     list studyLessons joined=lessonSummaries.lessonId -> {"lessons":"$"}
            GET  api/v2/study-tab/recommended-practices list studyPractices        -> {"practices":"$"}
            GET  api/v2/study-tab/subjects/{subjectId}/practice-summary list studyPractices joined=practiceResponses.moduleId -> {"summary":{"totalAttempts":"$count"}}
            GET  api/v2/study-tab/recent-practice    practices studyPractices joined=practiceResponses.moduleId -> {"practice":"$first"}
            GET  api/v1/previous-year-papers/target/{targetId} list pypYears targetId=@targetId -> {"yearWiseTests":"$","count":"$count"}
            GET  api/v1/previous-year-papers/trending-exams list targets isTrending=true -> {"targets":"$"}
            GET  api/v1/resource/{resourceIds}       list pdfResources _id=@resourceIds
            GET  api/v2/target/{target}/page-info    get targets
            GET  api/v1/target/{target}/recent-childpages list examPages targetId=@target -> {"pages":"$"}
            GET  api/v2/target/{target}/child/{slug} get examPages
            GET  api/v1/search/global?searchOn=freeTests,testSeries,quizzes,pyp searchKinds
            GET  api/v1/search/global                list targets                 -> {"results":"$","count":"$count"}
            POST events/search-click                 add searchClicks
            POST events/search-result                add searchResults
            GET  api/v2/study-tab/search?type=galveVanChapter  list chapters    -> {"results":{"chapters":"$"}}
            GET  api/v2/study-tab/search?type=galveVanLesson   list studyLessons   -> {"results":{"galveVanLesson":"$"}}
            GET  api/v2/study-tab/search?type=galveVanPractice list studyPractices -> {"results":{"practices":"$"}}
            # practice (module practice and practices in lessons)
            GET  api/v1/practice/courses             list practiceCourses
            GET  api/v2/practice/{moduleId}          get entities
            GET  api/v2/practice/{moduleId}/questions list questions practiceId=@moduleId => {"success":true,"questions":"$"}
            GET  api/v2/practice-response/{classId}/{moduleId} practiceAnswers
            POST api/v2/practice-response/{classId}/{moduleId} practiceAnswer
            GET  api/v2.2/practice-response/summary/{classId}/{moduleId} own practiceResponses
            GET  api/v2.2/practices/{practiceId}     get entities
            GET  api/v2.2/practices/{practiceId}/questions list questions practiceId=@practiceId -> {"questions":"$","count":"$count"}
            GET  api/v2.2/practices/{practiceId}/responses own practiceResponses
            POST api/v2.2/practices/{practiceId}     set practiceResponses
            GET  api/v2.2/practices/{practiceId}/summary practiceSummary
            POST api/v2.2/practices/{practiceId}/sync practiceSync
            POST api/v2.2/practices/{practiceId}/reattempt del practiceResponses
            # best answers, followed doubts, doubt tags, saved items, study-tab sections
            PUT  api/v2/doubt/{doubtId}/answer/{answerId}/mark-best set bestAnswers
            POST api/v2/doubt/{doubtId}/answer/{answerId}/remove-best del bestAnswers
            POST api/v2/doubt/{doubtId}/add          set followedDoubts
            POST api/v2/doubt/{doubtId}/remove       del followedDoubts
            POST api/v2/doubt/{doubtId}/feedback     add doubtFeedbacks
            POST api/v2/entity-report                add entityReports
            GET  api/v2.1/doubt/{doubtId}/similar    list doubts                  -> {"doubts":"$"}
            POST api/v2.1/doubt/{doubtId}/similar    add doubtFeedbacks
            GET  api/v1/doubt-tags/filter            list doubtTags               -> {"tags":"$","count":"$count"}
            GET  api/v1/doubt-tags/filter/search     list doubtTags               -> {"tags":"$","count":"$count"}
            GET  api/v2/doubt/{productId}/subjects   list subjects courseId=@productId -> {"subjects":"$"}
            PATCH api/v2/up-vote/question/{questionId} set questionVotes
            GET  api/v1/saved-entities/lessons/search mine savedLessons           -> {"lessons":"$","count":"$count"}
            GET  api/v1/saved-entities/videos/search mine savedVideos             -> {"videos":"$","count":"$count"}
            GET  api/v1/saved-entities/articles/search mine savedArticles         -> {"posts":"$","count":"$count"}
            GET  api/v1/saved-entities/lessons/subjects list subjects joined=savedLessons.subjectId -> {"subjects":"$"}
            GET  api/v1/saved-entities/videos/subjects list subjects joined=savedVideos.subjectId -> {"subjects":"$"}
            GET  api/v2/saved-question/search        mine savedQuestions          -> {"questions":"$","count":"$count"}
            GET  api/v1/saved-question/test/{testId} mine savedQuestions testId=@testId -> {"questions":"$"}
            GET  api/v2/study-tab/subjects/{subjectId}/chapters/{chapterId}/sections list modules chapterId=@chapterId -> {"sections":"$","count":"$count"}
            GET  api/v2/study-tab/section/{sectionId} get modules
            GET  api/v2/study-tab/subjects/{subjectId}/chapters/{chapterId}/practice-sections list practiceSections chapterId=@chapterId -> {"sections":"$","count":"$count"}
            GET  api/v2/study-tab/attempted-lessons  mine lessonSummaries         -> {"lessons":"$","count":"$count"}
            GET  api/v2/study-tab/saved-lessons      mine savedLessons            -> {"lessons":"$","count":"$count"}
            # current affairs: a day's news cards and quiz questions (each record in both languages), plain JSON files
            GET  ca-api/v1/{date}/{lang}/notes.json  list caNotes servesOn=@date   => "$"
            GET  ca-api/v1/{date}/{lang}/ques.json   list caQuestions servesOn=@date => "$"
            # payments are logged, never completed here; purchases come only from markPaid
            POST api/v2/payment/log                  paymentLog paymentLogs
            GET  api/v2/payment/log                  mine paymentLogs txn_id=?txn_id -> {"logs":"$"}
            POST api/v2/payment/razorpay             add paymentLogs
            GET  api/v2/payment/partners             list paymentMediums           -> {"list":"$"}
            GET  api/v2/payment/card-meta            get cardBins key=?bin
            GET  api/v1/student/emis                 mine emis
            GET  api/v2/students/referrals/leaderboard list leaderboard           -> {"students":"$"}
            POST api/v1/students/me/referrals/remind add referralReminders
            GET  api/v1/previous-year-papers/attempted mine testSubmissions       -> {"tests":"$"}
            GET  api/v1/students/previous-year-papers/targets list targets joined=studentTargets.ids -> {"targets":"$"}
            # blog: its own plain replies, no envelope
            GET  blog/mobile_blog_api.php?id=*       get blogPosts key=?id        => "$"
            GET  blog/mobile_blog_api.php            list blogPosts               => "$"
            GET  api/v1/students/{studentId}/vault   mine savedArticles           -> {"vaultBlogPosts":"$"}
            POST api/v1/students/{studentId}/vault/multiple add savedArticles
            POST api/v1/students/{studentId}/vault/delete del savedArticles
            GET  api/v2/students/{studentId}/vault/count mine savedArticles       -> {"count":"$count"}
            # blog server (its address is the app's blog.api.url setting): type=1 the category map, type=post the posts of a category, ttid or target
            GET  blog/mobile_blog_api.php?type=1     list blogCategories          -> "$byId"
            GET  blog/mobile_blog_api.php?type=post  list blogPosts               -> "$"
            # test promotion page
            GET  api/v2/tests/{testId}/mini-analysis miniAnalysis
            GET  api/v2/students/me/referral-card    list referralCards _id=?pageType -> {"card":"$first"}
            # app feedback from the rating sheet
            POST api/v2/feedback/app                 add appFeedbacks
            # quizzes page: the live quizzes led by the recommended ones
            GET  api/v2/live-quizzes/recommended     list liveTests isQuiz=true   -> {"liveQuizzes":"$","registeredQuizzes":"$mine moduleRegistrations.mid mType=renroVel"}
            """;

    /** Args that steer an op rather than name a record field. */
    static final java.util.Set<String> SPECIAL = java.util.Set.of("mine", "paid", "key", "joined", "joinedStatus", "field", "n");

    /** One line of the table. */
    static final class Route {
        final String method;
        final String[] segments;
        final Map<String, String> when = new LinkedHashMap<>();
        final String op;
        final String coll;
        final Map<String, String> args = new LinkedHashMap<>();
        final JsonElement template;
        final boolean raw;

        Route(String line) {
            String reply = null;
            boolean isRaw = false;
            int arrow = line.indexOf("->");
            int rawArrow = line.indexOf("=>");
            if (rawArrow >= 0 && (arrow < 0 || rawArrow < arrow)) {
                arrow = rawArrow;
                isRaw = true;
            }
            if (arrow >= 0) {
                reply = line.substring(arrow + 2).trim();
                line = line.substring(0, arrow);
            }
            String[] t = line.trim().split("\\s+");
            method = t[0];
            String path = t[1];
            int qm = path.indexOf('?');
            if (qm >= 0) {
                when.putAll(BackendServer.parseForm(path.substring(qm + 1)));
                path = path.substring(0, qm);
            }
            segments = BackendServer.trim(path).split("/");
            op = t[2];
            String c = null;
            for (int i = 3; i < t.length; i++) {
                int eq = t[i].indexOf('=');
                if (eq < 0) c = t[i];
                else args.put(t[i].substring(0, eq), t[i].substring(eq + 1));
            }
            coll = c;
            template = reply == null ? null : JsonParser.parseString(reply);
            raw = isRaw;
        }

        boolean matches(String m, String path, Map<String, String> query, Map<String, String> vars) {
            if (!method.equals(m)) return false;
            String[] parts = path.split("/");
            if (parts.length != segments.length) return false;
            for (int i = 0; i < parts.length; i++) {
                String s = segments[i];
                if (s.startsWith("{")) vars.put(s.substring(1, s.length() - 1), parts[i]);
                else if (!s.equals(parts[i])) return false;
            }
            for (Map.Entry<String, String> w : when.entrySet()) {
                String v = query.get(w.getKey());
                if (w.getValue().equals("*") ? v == null || v.isEmpty() : !w.getValue().equals(v)) return false;
            }
            return true;
        }

        JsonElement run(BackendServer.Call call, Store store) {
            List<JsonObject> found = null;
            int count = 0;
            JsonElement result;
            switch (op) {
                case "me" -> result = Ops.publicStudent(call.student());
                case "patchMe" -> {
                    JsonObject s = call.student();
                    call.input().entrySet().forEach(e -> s.add(e.getKey(), e.getValue()));
                    result = Ops.publicStudent(s);
                }
                case "list", "mine", "attempted", "quizzes", "practices", "families", "livePanel", "named", "studyGroups", "courseCategories" -> {
                    List<JsonObject> all = filter(call, store);
                    // attempted: isQuiz asks for the submissions of quizzes, or of other tests, as each submission's test says
                    if (op.equals("attempted") && call.q("isQuiz") != null) all.removeIf(r -> {
                        JsonObject test = Store.str(r, "testId") == null ? null : store.find("tests", Store.str(r, "testId"));
                        return Boolean.parseBoolean(call.q("isQuiz")) != (test != null && Store.matches(test, "isQuiz", "true"));
                    });
                    // livePanel: type asks for the quizzes (isQuiz) or the tests alone, both when empty
                    if (op.equals("livePanel") && call.q("type") != null && !call.q("type").isEmpty()) all.removeIf(r -> !call.q("type").equals(Store.matches(r, "isQuiz", "true") ? "quizzes" : "tests"));
                    // livePanel: SGTarget keeps the records aimed at one of its comma-listed super groups (targetSuperGroup[]._id)
                    if (op.equals("livePanel") && call.q("SGTarget") != null && !call.q("SGTarget").isEmpty()) all.removeIf(r -> {
                        for (JsonElement g : r.has("targetSuperGroup") && r.get("targetSuperGroup").isJsonArray() ? r.getAsJsonArray("targetSuperGroup") : new JsonArray())
                            if (g.isJsonObject() && Store.matches(g.getAsJsonObject(), "_id", call.q("SGTarget"))) return false;
                        return true;
                    });
                    count = all.size();
                    found = page(call, all);
                    result = op.equals("attempted") ? Ops.attempted(store, found) : op.equals("quizzes") ? Ops.withSubmitted(store, call.sid(), found)
                            : op.equals("practices") ? Ops.withAnswered(store, call.sid(), found)
                            : op.equals("families") ? Ops.withEnrolled(store, call.sid(), found)
                            : op.equals("livePanel") ? Ops.livePanel(store, call.sid(), found)
                            : op.equals("named") ? Store.array(found.stream().map(Ops::named).toList())
                            : op.equals("studyGroups") ? Ops.studyGroups(store, call.student(), found)
                            : op.equals("courseCategories") ? Ops.courseCategories(store, call.q("isSkillCourse"), found) : Store.array(paid(call, found));
                }
                case "get" -> {
                    JsonObject r = byPath(call, store);
                    found = List.of(r);
                    result = paid(call, found).get(0);
                }
                case "add" -> {
                    JsonObject r = call.input();
                    // args name fields to keep from values input() leaves out (e.g. type=?type)
                    args.forEach((k, v) -> {
                        if (!SPECIAL.contains(k) && source(call, v) != null) r.addProperty(k, source(call, v));
                    });
                    r.addProperty(ownerField(), call.sid());
                    r.addProperty("createdAt", Instant.now().toString());
                    result = store.add(coll, r);
                }
                case "set" -> result = set(call, store);
                case "join" -> {
                    String f = args.get("field");
                    java.util.Set<String> kept = new java.util.LinkedHashSet<>();
                    store.where(coll, o -> Store.matches(o, ownerField(), call.sid())).forEach(o -> kept.addAll(BackendServer.list(Store.str(o, f))));
                    JsonObject r = set(call, store);
                    kept.addAll(BackendServer.list(Store.str(r, f)));
                    r.addProperty(f, String.join(",", kept));
                    result = r;
                }
                case "own" -> {
                    List<JsonObject> mine = store.where(coll, r -> Store.matches(r, ownerField(), call.sid())
                            && call.path.entrySet().stream().allMatch(e -> e.getKey().equals("studentId")
                            || Store.matches(r, e.getKey(), e.getValue()))
                            && args.entrySet().stream().allMatch(e -> SPECIAL.contains(e.getKey())
                            || source(call, e.getValue()) == null || Store.matches(r, e.getKey(), source(call, e.getValue()))));
                    String f = args.get("field");
                    if (mine.isEmpty() && f == null) throw new BackendServer.Reply(404, "No " + coll + " for " + call.path.values());
                    // field=f: only that field of the record (an empty object when there is no record or it has no such field)
                    if (f != null) result = !mine.isEmpty() && mine.get(mine.size() - 1).has(f) ? mine.get(mine.size() - 1).get(f) : new JsonObject();
                    else result = mine.get(mine.size() - 1);
                }
                case "del" -> {
                    String sid = call.sid();
                    JsonObject in = call.input();
                    // a path value names the record: its field of that name, or its id when it has no such field
                    int n = store.remove(coll, r -> Store.matches(r, ownerField(), sid) && in.entrySet().stream()
                            .allMatch(e -> !r.has(e.getKey()) || Store.matches(r, e.getKey(), e.getValue().getAsString()))
                            && call.path.entrySet().stream().allMatch(e -> e.getKey().equals("studentId") || e.getKey().equals("sid")
                            || (r.has(e.getKey()) ? Store.matches(r, e.getKey(), e.getValue()) : e.getValue().equals(Store.idOf(r)))));
                    JsonObject o = new JsonObject();
                    o.addProperty("deleted", n);
                    result = o;
                }
                case "drop" -> {
                    String f = args.get("field");
                    List<String> gone = BackendServer.list(call.q(f));
                    String sid = call.sid();
                    JsonObject o = new JsonObject();
                    for (JsonObject r : store.where(coll, r -> Store.matches(r, ownerField(), sid))) {
                        List<String> kept = new ArrayList<>(BackendServer.list(Store.str(r, f)));
                        kept.removeAll(gone);
                        r.addProperty(f, String.join(",", kept));
                        o = r;
                    }
                    result = o;
                }
                case "inc" -> {
                    call.sid();
                    JsonObject r = byPath(call, store);
                    String f = args.get("field");
                    r.addProperty(f, (r.has(f) ? r.get(f).getAsInt() : 0) + Integer.parseInt(args.getOrDefault("n", "1")));
                    result = r;
                }
                case "result" -> result = Ops.result(call, store, call.path.get("testId"));
                case "miniAnalysis" -> result = Ops.miniAnalysis(call, store, call.path.get("testId"));
                case "coupon" -> result = Ops.coupon(call, store);
                case "paymentLog" -> result = Ops.paymentLog(call, store);
                case "moduleDetails" -> result = Ops.moduleDetails(call, store, call.path.getOrDefault("classId", call.q("classId")), call.path.get("entityId"));
                case "classSummary" -> result = Ops.classSummary(call, store, call.path.get("productId"));
                case "lessonSummary" -> result = Ops.lessonSummary(call, store, call.path.get("lessonId"));
                case "classSchedule" -> result = Ops.classSchedule(call, store);
                case "pollSummary" -> result = Ops.pollSummary(call, store, call.path.get("id"));
                case "subjectCounts" -> result = Ops.subjectCounts(call, store, call.path.get("productId"));
                case "subjectSections" -> result = Ops.subjectSections(store, call.path.get("productId"), call.q("subjectIds"));
                case "searchKinds" -> result = Ops.searchKinds(call, store);
                case "resources" -> result = Ops.resources(call, store, call.path.get("courseId"));
                case "classDays" -> result = Ops.classDays(store, call.path.get("courseId"));
                case "practiceAnswers", "practiceAnswer", "practiceSummary", "practiceSync" -> result = Ops.practice(op, call, store);
                case "state" -> result = Ops.state(call, store, call.path.get("testId"));
                case "attempt" -> result = Ops.attempt(call, store, call.path.get("testId"));
                case "analysis" -> result = Ops.analysis(call, store, call.path.get("testId"));
                case "submitted" -> result = Ops.submitted(call, store);
                case "meritList" -> result = Ops.meritList(call, store, call.path.get("testId"));
                case "questions" -> result = Ops.questions(store, call.path.get("testId"));
                default -> result = Ops.auth(op, call, store);
            }
            if (template == null) return result;
            boolean isPaid = found != null && found.size() == 1 && call.paid(Store.idOf(found.get(0)));
            return fill(template, result, count, isPaid, call);
        }

        private String ownerField() {
            return args.getOrDefault("mine", "studentId");
        }

        /** The collection's records that the path values, query values and args select. */
        List<JsonObject> filter(BackendServer.Call call, Store store) {
            List<JsonObject> all = store.all(coll);
            Map<String, String> want = new LinkedHashMap<>();
            call.path.forEach((k, v) -> {
                if (has(all, k)) want.put(k, v);
            });
            call.query.forEach((k, v) -> {
                if (!BackendServer.NOT_FILTERS.contains(k) && !v.isEmpty() && has(all, k)) want.put(k, v);
            });
            for (Map.Entry<String, String> a : args.entrySet()) {
                String k = a.getKey();
                if (SPECIAL.contains(k)) continue;
                String v = source(call, a.getValue());
                if (v != null) want.put(k, v);
            }
            if (op.equals("mine") || op.equals("attempted")) want.put(ownerField(), call.sid());
            if (args.containsKey("joined")) {
                // joined=coll.field: only records whose id the student's records in coll name in field
                String[] j = args.get("joined").split("\\.");
                List<String> ids = new ArrayList<>();
                String sid = call.sid();
                // a record whose status is "unenrolled" no longer counts, unless joinedStatus asks for that status
                String status = args.get("joinedStatus");
                for (JsonObject r : store.where(j[0], r -> Store.matches(r, "studentId", sid)
                        && (status == null ? !"unenrolled".equals(Store.str(r, "status")) : status.equals(Store.str(r, "status"))))) {
                    ids.addAll(BackendServer.list(Store.str(r, j[1])));
                }
                want.put("_id", String.join(",", ids));
            }
            String term = call.q("term");
            String needle = term == null ? null : term.toLowerCase(Locale.ROOT);
            return store.where(coll, r -> {
                for (Map.Entry<String, String> w : want.entrySet()) {
                    if (!Store.matches(r, w.getKey(), w.getValue())) return false;
                }
                return needle == null || contains(r, "title", needle) || contains(r, "name", needle)
                        || r.has("properties") && r.get("properties").isJsonObject()
                        && contains(r.getAsJsonObject("properties"), "title", needle);
            });
        }

        private JsonObject byPath(BackendServer.Call call, Store store) {
            String key = args.containsKey("key") ? source(call, args.get("key")) : last(call.path);
            JsonObject r = key == null ? null : coll.equals("tests") ? Ops.test(store, key) : store.find(coll, key);
            if (r == null) throw new BackendServer.Reply(404, "No " + coll + " with id " + key);
            return r;
        }

        /** The student's record keyed by the path values (its field of that name, or its id when it has no such field) and key=field query values, created or merged. */
        private JsonObject set(BackendServer.Call call, Store store) {
            String sid = call.sid();
            Map<String, String> keys = new LinkedHashMap<>(call.path);
            keys.remove("studentId");
            for (String k : BackendServer.list(args.get("key"))) {
                String v = call.q(k);
                if (v != null) keys.put(k, v);
            }
            List<JsonObject> own = store.where(coll, r -> Store.matches(r, ownerField(), sid)
                    && keys.entrySet().stream().allMatch(e -> r.has(e.getKey()) ? Store.matches(r, e.getKey(), e.getValue()) : e.getValue().equals(Store.idOf(r))));
            JsonObject r = own.isEmpty() ? new JsonObject() : own.get(0);
            call.input().entrySet().forEach(e -> r.add(e.getKey(), e.getValue()));
            args.forEach((k, v) -> {
                if (!SPECIAL.contains(k)) r.addProperty(k, source(call, v));
            });
            r.addProperty(ownerField(), sid);
            r.addProperty("updatedAt", Instant.now().toString());
            return own.isEmpty() ? store.add(coll, r) : r;
        }

        private List<JsonObject> page(BackendServer.Call call, List<JsonObject> all) {
            int skip = call.q("skip") == null ? 0 : Integer.parseInt(call.q("skip"));
            // limit=0 asks for every record (the masterclass landing sends it)
            int limit = call.q("limit") == null || Integer.parseInt(call.q("limit")) <= 0 ? Integer.MAX_VALUE : Integer.parseInt(call.q("limit"));
            int from = Math.min(skip, all.size());
            return all.subList(from, (int) Math.min((long) from + limit, all.size()));
        }

        /** Copies for the reply, each with the paid= field set from the student's purchases. */
        private List<JsonObject> paid(BackendServer.Call call, List<JsonObject> records) {
            String field = args.get("paid");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : records) {
                JsonObject copy = r.deepCopy();
                if (field != null) copy.addProperty(field, call.paid(Store.idOf(r)));
                out.add(copy);
            }
            return out;
        }

        private static String source(BackendServer.Call call, String spec) {
            if (spec.startsWith("@")) return call.path.get(spec.substring(1));
            if (spec.startsWith("?")) return call.q(spec.substring(1));
            if (spec.startsWith(".")) return call.body == null || !call.body.has(spec.substring(1)) ? null : call.body.get(spec.substring(1)).getAsString();
            return spec;
        }

        private static String last(Map<String, String> vars) {
            String v = null;
            for (String s : vars.values()) v = s;
            return v;
        }

        private static boolean has(List<JsonObject> records, String field) {
            for (JsonObject r : records) if (r.has(field)) return true;
            return false;
        }

        private static boolean contains(JsonObject r, String field, String needle) {
            String v = Store.str(r, field);
            return v != null && v.toLowerCase(Locale.ROOT).contains(needle);
        }

        private static JsonElement fill(JsonElement t, JsonElement result, int count, boolean isPaid, BackendServer.Call call) {
            if (t.isJsonPrimitive() && t.getAsJsonPrimitive().isString()) {
                if (t.getAsString().startsWith("$me.")) {
                    JsonElement v = call.student();
                    for (String f : t.getAsString().substring(4).split("\\.")) {
                        v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(f) : null;
                    }
                    return v;
                }
                if (t.getAsString().startsWith("$mine ")) {
                    String[] w = t.getAsString().split(" ");
                    String[] f = w[1].split("\\.");
                    String sid = call.sid();
                    JsonArray a = new JsonArray();
                    call.store().where(f[0], r -> Store.matches(r, "studentId", sid) && java.util.Arrays.stream(w).skip(2)
                            .allMatch(g -> Store.matches(r, g.split("=")[0], g.split("=")[1]))).forEach(r -> a.add(r.get(f[1])));
                    return a;
                }
                if (t.getAsString().startsWith("$.")) {
                    JsonElement v = result;
                    for (String f : t.getAsString().substring(2).split("\\.")) {
                        v = v != null && v.isJsonObject() ? v.getAsJsonObject().get(f) : null;
                    }
                    return v;
                }
                switch (t.getAsString()) {
                    case "$": return result;
                    case "$count": return new JsonPrimitive(count);
                    case "$any": return new JsonPrimitive(count > 0);
                    case "$first": return result.getAsJsonArray().isEmpty() ? null : result.getAsJsonArray().get(0);
                    case "$some": return result.getAsJsonArray().isEmpty() ? null : result;
                    case "$paid": return new JsonPrimitive(isPaid);
                    case "$now": return new JsonPrimitive(Instant.now().toString());
                    case "$id": return new JsonPrimitive(Store.idOf(result.getAsJsonObject()));
                    case "$byId": {
                        JsonObject byId = new JsonObject();
                        result.getAsJsonArray().forEach(r -> byId.add(Store.idOf(r.getAsJsonObject()), r));
                        return byId;
                    }
                    default: return t;
                }
            }
            if (t.isJsonObject()) {
                JsonObject o = new JsonObject();
                t.getAsJsonObject().entrySet().forEach(e -> {
                    JsonElement v = fill(e.getValue(), result, count, isPaid, call);
                    if (v != null) o.add(e.getKey(), v);
                });
                return o;
            }
            if (t.isJsonArray()) {
                JsonArray a = new JsonArray();
                t.getAsJsonArray().forEach(e -> a.add(fill(e, result, count, isPaid, call)));
                return a;
            }
            return t;
        }
    }

    static List<Route> parse(String table) {
        List<Route> out = new ArrayList<>();
        for (String line : table.split("\n")) {
            String l = line.trim();
            if (!l.isEmpty() && !l.startsWith("#")) out.add(new Route(l));
        }
        return out;
    }

    private Routes() {
    }
}
