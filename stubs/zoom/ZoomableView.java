/* Stands in for a zoomable image view's attacher (its library is not served): a drawing matrix within a maximum scale. */
package zoom;

import android.graphics.Matrix;
import android.widget.ImageView;

public class ZoomableView {
    public final ImageView view;
    public final Matrix drawMatrix = new Matrix();
    public float maxScale = 3f;

    public ZoomableView(ImageView view) {
        this.view = view;
    }

    public float getScale() {
        float[] values = new float[9];
        drawMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public void applyMatrix() {
        view.setScaleType(ImageView.ScaleType.MATRIX);
        view.setImageMatrix(drawMatrix);
    }
}
