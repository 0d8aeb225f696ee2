/*
 * Shows the device's albums and hands the one the user taps back to the caller. initView binds the
 * adapter to the activity's own albums list, registers this activity as the AlbumCollection
 * callbacks and starts loading. onAlbumsLoaded then refills that same list in place and notifies
 * the adapter. A tap puts the Album under "args_album", sets RESULT_OK and finishes with the
 * slide-out animation.
 */
package com.ixrovio.album.photos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.Album
import com.ixrovio.album.R
import com.ixrovio.album.adapter.AlbumAdapter
import com.elralix.album.model.AlbumCollection
import com.elralix.ui.base.BaseAppCompatActivity
import kotlinx.android.synthetic.main.album_activity_album.*

class AlbumActivity : BaseAppCompatActivity(), AlbumCollection.AlbumCallbacks {
    private val albumCollection = AlbumCollection()

    private lateinit var albums: ArrayList<Album>

    private lateinit var albumAdapter: AlbumAdapter

    override fun getLayoutId(): Int = R.layout.album_activity_album

    override fun initView() {
        toolbar.setNavigationIcon(R.drawable.album_ic_arrow_back)
        toolbar.setNavigationOnClickListener { exitWithAnimation() }
        albums = arrayListOf()
        // The adapter wraps this same list instance, so onAlbumsLoaded must update it in place
        // rather than reassign albums.
        albumAdapter = AlbumAdapter(albums)
        rlvAlbumList.adapter = albumAdapter
        albumAdapter.setOnItemClickListener { adapter, _, position ->
            val album = adapter.data[position] as Album
            val bundle = Bundle()
            bundle.putParcelable("args_album", album)
            val intent = Intent()
            intent.putExtras(bundle)
            setResult(Activity.RESULT_OK, intent)
            exitWithAnimation()
        }

        // Results of loadAlbums arrive through this activity's AlbumCallbacks methods, registered
        // here just before loading.
        albumCollection.attach(this, this)
        albumCollection.loadAlbums()
    }

    override fun onAlbumsLoaded(albums: ArrayList<Album>) {
        // An empty result returns early and keeps whatever albums are already shown.
        if (albums.isEmpty()) {
            return
        }

        if (!this.albums.isEmpty()) {
            this.albums.clear()
        }
        this.albums.addAll(albums)
        albumAdapter.notifyDataSetChanged()
    }

    override fun onEmpty() {
    }

    private fun exitWithAnimation() {
        finish()
        overridePendingTransition(R.anim.album_activity_hold, R.anim.album_activity_out_to_left)
    }
}
