package courses

import modules.ModuleTypes

/** The click tags a module row of the select page carries, by the screen each one opens. */
object ModuleSections {
    val VIDEO = ModuleTypes.videoClassTag()
    val BP_VIDEO = ModuleTypes.recordedClassTag()
    val LIVE = ModuleTypes.liveClassTag()
    val LEARN = ModuleTypes.lessonTag()
    val LIVE_COURSE_NOTES = ModuleTypes.notesTag()
    val BP_PRACTICE = ModuleTypes.testAnalysisTag()
    val NOTES = ModuleTypes.testTag()
    val PRACTICE = ModuleTypes.practiceTag()
    val QUIZ = ModuleTypes.quizAnalysisTag()
    val ATTEMPT = ModuleTypes.quizTag()
    val LIVE_QUIZ = ModuleTypes.linkedQuizTag()
    val PRACTICE_SKILL = ModuleTypes.practiceQuestionsTag()
    val BP_PRACTICE_SKILL = ModuleTypes.videoPracticeTag()
    val SUPPLEMENTAL = ModuleTypes.purchaseTag()
    val ASK_DOUBT = ModuleTypes.doubtClassTag()
}
