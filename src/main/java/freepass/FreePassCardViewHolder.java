/*
 * Keeps the free pass card's row view and the context it was built with; no data is bound here.
 */
package freepass;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Home's free pass card. */
public class FreePassCardViewHolder extends RecyclerView.ViewHolder {

    private final Context context;

    public FreePassCardViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }
}
