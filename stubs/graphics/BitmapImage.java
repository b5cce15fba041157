/*
 * Stand-in for VTM's Android bitmap wrapper, org.oscim.android.canvas.AndroidBitmap
 * (org.mapsforge:vtm-android is not served): it carries the android.graphics.Bitmap that
 * app.graphics.BitmapLoader decodes or creates, or that a marker symbol shows, as VTM's Bitmap.
 * Without a GL surface here, uploading to a texture is not possible.
 */
package graphics;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapImage implements org.oscim.backend.canvas.Bitmap {
    public Bitmap bitmap;

    public BitmapImage() {
    }

    public BitmapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void recycle() {
        bitmap.recycle();
    }

    @Override
    public int[] getPixels() {
        int[] pixels = new int[getWidth() * getHeight()];
        bitmap.getPixels(pixels, 0, getWidth(), 0, 0, getWidth(), getHeight());
        return pixels;
    }

    @Override
    public void eraseColor(int color) {
        bitmap.eraseColor(color);
    }

    @Override
    public void uploadToTexture(boolean replace) {
        throw new UnsupportedOperationException("No GL surface");
    }

    @Override
    public boolean isValid() {
        return bitmap != null && !bitmap.isRecycled();
    }

    @Override
    public byte[] getPngEncodedData() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Override
    public void scaleTo(int width, int height) {
        if (getWidth() != width || getHeight() != height) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
    }
}
