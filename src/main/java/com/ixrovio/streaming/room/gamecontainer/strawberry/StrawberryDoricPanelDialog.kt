/*
 * Bottom sheet that hosts a Doric panel for the anchor's Strawberry game. It loads a JS bundle
 * asynchronously, configures the panel with the room and anchor ids as JSON, and forwards the
 * fragment's resume, pause and dismiss to the panel. Other code pushes fee and status updates into
 * the running script.
 */
package com.ixrovio.streaming.room.gamecontainer.strawberry

import android.content.DialogInterface
import android.os.Bundle
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.bean.StrawberryStatus
import com.mivomex.common.view.BaseBottomSheetFragment
import com.velvatra.util.base.JsonUtil
import com.velvatra.util.log.LogUtil
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class StrawberryDoricPanelDialog : BaseBottomSheetFragment() {

    override fun getLayoutId(): Int = R.layout.stm_dialog_face_play_doric_panel

    companion object {
        /**
         * The ids travel in the arguments bundle and are read back in initView.
         */
        fun newInstance(roomId: String?, anchorId: String?): StrawberryDoricPanelDialog {
            val dialog = StrawberryDoricPanelDialog()
            val bundle = Bundle()
            bundle.putString("roomId", roomId)
            bundle.putString("anchorId", anchorId)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun initView() {
        val roomId = arguments?.getString("roomId")
        val anchorId = arguments?.getString("anchorId")
        val source = "bundle://Live_AnchorStrawberryPanel"
        // Loading is asynchronous; the panel is configured only in onResult, and a failure is just
        // logged.
        DoricJSLoaderManager.getInstance().loadJSBundle(source)
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(result: String) {
                    val status = StrawberryStatus()
                    status.liveRoomId = roomId
                    status.anchorId = anchorId
                    // The script text, the entity name and the status serialized as a JSON string
                    // are handed to the panel.
                    view?.findViewById<DoricPanel>(R.id.doricPanel)
                        ?.config(
                            result,
                            "AnchorStrawberryPanel",
                            JsonUtil.toJsonString(status)
                        )
                    // The load can finish after onResume has already run, so the panel is resumed
                    // here as well.
                    view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityResume()
                }

                override fun onError(e: Throwable?) {
                    LogUtil.log("[LiveRoom][game] game error FACE_KINIAnchorStrawberryPanel")
                }

                override fun onFinish() {
                }
            })
    }

    fun updateFee(fee: String?) {
        // Calls a function on the running script; if the view or its Doric context is not there
        // yet, the call does nothing.
        view?.findViewById<DoricPanel?>(R.id.doricPanel)?.doricContext?.callEntity("updateFee", fee)
    }

    fun sendStrawberryData(streamId: String?, anchorId: String?) {
        val status = StrawberryStatus()
        status.liveRoomId = streamId
        status.anchorId = anchorId
        // The status is turned back into a JSONObject so the script receives an object, whereas
        // config receives the same data as a string.
        val jsonObject = JSONObject(JsonUtil.toJsonString(status))
        view?.findViewById<DoricPanel?>(R.id.doricPanel)?.doricContext?.callEntity("updateStrawberryData", jsonObject)
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The panel is destroyed on dismiss; onDestroyView only calls super.
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityDestroy()
    }
}
