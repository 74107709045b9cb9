package dashboarditems;

/** An exam the student may follow: its id (the row's tag, opened on tap) and name. */
public class ExamDetailItem {
    public String id;
    public String name;

    public ExamDetailItem(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
