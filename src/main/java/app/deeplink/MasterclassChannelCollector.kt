/*
 * Collects the masterclass module's pair stream and opens a screen for each event. A
 * MasterclassBundle opens the lessons explore screen, and a MasterclassBundleLiveClass opens the
 * course video player for that masterclass. Any other bundle type is ignored.
 */
package app.deeplink

import android.content.Context
import app.masterclass.MasterclassBundle
import app.masterclass.MasterclassBundleLiveClass
import app.masterclass.MasterclassModule
import com.dornerio.tbapp.android.liveCourses.liveCoursesModules.lessons.LessonsExploreActivity
import com.dornerio.tbapp.android.ui.activities.courseVideo.CourseVideoActivity

class MasterclassChannelCollector{
    
    suspend operator fun invoke() {

        // iterate all the events
        MasterclassModule.pairChannel.collect { event ->

            // get context and bundle from the event
            val context = event.first
            // In both branches the first element is cast to Context without a check, so any other
            // value throws and ends collection.
            val bundle = event.second

            // call specific activity based on activity type
            when (bundle) {
                is MasterclassBundle -> {
                    // The ids and name are passed through unchanged; isSkillCourse is a named
                    // argument, so it binds by name rather than by position.
                    LessonsExploreActivity.startFromMasterClass(
                            context as Context,
                            bundle.masterclassId,
                            bundle.lessonId,
                            bundle.masterclassName,
                            bundle.pitchCid,
                            isSkillCourse = bundle.isSkillCourse
                    )
                }
                is MasterclassBundleLiveClass -> {
                    // All of these arguments are positional, so the literal values placed between
                    // the bundle fields must stay in the order that startMasterclassVideo
                    // declares.
                    CourseVideoActivity.startMasterclassVideo(
                            context as Context,
                            bundle.videoId,
                            bundle.masterclassId,
                            "masterClassSeries",
                            bundle.lessonId,
                            bundle.masterclassName,
                            false,
                            "",
                            bundle.isNotEnrolled,
                            bundle.isSkillCourse
                    )
                }
            }
        }
    }
}
