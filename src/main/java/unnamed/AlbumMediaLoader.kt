package unnamed

import android.content.Context
import android.provider.MediaStore
import androidx.loader.content.CursorLoader
import com.Album

/**
 * Loads the images of one album (all images when the album has no id), newest first.
 */
class AlbumMediaLoader private constructor(context: Context, selection: String?, args: Array<String>?) : CursorLoader(
    context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
    arrayOf("_id", "_data", "width", "height"), selection, args, "date_modified DESC"
) {
    companion object {
        fun newInstance(context: Context, album: Album): AlbumMediaLoader {
            val id = album.id
            return if (id.isNullOrEmpty()) AlbumMediaLoader(context, null, null)
            else AlbumMediaLoader(context, "bucket_id=?", arrayOf(id))
        }
    }
}
