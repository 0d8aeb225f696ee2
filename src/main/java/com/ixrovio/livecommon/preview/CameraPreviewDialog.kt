/*
 * Shows a bottom sheet with a live camera preview, a row of camera setting items and, outside
 * preview mode, a button to turn the camera on. The show type passed to newInstance is stored in
 * the arguments and read again by initView and buildMoreItems. The camera is driven through an
 * ILcOpenCamBridge that must be set with setOpenCamBridge before the preview starts, and it is
 * stopped and released in onDestroyView. User choices leave the sheet only through the click
 * callback, as a label text plus an optional value.
 */
package com.ixrovio.livecommon.preview

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.livecommon.R
import com.ixrovio.streaming.data.bean.MoreBean
import com.ixrovio.livecommon.util.ILcOpenCamBridge
import com.ixrovio.livecommon.util.LcHardWareCheckTool
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.permission.YppPermission
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 *Desc:预览camera
 */
class CameraPreviewDialog : BaseBottomSheetFragment() {

    /**
     * Holds the permission request subscription so it is disposed when the view is destroyed.
     */
    private val disposables = CompositeDisposable()

    companion object {

        var tabIndex = 0
        var sourceTag: String? = ""
        var camOpened: Boolean = false
        // The callback is put on a field, not in the Bundle; only the show type is saved as an
        // argument.
        fun newInstance(showType: String = "key_show_type_default", clickCallBack: ((text: String, open: Any?) -> Unit)? = null): CameraPreviewDialog {
            AppMethodBeat.i(43771)
            val bf = CameraPreviewDialog()
            val args = Bundle()
            bf.clickCallback = clickCallBack
            args.putString("key_show_type", showType)
            bf.arguments = args
            AppMethodBeat.o(43771)
            return bf
        }
    }

    override fun getLayoutId(): Int = R.layout.livecommon_dialog_preview_camera

