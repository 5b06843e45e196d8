/*
 * Writes a 40×20 JPEG with ImageIO, tags it with an EXIF orientation, runs ExifRotationCoroutine
 * with an ImageLoader, and compares the size of the resulting bitmap. Quarter turns must swap
 * width and height; 180° and normal must keep 40×20.
 */
package app.image

import android.media.ExifInterface
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
class ExifRotationCoroutineTest {
    @get:Rule
    val folder = TemporaryFolder()

    private fun photo(orientation: Int): File {
        // The file name includes the orientation because TemporaryFolder.newFile throws when the
        // name already exists, so each orientation can be used once per test.
        val file = folder.newFile("photo$orientation.jpg")
        ImageIO.write(BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", file)
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_ORIENTATION, orientation.toString())
            // saveAttributes rewrites the file with the new tag, so the decoder sees the
            // orientation.
            saveAttributes()
        }
        return file
    }

    private fun size(orientation: Int): Pair<Int, Int> =
        ExifRotationCoroutine(photo(orientation), ImageLoader())()!!.let { it.width to it.height }

    @Test
    fun quarterTurnsSwapWidthAndHeight() {
        // Worked example: a 40×20 image turned 90° or 270° becomes 20×40.
        assertEquals(20 to 40, size(ExifInterface.ORIENTATION_ROTATE_90))
        assertEquals(20 to 40, size(ExifInterface.ORIENTATION_ROTATE_270))
    }

    @Test
    fun otherOrientationsKeepTheDecodedSize() {
        assertEquals(40 to 20, size(ExifInterface.ORIENTATION_ROTATE_180))
        assertEquals(40 to 20, size(ExifInterface.ORIENTATION_NORMAL))
    }
}
