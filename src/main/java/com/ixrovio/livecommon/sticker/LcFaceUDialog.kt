/*
 * Shows a bottom dialog listing FaceUData stickers and turns taps into select or deselect
 * callbacks while tracking each item's selection and download state. newInstance stores the list
 * and a dark-style flag in the arguments, and initView2 reads them back to style the view and
 * build an LcFaceUItemAdapter over that list. Taps edit isSelect and isDownLoadedState on those
 * items and then redraw. Outside callers report download results through markLoaded and
 * markLoadFailed, which set the matching item's state to 100 or -1.
 */
package com.ixrovio.livecommon.sticker

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.lego.util.runOnUiThread
import com.ixrovio.livecommon.R
import com.ixrovio.streaming.data.bean.FaceUData
import com.ixrovio.livecommon.util.LcStringUtils
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.recycleview.ItemDecoration
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker

class LcFaceUDialog : BaseDialogFragment() {

    /**
     * Set by newInstance on this instance only, not in the arguments, and cleared in
     * onDestroyView.
     */
    var callBackListener: CallBackListener? = null

    /**
     * Stays null unless initView2 finds a list under "key_data"; every use goes through ?., so
     * without a list, taps and download reports do nothing.
     */
    private var adapter: LcFaceUItemAdapter? = null

    companion object {
        fun newInstance(
            listData: ArrayList<FaceUData>,
            isDarkStyle: Boolean,
            callBackListener: CallBackListener?
        ): LcFaceUDialog {
            AppMethodBeat.i(43849)
            val f = LcFaceUDialog()
            f.callBackListener = callBackListener
            val bundle = Bundle()
            bundle.putParcelableArrayList("key_data", listData)
            bundle.putBoolean("key_dark_style", isDarkStyle)
            f.arguments = bundle
            AppMethodBeat.o(43849)
            return f
        }
    }

    override fun getLayoutId(): Int = R.layout.livecommon_face_u_dialog

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun getDimAmount(): Float = 0.0f

    override fun initView2() {
        AppMethodBeat.i(43873)
        YppTracker.trackFragmentPage(this, "PageId-EG9DEB32")

        // Dark style recolors only the container and title here; the adapter recolors each row
        // from the same flag.
        val isDarkStyle = arguments?.getBoolean("key_dark_style").booleanOrFalse
        if (isDarkStyle) {
            requireView().findViewById<ConstraintLayout>(R.id.clContainer).setBackgroundResource(R.drawable.livecommon_bg_dark_dialog)
            requireView().findViewById<TextView>(R.id.tvTitle).setTextColor(getResColor(R.color.lux_c12))
        }

        arguments?.getParcelableArrayList<FaceUData>("key_data")?.let { data ->
            requireView().findViewById<RecyclerView>(R.id.rvSticker).apply {
                addItemDecoration(
                    ItemDecoration(
                        dpToPx(8f),
                        0
                    )
                )
            }
            adapter = LcFaceUItemAdapter(data, isDarkStyle)
            adapter?.bindToRecyclerView(requireView().findViewById(R.id.rvSticker))
            adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(
                    adp: BaseQuickAdapter<Any, BaseViewHolder>?,
                    view: View?,
                    position: Int
                ) {
                    AppMethodBeat.i(43856)
                    // Tapping an unselected row selects it and clears the first other selected
                    // row, so a single selection stays single; tapping the selected row deselects
                    // it. For example, with row 0 selected, a tap on row 2 calls onItemSelected
                    // with row 2, then row 0 becomes false and row 2 true.
                    adapter?.data?.let { list ->
                        val faceUData = list[position] as FaceUData?
                        if (faceUData?.isSelect != true) {
                            // While a LINK sticker is active, a new selection is refused with a
                            // toast and nothing changes, though deselecting still works.
                            if (LcStickerManager.isTypeActive(StickerType.LINK)) {
                                LuxToast.show("脸萌惩罚时间内暂不支持佩戴贴纸")
                                AppMethodBeat.o(43856)
                                return
                            }
                            // The listener runs before the flags change, so during the callback
                            // the previously selected row still reads isSelect true.
                            callBackListener?.onItemSelected(list[position] as FaceUData?)

                            list.firstOrNull { faceUData -> (faceUData as FaceUData?)?.isSelect == true }.apply {
                                (this as FaceUData?)?.isSelect = false
                            }
                            faceUData?.isSelect = true
                        } else {
                            callBackListener?.onItemDeselected(faceUData)
                            faceUData.isSelect = false
                        }
                        // Runs after both select and deselect: a failed row (-1) moves to -2,
                        // which the adapter draws as the loading image until markLoaded or
                        // markLoadFailed sets 100 or -1.
                        if (faceUData?.isDownLoadedState == -1) {
                            faceUData.isDownLoadedState = -2
                        }
                        adapter?.notifyDataSetChanged()
                    }

                    AppMethodBeat.o(43856)
                }
            })
        }
        AppMethodBeat.o(43873)
    }

    private fun findDataByIdAndMd5(id: Long, fileMd5: String?): FaceUData? {
        AppMethodBeat.i(43869)
        // Returns the first item whose id equals id and whose material, passed through
        // LcStringUtils.getBaseName, equals fileMd5, or null when nothing matches.
        val data = adapter?.data?.firstOrNull {
            val item = it as FaceUData?
            val md5 = LcStringUtils.getBaseName(item?.material)
            item != null && item.id == id && md5 == fileMd5
        } as FaceUData?
        AppMethodBeat.o(43869)
        return data
    }


    interface CallBackListener {
        fun onItemSelected(data: FaceUData?)
        fun onItemDeselected(data: FaceUData?)

    }

    interface SelectListener


    fun markLoaded(id: Long, fileMd5: String?) {
        AppMethodBeat.i(43870)
        if (!isAdded) {
            AppMethodBeat.o(43870)
            return
        }
        runOnUiThread {
            AppMethodBeat.i(43858)
            // State 100 makes the adapter hide both the loading image and the load text.
            findDataByIdAndMd5(id, fileMd5)?.let { data ->
                data.isDownLoadedState = 100
                adapter?.notifyDataSetChanged()
            }
            AppMethodBeat.o(43858)
        }
        AppMethodBeat.o(43870)
    }

    fun markLoadFailed(id: Long, fileMd5: String?) {
        AppMethodBeat.i(43871)
        if (!isAdded) {
            AppMethodBeat.o(43871)
            return
        }
        runOnUiThread {
            AppMethodBeat.i(43863)
            // State -1 shows the load text; tapping the row again moves it back to -2.
            findDataByIdAndMd5(id, fileMd5)?.let { data ->
                data.isDownLoadedState = -1
                adapter?.notifyDataSetChanged()
            }
            AppMethodBeat.o(43863)
        }
        AppMethodBeat.o(43871)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(43874)
        // After this, taps no longer reach the listener, while markLoaded and markLoadFailed still
        // check only isAdded.
        callBackListener = null
        super.onDestroyView()
        AppMethodBeat.o(43874)
    }

}
