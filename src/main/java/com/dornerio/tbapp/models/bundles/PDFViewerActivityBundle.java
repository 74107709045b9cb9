/*
 * Carries what a PDF viewer needs to open a file, an absolute path, a display name and a Uri,
 * along with a select-page flag and the course id and name, between Android components as a
 * Parcelable. The six-argument constructor sets every field, and setters can change any of them
 * later. writeToParcel and the Parcel constructor hold the same field order, so a change to one
 * needs the same change to the other.
 */
package com.dornerio.tbapp.models.bundles;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

@Keep
public class PDFViewerActivityBundle implements Parcelable {
    private String absolutePath;
    private String pdfName;
    private Uri uri;
    private boolean openingFromSelectPage;
    private String courseId;
    private String courseName;

    /**
     * Takes every field at once; any of the object arguments may be null, since each is written
     * and read back as is.
     */
    public PDFViewerActivityBundle(String absolutePath, String pdfName, Uri uri, boolean openingFromSelectPage, String courseId, String courseName) {
        this.absolutePath = absolutePath;
        this.pdfName = pdfName;
        this.uri = uri;
        this.openingFromSelectPage = openingFromSelectPage;
        this.courseId = courseId;
        this.courseName = courseName;
    }

    public String getAbsolutePath() { return absolutePath; }

    public void setAbsolutePath(String absolutePath) { this.absolutePath = absolutePath; }

    public String getPdfName() { return pdfName; }

    public void setPdfName(String pdfName) { this.pdfName = pdfName; }

    public Uri getUri() { return uri; }

    public void setUri(Uri uri) { this.uri = uri; }

    public boolean getOpeningFromSelectPage() { return openingFromSelectPage; }

    public void setOpeningFromSelectPage(boolean openingFromSelectPage) { this.openingFromSelectPage = openingFromSelectPage; }

    public String getCourseId() { return courseId; }

    public void setCourseId(String courseId) { this.courseId = courseId; }

    public String getCourseName() { return courseName; }

    public void setCourseName(String courseName) { this.courseName = courseName; }

    /**
     * Reads two strings, the Uri, the flag byte, then two strings, the same order writeToParcel
     * writes them.
     */
    protected PDFViewerActivityBundle(Parcel in) {
        absolutePath = in.readString();
        pdfName = in.readString();
        // Uri's class loader lets the framework find the Uri's own creator; a null written by
        // writeParcelable reads back as null.
        uri = in.readParcelable(Uri.class.getClassLoader());
        // The flag travels as one byte; any nonzero byte reads as true.
        openingFromSelectPage = in.readByte() != 0;
        courseId = in.readString();
        courseName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(absolutePath);
        dest.writeString(pdfName);
        // Passes the same flags on, so the Uri is written under the same rules as its container.
        dest.writeParcelable(uri, flags);
        dest.writeByte((byte) (openingFromSelectPage ? 1 : 0));
        dest.writeString(courseId);
        dest.writeString(courseName);
    }

    @Override
    public int describeContents() { return 0; }

    /**
     * Android looks up CREATOR by name to rebuild the bundle from a parcel and to make typed
     * arrays.
     */
    public static final Creator<PDFViewerActivityBundle> CREATOR = new Creator<PDFViewerActivityBundle>() {
        @Override public PDFViewerActivityBundle createFromParcel(Parcel in) { return new PDFViewerActivityBundle(in); }
        @Override public PDFViewerActivityBundle[] newArray(int size) { return new PDFViewerActivityBundle[size]; }
    };
}
