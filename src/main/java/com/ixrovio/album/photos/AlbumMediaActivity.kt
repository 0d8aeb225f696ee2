/*
 * Lets the user pick images from an album, shown by an AlbumMediaFragment in ffAlbumMedia and
 * starting from a default Album(). The selection lives in the ImageSelectedCollection singleton,
 * which drives the bottom bar, the button states and labels, and the final result. The album
 * picker and the preview are started through AlbumMediaNavigator and answered in onActivityResult.
 * An album reply swaps in a new fragment, and a preview reply either applies the selection or
 * refreshes the fragment. Applying either routes to "/moments/publishImage" with the topicId or
 * returns the selected file paths, and then finishes.
 */
package com.ixrovio.album.photos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.Album
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.album.AlbumMediaNavigator
import com.ixrovio.album.R
import com.ixrovio.album.model.ImageSelectedCollection
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.util.ActivityUtils
import com.velvatra.tracker.YppTracker
import kotlinx.android.synthetic.main.album_activity_album_media.*

@Route(path = "/image/albummedia")
class AlbumMediaActivity : BaseAppCompatActivity() {

    // Assigned by showMediaFragment, which initView always calls, so it is set before any activity
    // result arrives.
    private lateinit var mediaFragment: AlbumMediaFragment

    override fun getLayoutId(): Int = R.layout.album_activity_album_media

    override fun initView() {
        updateBottomBarVisibility()
        bindClickListeners()
        showMediaFragment(Album())
    }

    private fun updateBottomBarVisibility() {
        // The bottom bar is visible only when the shared collection has originalChecked set.
        rlBottom.visibility = if (ImageSelectedCollection.getInstance().originalChecked) View.VISIBLE else View.GONE
    }

    private fun showMediaFragment(album: Album) {
        mediaFragment = AlbumMediaFragment.newInstance(album)
        ActivityUtils.replaceFragment(supportFragmentManager, mediaFragment, R.id.ffAlbumMedia)
    }

    private fun bindClickListeners() {
        tvCancel.setOnClickListener {
            YppTracker.trackClick("ElementId-E638B3F4", null)
            exitWithAnimation()
        }
        tvAlbum.setOnClickListener { AlbumMediaNavigator.openAlbum(this) }
        tvPreview.setOnClickListener { AlbumMediaNavigator.openPreview(this, 0, true) }
        tvApply.setOnClickListener { returnSelectedResult() }
    }

    // Preview and apply are enabled only when something is selected. The label depends on
    // fullScreen: for example, 3 items selected with maxCount 9 outside full screen gives
    // album_select_image_count_text formatted with 3 and 9.
    fun refreshSelectionState() {
        val selectedCollection = ImageSelectedCollection.getInstance()
        val items = selectedCollection.selectedItems
        tvPreview.isEnabled = !items.isEmpty()
        tvApply.isEnabled = !items.isEmpty()

        if (ImageSelectedCollection.getInstance().fullScreen) {
            tvApply.text = if (items.isEmpty()) getString(R.string.album_send_text) else getString(R.string.album_send_image_count_text, items.size)
        } else {
            tvApply.text = if (items.isEmpty()) {
                getString(R.string.album_complete_text)
            } else {
                getString(R.string.album_select_image_count_text, items.size, ImageSelectedCollection.getInstance().maxCount)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AlbumMediaNavigator.getAlbumRequestCode()) {
            if (data == null) {
                return
            }

            // A reply without an "args_album" extra leaves the current fragment in place.
            val album = data.getParcelableExtra<Album>("args_album") ?: return
            // Each pick replaces the current fragment and the mediaFragment reference used by
            // refreshAdapter.
            showMediaFragment(album)
        } else if (requestCode == AlbumMediaNavigator.getPreviewRequestCode()) {
            val applyImage = data?.getBooleanExtra("APPLY_IMAGE", false)!!
            // APPLY_IMAGE true applies the selection straight away. Otherwise the fragment's
            // adapter is refreshed to reflect any selection changes made in the preview.
            if (applyImage) {
                returnSelectedResult()
            } else {
                mediaFragment.refreshAdapter()
            }
        }
    }

    private fun returnSelectedResult() {
        if (ImageSelectedCollection.getInstance().finishOnSelect) {
            // topicId falls back to 0 when the launching intent carries no such extra.
            val topicId = intent.getLongExtra("topicId", 0)
            ARouter.getInstance().build("/moments/publishImage").withLong("topicId", topicId).navigation()
        } else {
            val resultData = Bundle()
            resultData.putStringArrayList("extra_result_selection_path", collectSelectedPaths())

            val intent = Intent()
            intent.putExtras(resultData)
            setResult(Activity.RESULT_OK, intent)
        }
        // Both branches finish the screen and record the click.
        exitWithAnimation()
        YppTracker.trackClick("ElementId-5GGF95D7", null)
    }

    // Paths follow the iteration order of selectedItems, and an empty selection yields an empty
    // list.
    private fun collectSelectedPaths(): ArrayList<String> {
        val pathList = arrayListOf<String>()
        val selectedElements = ImageSelectedCollection.getInstance().selectedItems
        for (media in selectedElements) {
            pathList.add(media.filePath)
        }
        return pathList
    }

    private fun exitWithAnimation() {
        finish()
        overridePendingTransition(R.anim.album_activity_hold, R.anim.album_activity_up_close)
    }
}
