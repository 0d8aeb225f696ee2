/*
 * Creates the dialog with its inputs stored as Bundle arguments. initView turns them into a JSON
 * string and hands it to the DoricPanel once the AnchorAdventurePanel bundle finishes loading.
 * After that, pushAdventureData and pushFee call entity methods on the live panel's Doric context.
 * The fragment's resume, pause and dismiss are forwarded to the panel's lifecycle.
 */
package com.ixrovio.streaming.room.gamecontainer.adventure

import android.content.DialogInterface
import android.os.Bundle
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseBottomSheetFragment
import org.json.JSONObject
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * Bottom sheet that hosts the anchor's adventure Doric panel: the room data goes in at load, fee
 * edits are passed on with pushFee. The timer form also carries the player who joined.
 */
class RiskPlayDoricPanelDialog : BaseBottomSheetFragment() {

    override fun getLayoutId(): Int = R.layout.stm_dialog_face_play_doric_panel

    companion object {
        private const val PANEL_NAME = "AnchorAdventurePanel"

        fun newInstance(liveRoomId: String?, anchorUid: String?): RiskPlayDoricPanelDialog {
            // The plain form: not a timer, and no user name or avatar.
            return createWithDetails(liveRoomId, anchorUid, false, null, null)
        }

        fun createWithDetails(
            liveRoomId: String?,
            anchorUid: String?,
            isTimer: Boolean,
            userName: String?,
            userAvatar: String?
        ): RiskPlayDoricPanelDialog {
            val dialog = RiskPlayDoricPanelDialog()
            dialog.arguments = Bundle().apply {
                putString("liveRoomId", liveRoomId)
                putString("anchorUid", anchorUid)
                putBoolean("isTimer", isTimer)
                putString("userName", userName)
                putString("userAvatar", userAvatar)
            }
            return dialog
        }
    }

    override fun initView() {
        val args = arguments
        // JSONObject.put with a null value removes the key, so missing ids or user fields are left
        // out of the data rather than sent as null.
        val data = JSONObject()
            .put("liveRoomId", args?.getString("liveRoomId"))
            .put("anchorUid", args?.getString("anchorUid"))
            .put("isTimer", args?.getBoolean("isTimer") ?: false)
            .put("userName", args?.getString("userName"))
            .put("userAvatar", args?.getString("userAvatar"))
            .toString()
        // The bundle loads asynchronously. If the view is already gone when the bundle arrives,
        // the lookups return null and nothing is configured.
        DoricJSLoaderManager.getInstance().loadJSBundle("bundle://Live_$PANEL_NAME").setCallback(object : AsyncResult.Callback<String> {
            override fun onResult(result: String) {
                view?.findViewById<DoricPanel>(R.id.doricPanel)?.config(result, PANEL_NAME, data)
                // onResume may have run before the bundle arrived, so the newly configured panel
                // is resumed here as well.
                view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityResume()
            }

            override fun onError(t: Throwable?) {
            }

            override fun onFinish() {
            }
        })
    }

    fun pushAdventureData(liveRoomId: String?, anchorUid: String?) {
        val data = JSONObject().put("liveRoomId", liveRoomId).put("anchorUid", anchorUid)
        // Both push calls do nothing until the view exists and the panel has a Doric context.
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.doricContext?.callEntity("updateAdventureData", data)
    }

    fun pushFee(fee: String?) {
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.doricContext?.callEntity("updateFee", fee)
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityResume()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityPause()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The panel is destroyed on dismiss, not in onDestroy.
        view?.findViewById<DoricPanel>(R.id.doricPanel)?.onActivityDestroy()
    }
}
