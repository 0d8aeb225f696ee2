/*
 * Lets the user pick one local video. initView sets up the toolbar and a three-column grid, then
 * asks AlbumMediaCollection to load media of type 1, with this activity as the callback.
 * onMediaLoaded replaces the list the adapter shares and refreshes the grid. A tap returns that
 * item's file path with RESULT_OK and closes the page.
 */
package com.ixrovio.album.video

import android.app.Activity
import android.content.Intent
import android.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.Album
import com.ixrovio.album.R
import com.ixrovio.album.adapter.VideoAdapter
import com.elralix.album.entity.MediaItem
import com.elralix.album.model.AlbumMediaCollection
import com.elralix.ui.base.BaseAppCompatActivity

/**
 * 视频选择：列出本机视频，点选一个后把它的路径带回
 */
class AlbumVideoActivity : BaseAppCompatActivity(), AlbumMediaCollection.AlbumMediaCallbacks {
    private val mediaCollection = AlbumMediaCollection()

    /**
     * The adapter is built on this same list, so each change here has to be followed by a notify
     * call on videoAdapter.
     */
    private val videos = ArrayList<MediaItem>()

    private lateinit var videoAdapter: VideoAdapter

    override fun getLayoutId(): Int = R.layout.album_activity_video

    override fun initView() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.album_ic_arrow_back)
        toolbar.setNavigationOnClickListener { exitWithAnimation() }
        val rlvVideoList = findViewById<RecyclerView>(R.id.rlvVideoList)
        rlvVideoList.layoutManager = GridLayoutManager(this, 3)
        videoAdapter = VideoAdapter(videos)
        rlvVideoList.adapter = videoAdapter
        videoAdapter.setOnItemClickListener { _, _, position ->
            val data = Intent()
            data.putExtra("extra_result_selection_path", videos[position].filePath)
            setResult(Activity.RESULT_OK, data)
            exitWithAnimation()
        }
        mediaCollection.attach(this, this)
        mediaCollection.loadMedia(Album(mediaType = 1))
    }

    override fun onMediaLoaded(items: ArrayList<MediaItem>) {
        videos.clear()
        videos.addAll(items)
        videoAdapter.notifyDataSetChanged()
    }

    /**
     * With no media the grid stays as it was, which is empty on the first load.
     */
    override fun onMediaEmpty() {
    }

    private fun exitWithAnimation() {
        finish()
        // Called right after finish, so this pair of animations plays as the page closes.
        overridePendingTransition(R.anim.album_activity_hold, R.anim.album_activity_up_close)
    }
}
