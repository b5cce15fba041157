/*
 * Click listener that either passes a photo and its position to an ItemAdapter callback (kind 0)
 * or makes a colour swatch the selected one (kind 1); the constructor used fixes both kind and the
 * payload type.
 */
package app.maps.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dallefen.haiker.model.Photo;

import kotlin.jvm.functions.Function2;

import app.dialogs.ColorSwatchAdapter;
import app.dialogs.ColorSwatchViewHolder;

public final class ItemClickHandler implements View.OnClickListener {
    public final int kind;
    public final RecyclerView.Adapter target;
    public final Object payload;
    public final int position;

    public ItemClickHandler(ItemAdapter itemAdapter, Photo photo, int i) {
        this.kind = 0;
        this.target = itemAdapter;
        this.payload = photo;
        this.position = i;
    }

    public ItemClickHandler(ColorSwatchAdapter colorSwatchAdapter, int i, ColorSwatchViewHolder viewHolder) {
        this.kind = 1;
        this.target = colorSwatchAdapter;
        this.position = i;
        this.payload = viewHolder;
    }

    @Override
    public final void onClick(View v) {
        int k = this.kind;
        switch (k) {
            case 0:
                ItemAdapter itemAdapter = (ItemAdapter) target;
                Photo photo = (Photo) payload;
                ((Function2) itemAdapter.callback).invoke(photo, position);
                break;
            default:
                ColorSwatchAdapter colorSwatchAdapter = (ColorSwatchAdapter) target;
                RecyclerView.ViewHolder vh = (ColorSwatchViewHolder) payload;
                // The previous selection is kept so that its swatch can be redrawn after the
                // change.
                int old = colorSwatchAdapter.selectedColor;
                colorSwatchAdapter.selectedColor = position;
                colorSwatchAdapter.listener.invoke(position);
                // Only the previous and the clicked swatches are redrawn, rather than the whole
                // list; the previous one is found by indexOf on colors.
                colorSwatchAdapter.notifyItemChanged(colorSwatchAdapter.colors.indexOf(Integer.valueOf(old)));
                // The holder's current adapter position identifies the clicked swatch to redraw.
                colorSwatchAdapter.notifyItemChanged(vh.getAdapterPosition());
                break;
        }
    }
}
