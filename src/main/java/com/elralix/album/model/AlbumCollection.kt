/*
 * Loads the device's album list through a cursor loader and hands it to a caller-supplied
 * callback. attach must run first: it stores the activity weakly, along with its LoaderManager and
 * the callback. loadAlbums then starts loader 1, whose onCreateLoader builds an AlbumLoader from
 * that context. When the cursor arrives, onLoadFinished passes it to buildAlbums, which turns each
 * row into an Album and delivers the whole list to onAlbumsLoaded.
 */
package com.elralix.album.model

import android.content.Context
import android.database.Cursor
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import com.Album
import com.bx.soraka.trace.core.AppMethodBeat
import unnamed.AlbumLoader
import java.lang.ref.WeakReference

class AlbumCollection : LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Identifies this loader inside the activity's LoaderManager, so repeated loadAlbums calls
     * find and reuse the same loader.
     */
    private val loaderId = 1
    /**
     * Held weakly so this object does not keep the activity alive; onCreateLoader and buildAlbums
     * both read it.
     */
    private var contextRef: WeakReference<Context>? = null
    private var loaderManager: LoaderManager? = null

    private var callbacks: AlbumCallbacks? = null

    init {
        AppMethodBeat.i(32442)
        AppMethodBeat.o(32442)
    }

    /**
     * 绑定
     */
    fun attach(activity: AppCompatActivity, callbacks: AlbumCallbacks) {
        AppMethodBeat.i(32441)
        this.contextRef = WeakReference(activity)
        this.loaderManager = activity.supportLoaderManager
        this.callbacks = callbacks
        AppMethodBeat.o(32441)
    }

    /**
     * load
     */
    fun loadAlbums() {
        AppMethodBeat.i(32442)
        // initLoader reuses an existing loader with this id and its last result instead of
        // querying again. Before attach, the manager is null and nothing is loaded.
        loaderManager?.initLoader(loaderId, null, this)
        AppMethodBeat.o(32442)
    }

    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        AppMethodBeat.i(32443)
        // The activity must still be alive here, otherwise the non-null assertion throws.
        var loader = AlbumLoader.newInstance(contextRef?.get()!!)
        AppMethodBeat.o(32443)
        return loader
    }

    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor) {
        AppMethodBeat.i(32445)
        buildAlbums(loader, data)
        AppMethodBeat.o(32445)
    }

    /**
     * 解析相册
     */
    fun buildAlbums(loader: Loader<Cursor>, data: Cursor) {
        AppMethodBeat.i(32444)
        // If the activity has been collected, no callback is made; the matching AppMethodBeat.o
        // runs before the early return, so every exit pairs with the i call.
        contextRef?.get() ?: run {
            AppMethodBeat.o(32444)
            return
        }
        val albums = arrayListOf<Album>()
        data.run {
            try {
                while (moveToNext()) {
                    val album = Album()
                    // A cursor has a fixed set of columns, so if bucket_id is absent every row is
                    // skipped and an empty list is delivered.
                    val columnIndex: Int = getColumnIndex("bucket_id")
                    if (columnIndex != -1) {
                        album.id = getString(columnIndex)
                        album.coverPath = getString(getColumnIndex("_data"))
                        album.mDisplayName = getString(getColumnIndex("bucket_display_name"))
                        album.count = getLong(getColumnIndex("count"))
                        albums.add(album)
                    }
                }
            } catch (exception: Exception) {
                // keep the albums read so far
            }
        }

        // An empty cursor still reaches this call, with an empty list; with no callback attached,
        // the result is dropped.
        callbacks?.onAlbumsLoaded(albums)
        AppMethodBeat.o(32444)
    }

    override fun onLoaderReset(loader: Loader<Cursor>) {
        AppMethodBeat.i(32446)
        // do nothing here
        AppMethodBeat.o(32446)
    }

    /**
     * Implemented by the screen that calls attach; it receives the finished album list on the
     * loader's delivery thread.
     */
    interface AlbumCallbacks {
        fun onAlbumsLoaded(albums: ArrayList<Album>)
        fun onEmpty()
    }
}
