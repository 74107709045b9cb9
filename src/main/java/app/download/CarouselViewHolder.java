/*
 * Sets up a row whose root view is itself a RecyclerView so that its items are laid out by a
 * horizontal linear layout manager, which is not reversed.
 */
package app.download;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dornerio.tbapp.models.misc.ProductBundle;

import java.util.ArrayList;
import java.util.HashMap;

public class CarouselViewHolder  extends RecyclerView.ViewHolder {

    public CarouselViewHolder(View itemView) {
        super(itemView);
    }

    public void setupHorizontalLayout(ArrayList<Object> objects, HashMap<String,ProductBundle> productResModels){
        // The item view must be a RecyclerView, because any other view makes this cast throw
        // ClassCastException.
        RecyclerView carousel = (RecyclerView) itemView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(carousel.getContext(),LinearLayoutManager.HORIZONTAL,false);
        carousel.setLayoutManager(layoutManager);
    }
}
