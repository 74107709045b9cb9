package com.dornerio.tbapp.android.selvoLia.subjectFilter;

/** A subject chip tapped above a course schedule: the course and the subject to filter it by. */
public class SubjectFilterBundle {
    private String courseId;
    private String filterId;

    public String getCourseId() { return courseId; }

    public void setCourseId(String courseId) { this.courseId = courseId; }

    public String getFilterId() { return filterId; }

    public void setFilterId(String filterId) { this.filterId = filterId; }
}
