/*
 * Stand-in for VTM's Android bitmap wrapper (org.mapsforge:vtm-android is not served): it carries
 * the android.graphics.Bitmap that app.graphics.BitmapLoader decodes or creates.
 */
package graphics;

import android.graphics.Bitmap;

public class BitmapImage {
    public Bitmap bitmap;
}
