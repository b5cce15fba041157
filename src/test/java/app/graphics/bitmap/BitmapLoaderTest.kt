/*
 * Writes PNG files into a temporary directory and loads them through BitmapLoader to check density
 * scaling and the null result for undecodable data. Before loading, the loader is given a throwing
 * CanvasAdapter and a screen density of 320 dpi. A 10x20 image must come back as 20x40. A text
 * file named broken.png must give null once Robolectric's decoder is set to reject invalid data.
 */
package app.graphics.bitmap

import android.graphics.Bitmap
import java.io.File
import java.io.InputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.oscim.backend.CanvasAdapter
import org.oscim.theme.XmlThemeResourceProvider
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBitmapFactory

@RunWith(RobolectricTestRunner::class)
class BitmapLoaderTest {

    /** The loader only requires a platform adapter to be set; none of its methods are used. */
    private class Adapter : CanvasAdapter() {
        /**
         * Every factory method throws, so any unexpected call from the loader fails the test at
         * once.
         */
        override fun newCanvasImpl() = throw UnsupportedOperationException()
        override fun newPaintImpl() = throw UnsupportedOperationException()
        override fun newBitmapImpl(width: Int, height: Int, format: Int) = throw UnsupportedOperationException()
        override fun decodeBitmapImpl(input: InputStream) = throw UnsupportedOperationException()
        override fun decodeBitmapImpl(input: InputStream, width: Int, height: Int, percent: Int) = throw UnsupportedOperationException()
        override fun decodeSvgBitmapImpl(input: InputStream, width: Int, height: Int, percent: Int) = throw UnsupportedOperationException()
        override fun loadBitmapAssetImpl(path: String, src: String, provider: XmlThemeResourceProvider?, width: Int, height: Int, percent: Int) =
            throw UnsupportedOperationException()
    }

    @Test
    fun loadsAFileAndScalesItToTheScreenDensity() {
        // The directory sits under the JVM temp dir and is reused across runs; mkdirs simply
        // leaves an existing one in place.
        val dir = File(System.getProperty("java.io.tmpdir"), "bitmap-loader").apply { mkdirs() }
        File(dir, "icon.png").outputStream().use { Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Both static settings are made before loadBitmap, which reads them.
        BitmapLoader.graphicsFactory = Adapter()
        BitmapLoader.screenDpi = 320f

        val image = BitmapLoader.loadBitmap(0, 0, 100, dir.path, "file:icon.png")

        // 10x20 at 320 dpi becomes 20x40, a factor of 2 on each side.
        assertEquals(20, image.bitmap.width)
        assertEquals(40, image.bitmap.height)

        // A file that is no image gives null (as on a device: the host's decoder is told to refuse such data)
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        File(dir, "broken.png").writeText("not an image")
        assertNull(BitmapLoader.loadBitmap(0, 0, 100, dir.path, "file:broken.png"))
    }
}
