/*
 * Holds the views of a section title row for data binding. The constructor passes the binding
 * component, root and local field count to ViewDataBinding and keeps the live tag, title and "view
 * all" views as final fields.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

/** Base binding of a section title row (exam_item_section_title): title, live tag, "view all". */
public abstract class SectionBaseBinding extends androidx.databinding.ViewDataBinding {

    public final View includeLiveTag;
    public final TextView sectionTitleTv;
    public final AppCompatTextView viewAllTv;

    protected SectionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View includeLiveTag
        , TextView sectionTitleTv
        , AppCompatTextView viewAllTv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.includeLiveTag = includeLiveTag;
        this.sectionTitleTv = sectionTitleTv;
        this.viewAllTv = viewAllTv;
    }
}
