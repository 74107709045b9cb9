package app.courseVideo.notes

/** The module (and course) whose notes the video screen shows, shared by its notes parts. */
object NoteIds {
    private var moduleId = ""
    private var courseId = ""

    fun getModuleId() = moduleId
    fun setModuleId(id: String) { moduleId = id }
    fun getCourseId() = courseId
    fun setCourseId(id: String) { courseId = id }

    /** Notes are kept per course: the course is the product they belong to. */
    fun getProductId() = courseId
}
