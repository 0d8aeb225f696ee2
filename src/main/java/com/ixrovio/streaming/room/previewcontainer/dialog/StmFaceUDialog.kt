/*
 * Shows a bottom-anchored sheet that lists the FaceUData stickers passed in its arguments and lets
 * the user keep at most one of them selected. Item clicks flip the isSelect flags, report the
 * change through callBackListener and refresh the whole list. updateIsLoaded and
 * updateLoadedFailed look up an item by id and material file name and change its download state.
 * Both depend on the adapter built in initView2, so calls made before then change nothing.
 */
package com.ixrovio.streaming.room.previewcontainer.dialog

import android.annotation.SuppressLint
import android.view.Gravity
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StringUtils
import com.ixrovio.streaming.data.bean.FaceUData
import com.ixrovio.streaming.room.StickerType
import com.ixrovio.streaming.room.StmStickerManager
import com.ixrovio.streaming.room.previewcontainer.dialog.adapter.FaceUItemAdapter
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker

/**
 * 秀场贴纸
 *
 * @Deprecated("replace by LcFaceUDialog")
 */
@Deprecated("replace by LcFaceUDialog")
@SuppressLint("NotifyDataSetChanged")
class StmFaceUDialog : ManagedDialogFragment() {
    /**
     * Stays null if initView2 has not run or the arguments have no "KEY_DATA" list; every later
     * update is then a no-op.
     */
    private var adapter: FaceUItemAdapter? = null
    var callBackListener: CallBackListener? = null

    companion object {
    }

    override fun getLayoutId(): Int = R.layout.stm_face_u_dialog

    override fun getDimAmount(): Float {
        // A zero dim leaves the screen behind the sheet fully visible.
        return 0.0f
    }

    override fun getPriorityOverride(): Int? {
        return 10
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView2() {
        YppTracker.trackFragmentPage(this, "PageId-EG9DEB32")
        // With no list the page is still tracked, but no adapter or click handling is set up.
        val data = arguments?.getParcelableArrayList<FaceUData>("KEY_DATA") ?: return
        adapter = FaceUItemAdapter(data)
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        adapter?.bindToRecyclerView(view?.findViewById(R.id.recyclerView))
        adapter?.setOnItemClickListener { _, _, position ->
            adapter?.data?.let {
                val currentData = it[position]
                // The if/else returns whether the click was handled; false skips the refresh
                // below.
                if (currentData?.isSelect != true) {
                    if (StmStickerManager.isCurrentSticker(StickerType.LINK)) {
                        LuxToast.show("脸萌惩罚时间内暂不支持佩戴贴纸")
                        false
                    } else {
                        // The listener runs before the flags change, so during the callback the
                        // previously selected item still reads isSelect true.
                        callBackListener?.onFaceUSelected(it[position])
                        // The clicked item is not selected yet, so this clears the previous
                        // selection, which keeps a single selected item.
                        it.find { item -> item?.isSelect == true }?.isSelect = false
                        currentData?.isSelect = true
                        true
                    }
                } else {
                    callBackListener?.onFaceUDeselected(currentData)
                    currentData.isSelect = false
                    true
                }.also { handled ->
                    if (handled) {
                        if (currentData?.isDownLoadedState == -1) {
                            currentData.isDownLoadedState = -2
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    // Marks the matching sticker as downloaded and refreshes the list
    fun updateIsLoaded(id: Long, fileMd5: String) {
        val update: () -> Unit = {
            findFaceUData(id, fileMd5)?.let {
                it.isDownLoadedState = 100
                adapter?.notifyDataSetChanged()
            }
        }
        update()
    }

    // Marks the matching sticker as failed to download and refreshes the list
    fun updateLoadedFailed(id: Long, fileMd5: String) {
        val update: () -> Unit = {
            findFaceUData(id, fileMd5)?.let {
                // A later click on this item turns -1 into -2.
                it.isDownLoadedState = -1
                adapter?.notifyDataSetChanged()
            }
        }
        update()
    }

    private fun findFaceUData(id: Long, fileMd5: String): FaceUData? {
        return adapter?.data?.find {
            // An item matches only if both its id and the file name of its material equal the
            // given values (FaceULoadTool reports the file name as fileMd5); the first match wins.
            val md5 = StringUtils.getFileName(it?.material)
            it?.id == id && md5 == fileMd5
        }
    }

    /**
     * Both methods get the clicked item: Selected after the LINK check passes, Deselected when an
     * already selected item is tapped again.
     */
    interface CallBackListener{
        fun onFaceUDeselected(data: FaceUData?)
        fun onFaceUSelected(data: FaceUData?)
    }

    interface ChoiceListener {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
