/*
 * Reports an image's display width and height by reading its EXIF orientation and swapping the
 * decoded outWidth and outHeight for quarter-turn orientations. getImageSize calls
 * getExifOrientation, and the options passed in must already hold the decoded bounds.
 */
package net.lanrorel.mojito.tools

import android.graphics.BitmapFactory
import androidx.exifinterface.media.ExifInterface
import com.bx.soraka.trace.core.AppMethodBeat

class BitmapUtil {
    companion object {
        fun getExifOrientation (sourcePath: String): Int {
            AppMethodBeat.i(85003)
            // A missing or unreadable file yields 0, the same as an absent tag, so getImageSize
            // leaves the size unswapped.
            val orientation = try {
                val exifInterface = ExifInterface(sourcePath)
                exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)
            } catch (e: Exception) {
                0
            }
            AppMethodBeat.o(85003)
            return orientation
        }

        fun getImageSize (sourcePath: String, option: BitmapFactory.Options): Array<Int> {
            AppMethodBeat.i(85006)
            val orientation = getExifOrientation(sourcePath)
            val result = when (orientation) {
                // Example: a 4000x3000 decode tagged ROTATE_90 returns [3000, 4000].
                ExifInterface.ORIENTATION_TRANSPOSE, ExifInterface.ORIENTATION_ROTATE_90 -> {
                    arrayOf(option.outHeight, option.outWidth)
                }
                ExifInterface.ORIENTATION_TRANSVERSE, ExifInterface.ORIENTATION_ROTATE_270 -> {
                    arrayOf(option.outHeight, option.outWidth)
                }
                else -> {
                    arrayOf(option.outWidth, option.outHeight)
                }
            }
            AppMethodBeat.o(85006)
            return result
        }
    }
}
