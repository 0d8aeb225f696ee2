package com.elralix.verification.video

import android.content.Context
import java.io.File

/**
 * A new file for a recorded verification video, in the app's cache folder.
 */
fun Context.createVideoFile(): File {
    val dir = File(cacheDir, "verify_video")
    if (!dir.exists()) {
        dir.mkdirs()
    }
    return File(dir, "verify_${System.currentTimeMillis()}.mp4")
}

/**
 * Deletes a recorded video; a null or empty path deletes nothing.
 */
fun deleteVideoFile(path: String?) {
    if (!path.isNullOrEmpty()) {
        File(path).delete()
    }
}

/**
 * The file's extension with its dot, such as ".mp4"; empty when the name has none.
 */
val File.fileExtension: String
    get() = if (extension.isEmpty()) "" else ".$extension"
