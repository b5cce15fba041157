/*
 * Click listener that passes its photo to the owning ItemAdapter's callback as a one-argument
 * function; both kind branches do the same thing, so kind does not change the result.
 */
package app.maps.ui;

import android.view.View;

import com.dallefen.haiker.model.Photo;

import kotlin.jvm.functions.Function1;

public final class PhotoClickHandler implements View.OnClickListener {
    public final int kind;
    public final ItemAdapter owner;

    public final Photo photo;

    public PhotoClickHandler(ItemAdapter owner, Photo photo, int i) {
        this.kind = i;
        this.owner = owner;
        this.photo = photo;
    }

    @Override
    public final void onClick(View v) {
        int k = this.kind;
        switch (k) {
            case 0:
                ((Function1) owner.callback).invoke(photo);
                break;
            default:
                ((Function1) owner.callback).invoke(photo);
                break;
        }
    }
}
