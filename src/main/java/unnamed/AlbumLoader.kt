/*
 * Folds the MediaStore image rows, which the superclass query returns newest first, into one
 * MatrixCursor row per bucket.
 */
package unnamed

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.provider.MediaStore
import androidx.loader.content.CursorLoader

/**
 * Loads the image albums: one row per bucket (bucket_id, _data of its newest image,
 * bucket_display_name, count), newest first.
 */
class AlbumLoader private constructor(context: Context) : CursorLoader(
    context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    arrayOf("bucket_id", "_data", "bucket_display_name"), null, null, "date_modified DESC"
) {
    override fun loadInBackground(): Cursor {
        val albums = MatrixCursor(arrayOf("bucket_id", "_data", "bucket_display_name", "count"))
        val rows = LinkedHashMap<String, Array<Any?>>()
        super.loadInBackground()?.use {
            while (it.moveToNext()) {
                val id = it.getString(0) ?: continue
                // The first row seen for a bucket is its newest image, so that path becomes the
                // cover; three images in bucket b give one row (b, newest path, name, 3).
                val row = rows.getOrPut(id) { arrayOf(id, it.getString(1), it.getString(2), 0L) }
                row[3] = row[3] as Long + 1
            }
        }
        rows.values.forEach { albums.addRow(it) }
        return albums
    }

    companion object {
        fun newInstance(context: Context) = AlbumLoader(context)
    }
}
