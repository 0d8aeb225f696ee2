/*
 * Shows the media of one album in a three-column staggered grid and lets the user build a shared
 * selection or return one file path. initView builds the grid and its listeners, then starts
 * AlbumMediaCollection, whose onMediaLoaded callback fills mediaItems, restores earlier picks by
 * file path and passes the list to the ImageSelectedCollection singleton. Tapping an item's
 * rlItemPhoto child toggles it against maxCount, relocks or unlocks the other items, redraws the
 * grid and asks the host to refresh. The host is cast to AlbumMediaActivity wherever it is used,
 * so this fragment only works inside that activity.
 */
package com.ixrovio.album.photos

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.Album
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.album.AlbumMediaNavigator
import com.ixrovio.album.R
import com.ixrovio.album.adapter.AlbumImageAdapter
import com.ixrovio.album.model.ImageSelectedCollection
import com.velvatra.android.luxalbum.widget.MediaGridInset
import com.elralix.album.entity.MediaItem
import com.elralix.album.model.AlbumMediaCollection
import com.elralix.ui.base.BaseFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.tracker.annotation.PageId

import kotlinx.android.synthetic.main.album_fragment_album_media.*

@PageId(name = "f259b0bf-71e0-4f2d-828e-14dcd85aab01")
class AlbumMediaFragment : BaseFragment(), AlbumMediaCollection.AlbumMediaCallbacks {
    companion object {
        const val ARGS_ALBUM_KEY = "args_album"
        /**
         * The album is stored under ARGS_ALBUM_KEY, and initView force-unwraps it. A fragment
         * created without this factory therefore throws in initView.
         */
        fun newInstance(album: Album): AlbumMediaFragment {
            AppMethodBeat.i(18359)
            val fragment = AlbumMediaFragment()
            val args = Bundle()
            args.putParcelable(ARGS_ALBUM_KEY, album)
            fragment.arguments = args
            AppMethodBeat.o(18359)
            return fragment
        }
    }

    private var adapter: AlbumImageAdapter? = null
    private lateinit var selectedCollection: ImageSelectedCollection
    private val mediaCollection = AlbumMediaCollection()
    // This one list backs the adapter and is also passed to setAllItems, so it is cleared and
    // refilled in place rather than replaced.
    private val mediaItems = ArrayList<MediaItem>()


    override fun getLayoutId(): Int {
        return R.layout.album_fragment_album_media
    }

    override fun initView() {
        AppMethodBeat.i(18362)
        val album: Album? = arguments?.getParcelable(ARGS_ALBUM_KEY)
        selectedCollection = ImageSelectedCollection.getInstance()
        val space = resources.getDimensionPixelSize(R.dimen.margin_four)
        // The inset's span count of 3 matches the layout manager's 3 spans. Changing one without
        // the other misaligns the spacing.
        rlvAlbumMedia.addItemDecoration(MediaGridInset(3, space, true, 0))
        rlvAlbumMedia.layoutManager = StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL)

