/*
 * Stand-in for VTM's Android SVG bitmap (org.mapsforge:vtm-android is not served): decode renders
 * an SVG stream with AndroidSVG at the size VTM's GraphicUtils.imageSize gives for the scale and
 * the forced width, height or percentage.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

import org.oscim.utils.GraphicUtils;

public class SvgBitmap extends BitmapImage {

    public SvgBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static Bitmap decode(InputStream inputStream, float scale, int width, int height, int percent) throws IOException {
        Picture picture;
        try {
            picture = SVG.getFromInputStream(inputStream).renderToPicture();
        } catch (SVGParseException e) {
            throw new IOException(e);
        }
        float[] size = GraphicUtils.imageSize(picture.getWidth(), picture.getHeight(), scale, width, height, percent);
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(size[0]), (int) Math.ceil(size[1]), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawPicture(picture, new RectF(0, 0, size[0], size[1]));
        return bitmap;
    }
}
