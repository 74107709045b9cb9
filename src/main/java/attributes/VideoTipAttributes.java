package attributes;

/** Attributes of one analytics event, filled by the screen that sends it. */
public class VideoTipAttributes {
    public String videoId, videoName, screenName, source, testId, subject, chapter, topic, lessonName,
            videoType, videoLanguage, examName, courseName, instructorName, channel, category;
}
