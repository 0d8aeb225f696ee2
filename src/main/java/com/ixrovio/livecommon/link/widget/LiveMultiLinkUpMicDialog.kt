/*
 * A bottom-sheet dialog with three buttons for a multi-user link session: camera, microphone and
 * leaving the link. newInstance packs four flags into the arguments bundle, and initView2 reads
 * them back to pick each button's icon and label. Each click sends a type code to the stored
 * callback and then dismisses the dialog: 1 for camera, 2 for mic and 3 for exit. A click is
 * reported only if a callback was set before it. Either setCallback overload replaces whatever
 * callback was set earlier.
 */
package com.ixrovio.livecommon.link.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.livecommon.R
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import kotlinx.android.synthetic.main.livecommon_dialog_link_multi_up_mic.*

class LiveMultiLinkUpMicDialog : BaseDialogFragment() {

    // Receives the button type code, and when it is null a click only dismisses the dialog. The
    // callback is not kept in the arguments, so a dialog that the system recreates comes back
    // without one.
    private var callback: ((type:Int) -> Unit)? = null

    companion object {
        fun newInstance(
                cameraOpen: Boolean,
                micOpen: Boolean,
                isAnchor: Boolean,
                downMicEnabled: Boolean
        ): LiveMultiLinkUpMicDialog {
            // When the dispatcher reports the call as handled, its result is returned instead of a
            // newly built dialog; otherwise the normal body runs.
            val result = PatchDispatcher.dispatch(
                    arrayOf<Any>(cameraOpen, micOpen, isAnchor, downMicEnabled), this, false, 8142, 0)
            if (result.isSupported) {
                return result.result as LiveMultiLinkUpMicDialog
            }
            // The i and o calls with the same id bracket the body, and the early return above
            // skips both of them.
            AppMethodBeat.i(43344)
            val args = Bundle()
            // These keys must match the ones read in initView2, and a key that is missing reads
            // back as false.
            args.putBoolean("key_upmic_mic", micOpen)
            args.putBoolean("key_upmic_camera", cameraOpen)
            args.putBoolean("key_upmic_anchor", isAnchor)
            args.putBoolean("key_downmic_enable", downMicEnabled)
            val fragment = LiveMultiLinkUpMicDialog()
            fragment.arguments = args
            AppMethodBeat.o(43344)
            return fragment
        }
    }

    override fun getLayoutId() = R.layout.livecommon_dialog_link_multi_up_mic

    override fun getGravity() = Gravity.BOTTOM

    override fun initView2() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8146, 0).isSupported) {
            return
        }
        AppMethodBeat.i(43367)
        // Fixes the sheet height at 215 dp, converted to pixels for the current screen density.
        mRootView.layoutParams.height = LuxScreenUtil.dp2px(215f)
        // 摄像头
        val isCameraOpen = arguments?.getBoolean("key_upmic_camera") == true
        // The icon and label show the action a tap will take, so when the camera is open the
        // button offers to close it.
        val openCameraResourceId = if (isCameraOpen)
            R.drawable.livecommon_link_multi_close_camera
        else R.drawable.livecommon_link_multi_open_camera
        val openCameraDesc = if (isCameraOpen) "关闭摄像头" else "开启摄像头"

        btnCamera.setButtonContent(openCameraResourceId, openCameraDesc)
        btnCamera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 8143, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(43349)
                // The camera tap reaches the callback only when this setting is true; otherwise a
                // "not yet available" toast is shown instead.
                if (ProjectConfigServiceImpl.getBooleanSetting2(true)) {
                    callback?.invoke(1)
                } else {
                    ToastUtil.showToast("本功能尚未开放")
                }
                // dismissAllowingStateLoss lets the dialog close even after the host's state has
                // been saved, and it runs on both branches above.
                dismissAllowingStateLoss()
                AppMethodBeat.o(43349)
            }
        })
        // 麦克风
        val isMicOpen = arguments?.getBoolean("key_upmic_mic") == true
        // Unlike the camera button, the mic icon and label show the current state (mic on or off)
        // rather than the action a tap will take.
        val openMicResourceId = if (isMicOpen)
            R.drawable.livecommon_link_multi_open_mic
        else R.drawable.livecommon_link_multi_close_mic
        val openMicDesc = if (isMicOpen) "已开麦" else "已闭麦"

        btnMic.setButtonContent(openMicResourceId, openMicDesc)
        btnMic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 8144, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(43352)
                callback?.invoke(2)
                dismissAllowingStateLoss()
                AppMethodBeat.o(43352)
            }
        })
        // 退出连麦
        val isAnchor = arguments?.getBoolean("key_upmic_anchor") == true
        // Anchors see the "exit link" label, and everyone else sees the "leave mic" label.
        val exitLinkMicDesc = if (isAnchor) "退出连麦" else "下麦"

        // This flag changes only the icon, and the click handler below still sends 3.
        val isDownMicEnabled = arguments?.getBoolean("key_downmic_enable") == true
        val downMicResourceId = if (isDownMicEnabled)
            R.drawable.livecommon_link_multi_exit_link
        else R.drawable.livecommon_link_multi_exit_link_off

        btnDownMic.setButtonContent(downMicResourceId, exitLinkMicDesc)
        btnDownMic.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 8145, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(43356)
                callback?.invoke(3)
                dismissAllowingStateLoss()
                AppMethodBeat.o(43356)
            }
        })
        AppMethodBeat.o(43367)
    }

    fun getCallback(): ((Int) -> Unit)? {
        return callback
    }

    fun setCallback(callback: ((type: Int) -> Unit)?) {
        this.callback = callback
    }

    /**
     * 按钮回调：1 摄像头、2 麦克风、3 下麦
     */
    interface Callback {
        fun onCameraClick()
        fun onMicClick()
        fun onExitClick()
    }

    // Adapts the interface to the lambda form by mapping 1, 2 and 3 to its three methods, and any
    // other code is ignored. This replaces any callback set earlier.
    fun setCallback(callback: Callback) {
        this.callback = { type ->
            when (type) {
                1 -> callback.onCameraClick()
                2 -> callback.onMicClick()
                3 -> callback.onExitClick()
            }
        }
    }

    // Only wraps the base cleanup in the tracing bracket.
    override fun onDestroyView() {
        AppMethodBeat.i(43375)
        super.onDestroyView()
        AppMethodBeat.o(43375)
    }
}
