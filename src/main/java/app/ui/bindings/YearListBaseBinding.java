/*
 * Holds the views of one year's row of previous-year papers for data binding. The constructor
 * hands the binding component, root and local field count to ViewDataBinding and stores the six
 * views in final fields. Subclasses and callers can then reach the year label, progress bar,
 * show/hide icon, "view more" group, paper list and "load more" text directly.
 */
package app.ui.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base binding of one year of previous-year papers (item_pyp_individual_yearwise_target): the
 * year, its progress, the expandable list of papers and its "load more".
 */
public abstract class YearListBaseBinding extends androidx.databinding.ViewDataBinding {

    public final TextView loadMoreTV;
    public final ProgressBar progressBar;
    public final ImageView showHideIcon;
    public final Group viewMoreGroup;
    public final RecyclerView yearSublistRV;
    public final TextView yearTV;

    protected YearListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView loadMoreTV
        , ProgressBar progressBar
        , ImageView showHideIcon
        , Group viewMoreGroup
        , RecyclerView yearSublistRV
        , TextView yearTV
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loadMoreTV = loadMoreTV;
        this.progressBar = progressBar;
        this.showHideIcon = showHideIcon;
        this.viewMoreGroup = viewMoreGroup;
        this.yearSublistRV = yearSublistRV;
        this.yearTV = yearTV;
    }
}
