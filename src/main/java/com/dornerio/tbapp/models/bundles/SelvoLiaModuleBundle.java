/*
 * Carries one course module's identity and state between Android components as a Parcelable:
 * course, module, section, lesson and parent ids and names, click tag, filter and reschedule info,
 * and flags such as active, premium, coming soon and demo. Callers build it with the empty
 * constructor and setters. The parcel holds fourteen strings followed by eight flag bytes, read
 * back in the same order. The row-state fields are left out, so a rebuilt copy has them at their
 * initial values.
 */
package com.dornerio.tbapp.models.bundles;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

@Keep
public class SelvoLiaModuleBundle implements Parcelable {
    private String courseId;
    private String courseName;
    private String moduleId;
    private String moduleName;
    private String sectionId;
    private String sectionName;
    private String secondCourseId;
    private String clickTag;
    /**
     * Starts empty rather than null; the Parcel constructor overwrites it with whatever was
     * written, so a null set by the sender arrives as null.
     */
    private String rescheduleInfo = "";
    private String filterId;
    private String lessonId;
    private String parentId;
    private String parentType;
    private String moduleType;
    /**
     * These seven flags, then isFromCourseCards, are the eight written as bytes, in that order.
     */
    private boolean isActive;
    private boolean isPremium;
    private boolean isComingSoon;
    private boolean isSetReminderClicked;
    private boolean fromLessons;
    private boolean fromNonCourse;
    private boolean isDemo;
    // Row state only (not parcelled): the last entity of its list, and opened by an auto-start countdown.
    private boolean isLastEntity;
    private boolean fromAutoStart;
    // Row state only (not parcelled): whether the row's module may be opened yet.
    private boolean moduleAvailable = true;
    /**
     * moduleAvailable starts true and is not parcelled, so a copy rebuilt from a parcel always
     * reports true, whatever the sender set.
     */
    public boolean getModuleAvailable() { return moduleAvailable; }
    public void setModuleAvailable(boolean moduleAvailable) { this.moduleAvailable = moduleAvailable; }
    // Row state only (not parcelled): the search the row came from and its place in the results.
    private String searchId = "";
    /**
     * Both search fields start empty and come back empty after a parcel round trip.
     */
    private String itemPosition = "";
    public String getSearchId() { return searchId; }
    public void setSearchId(String searchId) { this.searchId = searchId; }
    public String getItemPosition() { return itemPosition; }
    public void setItemPosition(String itemPosition) { this.itemPosition = itemPosition; }

    /**
     * Leaves every string null except rescheduleInfo, searchId and itemPosition, which start
     * empty; callers fill in the rest through setters.
     */
    public SelvoLiaModuleBundle() {
    }

    public String getCourseId() { return courseId; }

    public void setCourseId(String courseId) { this.courseId = courseId; }

    public String getCourseName() { return courseName; }

    public void setCourseName(String courseName) { this.courseName = courseName; }

    public String getModuleId() { return moduleId; }

    public void setModuleId(String moduleId) { this.moduleId = moduleId; }

    public String getModuleName() { return moduleName; }

    public void setModuleName(String moduleName) { this.moduleName = moduleName; }

    public String getSectionId() { return sectionId; }

    public void setSectionId(String sectionId) { this.sectionId = sectionId; }

    public String getSectionName() { return sectionName; }

    public void setSectionName(String sectionName) { this.sectionName = sectionName; }

    public String getSecondCourseId() { return secondCourseId; }

    public void setSecondCourseId(String secondCourseId) { this.secondCourseId = secondCourseId; }

    public String getClickTag() { return clickTag; }

    public void setClickTag(String clickTag) { this.clickTag = clickTag; }

    public String getRescheduleInfo() { return rescheduleInfo; }

    public void setRescheduleInfo(String rescheduleInfo) { this.rescheduleInfo = rescheduleInfo; }

    public String getFilterId() { return filterId; }

    public void setFilterId(String filterId) { this.filterId = filterId; }

    public String getLessonId() { return lessonId; }

    public void setLessonId(String lessonId) { this.lessonId = lessonId; }

    public String getParentId() { return parentId; }

    public void setParentId(String parentId) { this.parentId = parentId; }

    public String getParentType() { return parentType; }

    /** The module's kind (Video, Notes, Live Class ...), the notification type of a reminder. */
    public String getModuleType() { return moduleType; }

    public void setModuleType(String moduleType) { this.moduleType = moduleType; }

    /**
     * parentType is parcelled as the thirteenth string, just before moduleType.
     */
    public void setParentType(String parentType) { this.parentType = parentType; }

    public boolean isActive() { return isActive; }

