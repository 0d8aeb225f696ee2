/*
 * Loads the media of one album through a cursor loader, filters it and fills in pixel sizes before
 * passing the list to a callback. loadMedia packs the album into a Bundle and restarts loader 2.
 * onCreateLoader reads the album back and stores its mediaType, which later decides how
 * buildMediaItems treats each row. Video rows are kept when their length is 2 to 60 seconds and
 * the path is non-empty; their sizes are read afterwards with MediaMetadataRetriever. Image rows
 * take their size from the cursor or from the decoded file header, and are dropped if the file is
 * missing, empty or a .gif. release destroys the loader and drops the callback.
 */
package com.elralix.album.model

import android.content.Context
import android.database.Cursor
import android.graphics.BitmapFactory
import android.media.MediaMetadataRetriever
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.Album
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.album.entity.MediaItem
import java.io.File
import java.lang.ref.WeakReference
import unnamed.AlbumMediaLoader
import unnamed.AlbumMediaVideoLoader

class AlbumMediaCollection : LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Differs from AlbumCollection's id 1, so both collections can share one activity's
     * LoaderManager.
     */
    private val loaderId = 2
    /**
     * Written by loadMedia and read back by onCreateLoader; both must use this same key.
     */
    val albumArgKey = "args_album"

    private var contextRef: WeakReference<Context>? = null
    private var loaderManager: LoaderManager? = null
    private var callbacks: AlbumMediaCallbacks? = null

    /**
     * Inclusive bounds in whole seconds, used by isValidVideo.
     */
    private val maxDuration = 60
    private val minDuration = 2

    /**
     * Set in onCreateLoader before any cursor is delivered. Any value above 0 selects the video
     * loader and the video branch in buildMediaItems.
     */
    var mediaType = 0

    init {
        AppMethodBeat.i(32456)
        AppMethodBeat.o(32456)
    }

    /**
     * 绑定
     */
    fun attach(activity: FragmentActivity, callbacks: AlbumMediaCallbacks) {
        AppMethodBeat.i(32447)
        this.contextRef = WeakReference(activity)
        this.loaderManager = activity.supportLoaderManager
        this.callbacks = callbacks
        AppMethodBeat.o(32447)
    }

    /**
     * 加载媒体
     */
    fun loadMedia(album: Album) {
        AppMethodBeat.i(32448)
        val args = Bundle()
        args.putParcelable(albumArgKey, album)
        // restartLoader discards any running loader with this id, so switching albums always runs
        // a new query instead of returning the previous album's cursor.
        loaderManager?.restartLoader(loaderId, args, this)
        AppMethodBeat.o(32448)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        AppMethodBeat.i(32449)
        val context: Context? = contextRef?.get()
        val album = args?.getParcelable<Album>(albumArgKey)
        mediaType = album?.mediaType!!

        // The video loader is not given the album, so every positive mediaType loads the same
        // video query; only the image loader is scoped to the album.
        var loader = if (mediaType > 0) AlbumMediaVideoLoader.newInstance(context!!) else AlbumMediaLoader.newInstance(context!!, album)
        AppMethodBeat.o(32449)
        return loader
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        AppMethodBeat.i(32451)
        buildMediaItems(loader, data)
        AppMethodBeat.o(32451)
    }

    fun buildMediaItems(loader: Loader<Cursor>, data: Cursor) {
        AppMethodBeat.i(32450)
        contextRef?.get() ?: run {
            AppMethodBeat.o(32450)
            return
        }

        val items = arrayListOf<MediaItem>()
        data.run {
            while (moveToNext()) {
                val item = MediaItem()
                item.id = getString(getColumnIndex("_id"))
                item.filePath = getString(getColumnIndex("_data"))
                if (mediaType > 0) {
                    item.duration = getLong(getColumnIndex("duration"))
                    // Duration is in milliseconds and is truncated to seconds. For example, 1999
                    // ms gives 1 and is rejected, 60999 ms gives 60 and is kept, and 61000 ms
                    // gives 61 and is rejected.
                    if (isValidVideo(item.duration, item.filePath)) {
                        items.add(item)
                    }
                } else {
                    val height = getInt(getColumnIndex("height"))
                    val width = getInt(getColumnIndex("width"))
                    // A zero in either column means the size is read from the file header instead.
                    if (height == 0 || width == 0) {
                        fillImageSize(item)
                    } else {
                        item.height = height
                        item.width = width
                    }

                    // The size is filled before this check, so fillImageSize can run on a file
                    // that is then dropped.
                    if (!isInvalidFile(item.filePath)) {
                        items.add(item)
                    }
                }
            }
        }

        // Sizes are read only after filtering, so metadata is opened only for videos that passed
        // the duration check.
        if (mediaType > 0) {
            fillVideoSize(items)
        }

        callbacks?.onMediaLoaded(items)
        AppMethodBeat.o(32450)
    }

    private fun fillImageSize(item: MediaItem) {
        AppMethodBeat.i(32452)
        val options = BitmapFactory.Options()
        // Only the dimensions are decoded, not the pixels. If decoding fails, BitmapFactory
        // reports -1 for both values.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(File(item.filePath).absolutePath, options)
        item.height = options.outHeight
        item.width = options.outWidth
        AppMethodBeat.o(32452)
    }

    private fun fillVideoSize(list: ArrayList<MediaItem>) {
        AppMethodBeat.i(32453)
        list.forEach {
            // A new retriever for each file, released once its metadata is read.
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(it.filePath)
                it.rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION)
                // A 90 or 270 rotation swaps the stored dimensions to the displayed orientation.
                // For example, a 1920x1080 stream with rotation 90 is stored as width 1080 and
                // height 1920.
                if (isRotated(it.rotation)) {
                    it.width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
                    it.height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
                } else {
                    it.width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
                    it.height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
                }
            } catch (e: Exception) {
                // leave the size unset when the metadata can't be read
            } finally {
                try {
                    retriever.release()
                } catch (e: Exception) {
                    // nothing more to free
                }
            }
        }
        AppMethodBeat.o(32453)
    }

    private fun isRotated(rotation: String?): Boolean {
        AppMethodBeat.i(32454)
        val result = rotation!!.contains("90") || rotation.contains("270") ;
        AppMethodBeat.o(32454)
        return result
    }

    private fun isValidVideo(duration: Long, filePath: String): Boolean {
        AppMethodBeat.i(32455)
        // Integer division drops the remaining milliseconds.
        val seconds = duration / 1000
        val result = (seconds in minDuration..maxDuration) && !TextUtils.isEmpty(filePath)
        AppMethodBeat.o(32455)
        return result
    }

    private fun isInvalidFile(filePath: String): Boolean {
        AppMethodBeat.i(32454)
        // Starts as invalid, so an exception while inspecting the file leaves the item excluded.
        var result = true
        try {
            val file = File(filePath)
            // The .gif match is case-sensitive, so a path ending in ".GIF" is kept.
            result = !file.exists() || file.length() <= 0 || filePath.endsWith(".gif")
        } catch (e: Exception) {
            // treat the file as invalid
        }
        AppMethodBeat.o(32454)
        return result
    }

    fun release() {
        AppMethodBeat.i(32456)
        if (loaderManager != null) {
            // After this, no further onLoadFinished arrives for this loader. Clearing callbacks
            // also drops any result delivered after release.
            loaderManager?.destroyLoader(loaderId)
        }
        this.callbacks = null
        AppMethodBeat.o(32456)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        AppMethodBeat.i(32457)
        //do nothing
        AppMethodBeat.o(32457)
    }

    /**
     * Implemented by the caller passed to attach; onMediaLoaded receives the filtered list with
     * sizes filled in.
     */
    interface AlbumMediaCallbacks {
        fun onMediaLoaded(items: ArrayList<MediaItem>)
        fun onMediaEmpty()
    }
}
