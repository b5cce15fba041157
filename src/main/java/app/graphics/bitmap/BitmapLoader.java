/*
 * Loads images for the renderer from the file system or the app assets, decoding SVG through
 * SvgBitmap and raster images through BitmapFactory, then sizes them for the screen density. Every
 * loading and pool method first requires the static graphicsFactory to be non-null, so it must be
 * assigned before any of them runs. screenDpi and scaleH feed getScale, which both decode paths
 * share. openFile and openAsset give null when a resource is not found, which lets loadBitmap try
 * one source after another.
 */
package app.graphics.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import graphics.BitmapImage;
import graphics.SvgBitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Objects;
import java.util.logging.Logger;

import org.oscim.backend.AssetAdapter;
import org.oscim.backend.CanvasAdapter;
import org.oscim.backend.Platform;
import org.oscim.renderer.bucket.TextureItem.TexturePool;
import org.oscim.utils.GraphicUtils;

import render.RenderPool;

public abstract class BitmapLoader {
    /**
     * While this is null, every loader and pool method throws NullPointerException from
     * requireNonNull.
     */
    public static CanvasAdapter graphicsFactory = null;
    public static final Logger logger = Logger.getLogger(BitmapLoader.class.getName());
    /**
     * Density in dots per inch; 160 is the baseline at which getScale returns 1.
     */
    public static float screenDpi = 160.0F;
    public static Platform platform = Platform.UNKNOWN;
    /**
     * Of these four constants, only scaleH enters getScale.
     */
    public static final float scaleE = 1.0F;
    public static final float scaleF = 1.0F;
    public static final float scaleG = 1.0F;
    public static final float scaleH = 1.0F;

    public static SvgBitmap decodeSvg(InputStream inputStream, int forceScaleWidth, int forceScaleHeight, int maxScaleSize) throws IOException {
        Objects.requireNonNull(graphicsFactory);
        Bitmap bitmap;
        // The lock is a string literal, and literals are interned, so any code synchronizing on
        // the same literal shares this lock and SVG decodes through here never overlap.
        synchronized ("1.4") {
            bitmap = SvgBitmap.decode(inputStream,
                    getScale(), forceScaleWidth, forceScaleHeight, maxScaleSize);
        }
        return new SvgBitmap(bitmap);
    }

    public static File resolveFile(String parent, String resource) {
        // A resource that starts with the separator is absolute and ignores parent; an empty
        // resource throws StringIndexOutOfBoundsException from charAt(0).
        if (resource.charAt(0) == File.separatorChar) {
            return new File(resource);
        }
        return new File(parent, resource);
    }

    /**
     * Returns null for a null or empty path, when no source opens and when a raster image does not
     * decode; the forced width, forced height and maxScaleSize are passed on to whichever decoder
     * is chosen.
     */
    public static BitmapImage loadBitmap(int forceScaleWidth, int forceScaleHeight, int maxScaleSize, String rootPath, String resourcePath) throws IOException {
        Objects.requireNonNull(graphicsFactory);
        if (resourcePath != null && !resourcePath.isEmpty()) {
            InputStream inputStream = null;

            // "assets:" and "file:" pick the source; without a prefix the file system is tried before the assets
            if (resourcePath.startsWith("assets:")) {
                // Strips the seven-character "assets:" prefix; the later steps and the SVG check
                // work on the stripped path.
                resourcePath = resourcePath.substring(7);
                inputStream = openAsset(rootPath, resourcePath);
            } else if (resourcePath.startsWith("file:")) {
                resourcePath = resourcePath.substring(5);
                inputStream = openFile(rootPath, resourcePath);
            } else {
                inputStream = openFile(rootPath, resourcePath);

                if (inputStream == null) {
                    inputStream = openAsset(rootPath, resourcePath);
                }
            }

            // Last fallback for every prefix: the asset path without rootPath, so root "themes"
            // and "icon.png" first try "themes/icon.png", then "icon.png".
            if (inputStream == null) {
                inputStream = openAsset("", resourcePath);
            }

            if (inputStream == null) {
                logger.severe("invalid resource: " + resourcePath);
                return null;
            }

            BitmapImage result;

            // The extension check ignores case, so "ICON.SVG" also takes the SVG route.
            if (resourcePath.toLowerCase(Locale.ENGLISH).endsWith(".svg")) {
                result = decodeSvg(inputStream, forceScaleWidth, forceScaleHeight, maxScaleSize);
            } else {
                Objects.requireNonNull(graphicsFactory);
                result = new BitmapImage();
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap == null) {
                    inputStream.close();
                    return null;
                }
                // GLUtils throws IllegalArgumentException for a bitmap whose config has no OpenGL
                // ES type, and the catch answers that with an immutable ARGB_8888 copy.
                try {
                    GLUtils.getType(bitmap);
                    // Check bitmap is in a internal format for OpenGL
                    GLUtils.getInternalFormat(bitmap);

                } catch (IllegalArgumentException e) {
                    // Convert to internal OpenGL ES format
                    bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                }
                result.bitmap = bitmap;
                float[] size = GraphicUtils.imageSize(result.bitmap.getWidth(), result.bitmap.getHeight(), getScale(), forceScaleWidth, forceScaleHeight, maxScaleSize);

                // The float sizes are truncated to int, and a scaled copy is made only when either
                // side differs, so a bitmap that is already at the target size is kept as is.
                int widthInt = (int) size[0];
                int heightInt = (int) size[1];
                if (result.bitmap.getWidth() != widthInt
                        || result.bitmap.getHeight() != heightInt) {

                    result.bitmap = Bitmap.createScaledBitmap(result.bitmap,
                            widthInt,
                            heightInt,
                            true);
                }
            }

            inputStream.close();
            return result;
        }

        return null;
    }


    public static float getScale() {
        // At 320 dpi this gives 2.0 and at 160 dpi 1.0, because scaleH is 1.
        return (screenDpi / 160.0f) * scaleH;
    }

    public static InputStream openAsset(String rootPath, String resourcePath) {
        // A null or empty rootPath gives the bare resourcePath; otherwise "maps" and "a.png"
        // become "maps/a.png" with the platform separator.
        String resource = (rootPath == null || rootPath.isEmpty() ? "" : rootPath + File.separatorChar) + resourcePath;
        return AssetAdapter.readFileAsStream(resource);
    }

    /**
     * Tries rootPath with resourcePath first; if that file is missing and the path starts with the
     * separator, it retries with the separator removed, so "/a.png" under root "r" falls back to
     * "r/a.png". An existing path that is a directory or unreadable gives null.
     */
    public static FileInputStream openFile(String rootPath, String resourcePath) throws FileNotFoundException {
        File file = resolveFile(rootPath, resourcePath);
        if (!file.exists()) {
            if (resourcePath.length() > 0 && resourcePath.charAt(0) == File.separatorChar) {
                file = resolveFile(rootPath, resourcePath.substring(1));
            }
            if (!file.exists()) {
                file = null;
            }
        } else if (!file.isFile() || !file.canRead()) {
            file = null;
        }
        if (file != null) {
            return new FileInputStream(file);
        }

        return null;
    }

    public static BitmapImage createBitmap(int width, int height) {
        Objects.requireNonNull(graphicsFactory);
        BitmapImage result = new BitmapImage();
        // Blank mutable ARGB_8888 bitmap of the given size; no density scaling is applied.
        result.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        return result;
    }

    public static RenderPool createRenderPool() {
        Objects.requireNonNull(graphicsFactory);
        return new RenderPool(2);
    }

    public static TexturePool createTexturePool() {
        Objects.requireNonNull(graphicsFactory);
        return new TexturePool(6);
    }

}
