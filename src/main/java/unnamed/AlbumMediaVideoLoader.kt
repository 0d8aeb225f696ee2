/*
 * Queries the id, path and duration of every external video, newest first by modification date;
 * outside code can only build it through newInstance.
 */
package unnamed

import android.content.Context
import android.provider.MediaStore
import androidx.loader.content.CursorLoader

/**
 * Loads every video with its duration, newest first.
 */
class AlbumMediaVideoLoader private constructor(context: Context) : CursorLoader(
    context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
    arrayOf("_id", "_data", "duration"), null, null, "date_modified DESC"
) {
    companion object {
        fun newInstance(context: Context) = AlbumMediaVideoLoader(context)
    }
}
