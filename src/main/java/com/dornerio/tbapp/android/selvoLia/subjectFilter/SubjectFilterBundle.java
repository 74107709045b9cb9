package com.dornerio.tbapp.android.selvoLia.subjectFilter;

/** The subject filter the student tapped on a course's schedule: the course and the filter's id. */
public class SubjectFilterBundle {
    private String courseId;
    private String filterId = "";

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }
}
