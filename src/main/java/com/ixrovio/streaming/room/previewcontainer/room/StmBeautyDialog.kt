/*
 * Shows a bottom sheet of four camera actions: createMoreItems builds the rows, MoreAdapter binds
 * them into rlvBeautySetting during initView, and taps are routed by each row's display text. The
 * "美颜" and "道具贴纸" rows post LiveEvent events and close the sheet, "翻转" schedules a camera switch
 * and leaves it open, and "镜像" toggles mirroring and closes it. The "faceu_icon_new" guide flag
 * links binding and clicking: bindItem shows a new icon on the "美颜" row until a tap on that row
 * marks the guide as shown.
 */
package com.ixrovio.streaming.room.previewcontainer.room

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.streaming.R
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.bean.MoreBean
import com.ixrovio.streaming.room.SonaSingleton
import com.ixrovio.streaming.room.StmRoomDriver
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import kotlinx.android.synthetic.main.stm_beauty_dialog.*

class StmBeautyDialog : BaseBottomSheetFragment() {
    // Created in initView, so it is null before then; the click listener reads items back through
    // it.
    private var adapter: StmBeautyDialog.MoreAdapter? = null

    companion object{

        fun newInstance():StmBeautyDialog{
            // Each method asks PatchDispatcher first; when the result reports isSupported, that
            // result is returned and the rest of the body, including the AppMethodBeat calls, is
            // skipped.
            val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false,2711,0)
            if(patchResult.isSupported)return patchResult.result as StmBeautyDialog
            // AppMethodBeat.i and AppMethodBeat.o take the same number and bracket the body; every
            // return path calls o before leaving.
            AppMethodBeat.i(96723)
            val self = StmBeautyDialog()
            AppMethodBeat.o(96723)
            return  self

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.stm_beauty_dialog
    }

    override fun initView() {
        if(PatchDispatcher.dispatch(arrayOf(),this,false,2714,0).isSupported)return
        AppMethodBeat.i(96734)
        // Binding, then the listener, then setNewData, so every row is already clickable when it
        // is first rendered.
        adapter = MoreAdapter()
        adapter!!.bindToRecyclerView(rlvBeautySetting)
        adapter!!.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
                if(PatchDispatcher.dispatch(arrayOf(baseQuickAdapter, view, i),this,false,2713,0).isSupported)return
                AppMethodBeat.i(96731)
                // Routing matches the row's text, so a label changed in createMoreItems must also
                // change here; a missing item or unmatched text falls through and does nothing.
                val item = adapter?.getItem(i)
                when(item?.text){
                    "美颜" -> {
                        //美颜
                        StreamPreference.getInstance()?.setGuideShowed("faceu_icon_new")
                        LiveHelper.postEvent(LiveEvent.BeautyDialogEvent(true))
                        dismiss()
                    }
                    "道具贴纸" -> {
                        LiveHelper.postEvent(LiveEvent.StmShowFaceUDialog)
                        dismiss()

                    }
                    "翻转" -> {
                        // There is no dismiss here, so the sheet stays open and the camera can be
                        // switched again.
                        SonaSingleton.scheduleCameraSwitch()
                    }
                    "镜像" -> {
                        // The argument passed is the negation of StmRoomDriver.instance.created.
                        SonaSingleton.toggleMirror(!StmRoomDriver.instance.created)
                        dismiss()
                    }

                }
                AppMethodBeat.o(96731)
            }
        })
        adapter!!.setNewData(createMoreItems())
        AppMethodBeat.o(96734)
    }

    inner class MoreAdapter :  BaseQuickAdapter<MoreBean,BaseViewHolder>(R.layout.stm_item_more){
        override fun convert(helper: BaseViewHolder, item: MoreBean?) {
            AppMethodBeat.i(96728)
            // Forwards to bindItem with non-null assertions, so a null item throws here.
            bindItem(helper!!, item!!)
            AppMethodBeat.o(96728)
        }
        fun bindItem(helper: BaseViewHolder, item: MoreBean) {
            if(PatchDispatcher.dispatch(arrayOf(helper, item),this,false,2712,0).isSupported)return
            AppMethodBeat.i(96726)
            val ivIcon = helper.getView<ImageView>(R.id.tvIcon)
            val text = helper.getView<TextView>(R.id.tvText)
            val dotRed = helper.getView<View>(R.id.vMoreDot)
            val iconNew = helper.getView<ImageView>(R.id.vMoreIcon)
            ivIcon.setImageResource(item.icon!!)
            text.text = item.text
            // showDot is nullable, and null is treated like false, which hides the dot.
            if (item.showDot == true) {
                dotRed.setVisibility(View.VISIBLE)
            } else {
                dotRed.setVisibility(View.GONE)
            }
            //展示美颜的新icon
            val streamPreference = StreamPreference.getInstance()
            // The new icon appears only on the "美颜" row, and only while a preference instance
            // exists and "faceu_icon_new" is not yet marked; a null instance keeps it hidden.
            if (streamPreference != null && !streamPreference.isGuideShowed("faceu_icon_new")
                && TextUtils.equals("美颜", item.text)
            ) {
                iconNew.visibility = View.VISIBLE
            } else {
                iconNew.visibility = View.GONE
            }
            AppMethodBeat.o(96726)
        }
    }
    // Rows come out in the order "美颜", "道具贴纸", "翻转", "镜像", and each text must equal a branch label
    // in initView for its tap to do anything.
    fun createMoreItems(): ArrayList<MoreBean> {
        val patchResult = PatchDispatcher.dispatch(arrayOf(),this,false,2714,1)
        if(patchResult.isSupported)return patchResult.result as ArrayList<MoreBean>
        AppMethodBeat.i(96736)
        val result = ArrayList<MoreBean>()
        result.add(
            MoreBean(
                R.drawable.stm_icon_quality,
                "美颜"
            )
        )
        result.add(
            MoreBean(
                R.drawable.stm_icon_faceu,
                "道具贴纸"
            )
        )
        result.add(
            MoreBean(
                R.drawable.stm_icon_lens_flips,
                "翻转"
            )
        )
        result.add(
            MoreBean(
                R.drawable.stm_icon_mirror,
                "镜像"
            )
        )
        AppMethodBeat.o(96736)
        return result
    }
    override fun onDestroyView() {
        // Adds only tracing around the superclass call.
        AppMethodBeat.i(96744)
        super.onDestroyView()
        AppMethodBeat.o(96744)
    }

}