        adapter = AlbumImageAdapter(mediaItems, selectedCollection.originalChecked, activity)
        rlvAlbumMedia.adapter = adapter
        adapter?.setOnItemChildClickListener(childClickListener)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                AppMethodBeat.i(18361)
                // The flag is read from the singleton at click time, not taken from the value
                // given to the adapter. When it is true the item opens the preview; otherwise its
                // path is returned.
                if (ImageSelectedCollection.getInstance().originalChecked) {
                    AlbumMediaNavigator.openPreview(activity!!, position, false)
                } else {
                    // Single pick: hand the chosen path back to the host activity and close it
                    val activity = this@AlbumMediaFragment.activity as AlbumMediaActivity
                    // The position indexes the adapter's data, which is mediaItems.
                    val mediaItem = adapter?.data?.get(position) as MediaItem
                    val data = Intent()
                    data.putExtra("extra_result_selection_path", mediaItem.filePath)
                    activity.setResult(Activity.RESULT_OK, data)
                    activity.finish()
                }
                AppMethodBeat.o(18361)
            }
        })
        // This fragment is passed as the callbacks, so the load reports back through onMediaLoaded
        // or onMediaEmpty.
        mediaCollection.attach(activity!!, this)
        mediaCollection.loadMedia(album!!)
        AppMethodBeat.o(18362)
    }

    private val childClickListener = object : BaseQuickAdapter.OnItemChildClickListener {
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
            AppMethodBeat.i(18360)
            if (view.id == R.id.rlItemPhoto) {
                val mediaItem = adapter?.data?.get(position) as MediaItem
                if (mediaItem.isSelected) {
                    mediaItem.isSelected = false
                    selectedCollection.removeSelected(mediaItem)
                    mediaItem.number = 0
                } else {
                    // With maxCount 9 and 9 already selected, a toast is shown and the method
                    // returns before anything changes, so the item stays unselected.
                    if (selectedCollection.getSelectedCount() == selectedCollection.maxCount) {
                        Toast.makeText(
                            context,
                            "最多只能选择${selectedCollection.maxCount}张图",
                            Toast.LENGTH_SHORT
                        ).show()
                        AppMethodBeat.o(18360)
                        return
                    }
                    mediaItem.isSelected = true
                    selectedCollection.addSelected(mediaItem)
                    // The number is the count after adding, so the third pick gets 3. Deselecting
                    // resets only that item to 0 and does not renumber the others.
                    mediaItem.number = selectedCollection.getSelectedCount()
                }
                // Reaching the limit locks every unselected item, and dropping below the limit
                // unlocks all of them.
                updateNotOptional(selectedCollection.isFull())
                this@AlbumMediaFragment.adapter?.notifyDataSetChanged()
                updateHostActivity()
            }
            AppMethodBeat.o(18360)
        }
    }

    // When the selection is full, every unselected item is marked as not selectable
    private fun updateNotOptional(full: Boolean) {
        AppMethodBeat.i(18363)
        // For example, when the selection is full, a selected item A keeps notOptional false and
        // an unselected item B gets true.
        if (full) {
            mediaItems.forEach {
                it.notOptional = !it.isSelected
            }
        } else {
            mediaItems.forEach {
                it.notOptional = false
            }
        }
        AppMethodBeat.o(18363)
    }

    override fun onMediaLoaded(items: ArrayList<MediaItem>) {
        AppMethodBeat.i(18364)
        // An empty result returns early and keeps the previous list on screen.
        if (items.isEmpty()) {
            AppMethodBeat.o(18364)
            return
        }
        if (mediaItems.isNotEmpty()) {
            mediaItems.clear()
        }

        // Restoring must run before updateNotOptional. Otherwise restored picks would still be
        // unselected when full is checked and would be wrongly locked.
        restoreSelection(items)
        mediaItems.addAll(items)

        updateNotOptional(selectedCollection.isFull())

        adapter?.notifyDataSetChanged()
        selectedCollection.setAllItems(mediaItems)
        // refreshAdapter redraws again and also refreshes the host's selection state.
        refreshAdapter()
        AppMethodBeat.o(18364)
    }

    // Marks loaded items whose path is already selected, keeping their selection number
    private fun restoreSelection(items: ArrayList<MediaItem>) {
        AppMethodBeat.i(18364)
        val selected = selectedCollection.getSelectedItems()
        if (selected.isEmpty()) {
            AppMethodBeat.o(18364)
            return
        }
        // Every loaded item is compared with every selected item. TextUtils.equals treats two null
        // paths as equal. If several selected items share a path, the last match's number is kept.
        items.forEach { itemInAll ->
            selected.forEach { itemInSelected ->
                if (TextUtils.equals(itemInAll.filePath, itemInSelected.filePath)) {
                    itemInAll.isSelected = true
                    itemInAll.number = itemInSelected.number
                }
            }
        }
        AppMethodBeat.o(18364)
    }

    private fun updateHostActivity() {
        AppMethodBeat.i(18362)
        // The cast throws if the host is not AlbumMediaActivity or the fragment is detached,
        // because activity is then null.
        val hostActivity = activity as AlbumMediaActivity
        hostActivity.refreshSelectionState()
        AppMethodBeat.o(18362)
    }

    // An empty album leaves the grid and mediaItems unchanged.
    override fun onMediaEmpty() {
        AppMethodBeat.i(18362)
        AppMethodBeat.o(18362)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(18362)
        super.onDestroyView()
        // The loader is released whenever the view is destroyed, so it does not deliver callbacks
        // to a torn-down view.
        mediaCollection.release()
        AppMethodBeat.o(18362)
    }

    fun refreshAdapter() {
        AppMethodBeat.i(18362)
        adapter?.notifyDataSetChanged()
        updateHostActivity()
        AppMethodBeat.o(18362)
    }
}