    override fun initView() {
        AppMethodBeat.i(43811)
        IconFontUtils.applyIconFontRes(view?.findViewById<TextView>(R.id.tvCancel), R.string.livecommon_icon_cancel)
        view?.findViewById<TextView>(R.id.tvCancel)?.setOnClickListener {
            AppMethodBeat.i(43786)
            dismiss()
            AppMethodBeat.o(43786)
        }
        // Any show type other than "key_show_type_preview", the default included, counts as not
        // preview, so the open-camera button and tips stay visible.
        val isPreview = arguments?.getString("key_show_type") == "key_show_type_preview"
        requireView().findViewById<TextView>(R.id.tvStartOpenCam).visibleOrGone(!isPreview)
        requireView().findViewById<TextView>(R.id.tvTips).visibleOrGone(!isPreview)
        // Runs after the root view has been posted to its queue; a peek height equal to the screen
        // height makes the sheet show at full height when collapsed.
        rootView?.post {
            AppMethodBeat.i(43788)
            behavior?.setPeekHeight(LuxScreenUtil.getScreenHeight())
            AppMethodBeat.o(43788)
        }
        // Without camera permission the preview panel stays hidden and the no-permission panel
        // offers a button. The preview starts only once the request returns granted; a refusal
        // leaves the panel as it is.
        if (LcHardWareCheckTool.hasCameraPermission(activity)) {
            showPreview()
        } else {
            view?.findViewById<RelativeLayout>(R.id.previewNoPerPanel)?.visibility = View.VISIBLE
            view?.findViewById<ConstraintLayout>(R.id.clPreviewPanel)?.visibility = View.GONE
            view?.findViewById<LuxButton>(R.id.openPer)?.setOnClickListener {
                AppMethodBeat.i(43797)
                addDisposable(YppPermission.requestCamera(activity, "xxqNormal") { granted -> if (granted) showPreview() })
                AppMethodBeat.o(43797)
            }
        }
        val moreAdapter = MoreAdapter()
        moreAdapter.bindToRecyclerView(view?.findViewById<RecyclerView>(R.id.rlBeautySetting))
        moreAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder?>, view: View, i: Int) {
                AppMethodBeat.i(43800)
                // The value passed depends on the label: false for "美颜", the preview flag for
                // "屏幕镜像", and null for every other item, such as "翻转".
                if (moreAdapter.getItem(i)?.text.stringOrEmpty() == "美颜") clickCallback?.invoke(moreAdapter.getItem(i)?.text.stringOrEmpty(), false)
                else if (moreAdapter.getItem(i)?.text.stringOrEmpty() == "屏幕镜像") clickCallback?.invoke(moreAdapter.getItem(i)?.text.stringOrEmpty(), isPreview)
                else clickCallback?.invoke(moreAdapter.getItem(i)?.text.stringOrEmpty(), null)
                AppMethodBeat.o(43800)
            }
        }
        moreAdapter.setNewData(buildMoreItems())
        view?.findViewById<TextView>(R.id.tvStartOpenCam)?.setOnClickListener {
            AppMethodBeat.i(43805)
            // The dialog cannot be cancelled by back or an outside touch, so one of the two
            // buttons must be pressed; only the positive one reports "开启摄像头" and closes the sheet.
            LuxAlertDialog.Builder(context).setMessage("开启摄像头后，你的画面将在麦位上显示 。是否开启摄像头？")
                    .setPositiveButton("确定") { _, _ ->
                        AppMethodBeat.i(43802)
                        clickCallback?.invoke("开启摄像头", null)
                        dismiss()
                        AppMethodBeat.o(43802)
                    }
                    .setNegativeButton("取消") { _, _ -> }
                    .setCancelable(false)
                    .show()
            AppMethodBeat.o(43805)
        }
        AppMethodBeat.o(43811)
    }

    private var clickCallback: ((text: String, any: Any?) -> Unit)? = null
    /**
     * Null until setOpenCamBridge is called; every use is null-safe, so without it the preview
     * panel shows but no camera starts.
     */
    private var sonaBridge: ILcOpenCamBridge? = null
    /**
     * Example: in default mode the list is 美颜, 道具贴纸, 翻转, 屏幕镜像 (four items); in any other mode the
     * sticker item is left out, giving three.
     */
    private fun buildMoreItems(): ArrayList<MoreBean> {
        AppMethodBeat.i(43815)
        val showType = arguments?.getString("key_show_type")
        val list = ArrayList<MoreBean>()
        list.add(MoreBean(R.drawable.livecommon_icon_quality, "美颜"))
        if (showType == "key_show_type_default") list.add(MoreBean(R.drawable.livecommon_icon_faceu, "道具贴纸"))
        list.add(MoreBean(R.drawable.livecommon_icon_lens_flips, "翻转"))
        list.add(MoreBean(R.drawable.livecommon_icon_mirror, "屏幕镜像"))
        AppMethodBeat.o(43815)
        return list
    }

    private fun showPreview() {
        AppMethodBeat.i(43812)
        view?.findViewById<RelativeLayout>(R.id.previewNoPerPanel)?.visibility = View.GONE
        view?.findViewById<ConstraintLayout>(R.id.clPreviewPanel)?.visibility = View.VISIBLE
        sonaBridge?.start()
        // The bridge is started at once, but attaching the container is posted to its message
        // queue, so it runs after the visibility change above.
        view?.findViewById<FrameLayout>(R.id.camPreview)?.post {
            AppMethodBeat.i(43783)
            sonaBridge?.attachView(view?.findViewById<FrameLayout>(R.id.camPreview))
            AppMethodBeat.o(43783)
        }
        AppMethodBeat.o(43812)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(43813)
        // Stops and drops the bridge, empties the preview container and clears subscriptions while
        // the view still exists, before super tears it down.
        sonaBridge?.stop()
        sonaBridge = null
        view?.findViewById<FrameLayout>(R.id.camPreview)?.removeAllViews()
        view?.findViewById<FrameLayout>(R.id.camPreview)?.removeCallbacks(null)
        disposables.clear()
        super.onDestroyView()
        AppMethodBeat.o(43813)
    }

    private fun addDisposable(disposable: Disposable): Disposable {
        AppMethodBeat.i(43808)
        disposables.add(disposable)
        AppMethodBeat.o(43808)
        return disposable
    }

    fun setOpenCamBridge(sonaBridge: ILcOpenCamBridge) {
        AppMethodBeat.i(43810)
        this.sonaBridge = sonaBridge
        AppMethodBeat.o(43810)
    }

    inner class MoreAdapter : BaseQuickAdapter<MoreBean, BaseViewHolder>(R.layout.livecommon_item_more) {
        /**
         * Delegates to convertItem, which fills each row's icon and label from the MoreBean.
         */
        override fun convert(helper: BaseViewHolder, item: MoreBean) {
            AppMethodBeat.i(43780)
            convertItem(helper, item)
            AppMethodBeat.o(43780)
        }

        fun convertItem(helper: BaseViewHolder, item: MoreBean) {
            AppMethodBeat.i(43778)
            val icon: ImageView = helper.getView(R.id.tvIcon)
            val text: TextView = helper.getView(R.id.tvText)
            icon.setImageResource(item.icon)
            text.text = item.text
            AppMethodBeat.o(43778)
        }

    }

}