    /** The module was opened from a course card, so the course screen opens first. */
    private boolean isFromCourseCards;
    /**
     * Though declared here, isFromCourseCards is the last byte written and read, after isDemo; the
     * parcel order, not the field order, decides where it goes.
     */
    public boolean isFromCourseCards() { return isFromCourseCards; }
    public void setFromCourseCards(boolean fromCourseCards) { this.isFromCourseCards = fromCourseCards; }

    public void setActive(boolean isActive) { this.isActive = isActive; }

    public boolean isPremium() { return isPremium; }

    public void setPremium(boolean isPremium) { this.isPremium = isPremium; }

    public boolean isComingSoon() { return isComingSoon; }

    public void setComingSoon(boolean isComingSoon) { this.isComingSoon = isComingSoon; }

    public boolean isSetReminderClicked() { return isSetReminderClicked; }

    public void setSetReminderClicked(boolean isSetReminderClicked) { this.isSetReminderClicked = isSetReminderClicked; }

    public boolean getFromLessons() { return fromLessons; }

    public void setFromLessons(boolean fromLessons) { this.fromLessons = fromLessons; }

    public boolean getFromNonCourse() { return fromNonCourse; }

    public void setFromNonCourse(boolean fromNonCourse) { this.fromNonCourse = fromNonCourse; }

    public boolean isDemo() { return isDemo; }

    public void setDemo(boolean isDemo) { this.isDemo = isDemo; }

    /**
     * Not parcelled, so a rebuilt copy reads false.
     */
    public boolean isLastEntity() { return isLastEntity; }

    public void setLastEntity(boolean isLastEntity) { this.isLastEntity = isLastEntity; }

    /**
     * isFromAutoStart and getFromAutoStart read the same field, so callers see one value under
     * either name; it is not parcelled and reads false after a round trip.
     */
    public boolean isFromAutoStart() { return fromAutoStart; }

    public boolean getFromAutoStart() { return fromAutoStart; }

    public void setFromAutoStart(boolean fromAutoStart) { this.fromAutoStart = fromAutoStart; }

    /**
     * Reads the fourteen strings and then the eight flag bytes in exactly the order writeToParcel
     * writes them; adding, removing or moving a field on one side alone shifts every later value.
     * Fields not read here keep their initial values.
     */
    protected SelvoLiaModuleBundle(Parcel in) {
        courseId = in.readString();
        courseName = in.readString();
        moduleId = in.readString();
        moduleName = in.readString();
        sectionId = in.readString();
        sectionName = in.readString();
        secondCourseId = in.readString();
        clickTag = in.readString();
        rescheduleInfo = in.readString();
        filterId = in.readString();
        lessonId = in.readString();
        parentId = in.readString();
        parentType = in.readString();
        moduleType = in.readString();
        // Each flag is one byte; any nonzero byte reads as true.
        isActive = in.readByte() != 0;
        isPremium = in.readByte() != 0;
        isComingSoon = in.readByte() != 0;
        isSetReminderClicked = in.readByte() != 0;
        fromLessons = in.readByte() != 0;
        fromNonCourse = in.readByte() != 0;
        isDemo = in.readByte() != 0;
        isFromCourseCards = in.readByte() != 0;
    }

    /**
     * Writes the same fields the Parcel constructor reads, in the same order; the row-state fields
     * are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(courseId);
        dest.writeString(courseName);
        dest.writeString(moduleId);
        dest.writeString(moduleName);
        dest.writeString(sectionId);
        dest.writeString(sectionName);
        dest.writeString(secondCourseId);
        dest.writeString(clickTag);
        dest.writeString(rescheduleInfo);
        dest.writeString(filterId);
        dest.writeString(lessonId);
        dest.writeString(parentId);
        dest.writeString(parentType);
        dest.writeString(moduleType);
        // Flags follow all the strings, one byte each: 1 for true, 0 for false.
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (isPremium ? 1 : 0));
        dest.writeByte((byte) (isComingSoon ? 1 : 0));
        dest.writeByte((byte) (isSetReminderClicked ? 1 : 0));
        dest.writeByte((byte) (fromLessons ? 1 : 0));
        dest.writeByte((byte) (fromNonCourse ? 1 : 0));
        dest.writeByte((byte) (isDemo ? 1 : 0));
        dest.writeByte((byte) (isFromCourseCards ? 1 : 0));
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Android looks up CREATOR by name to rebuild bundles from a parcel and to make arrays of
     * them.
     */
    public static final Creator<SelvoLiaModuleBundle> CREATOR = new Creator<SelvoLiaModuleBundle>() {
        @Override public SelvoLiaModuleBundle createFromParcel(Parcel in) { return new SelvoLiaModuleBundle(in); }
        @Override public SelvoLiaModuleBundle[] newArray(int size) { return new SelvoLiaModuleBundle[size]; }
    };
}
