/*
 * Bottom-sheet dialog that shows a queued game's name, image and queue position, with a cancel
 * button. The game travels in the arguments bundle from newInstance to initView, and
 * renderGameInfo can be called again later to refresh the position. Hosts register an exit
 * callback and a dismiss callback, and onDismiss reports whether the user pressed cancel, then
 * drops both callbacks.
 */
package com.ixrovio.streaming.room.gamecontainer.barragegame

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.streaming.R
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.util.log.LogUtil

/**
 * Description: 弹幕游戏排队信息页面
 *
 * @property exitQueueBlock 退出排队回调
 * @property userExited 用户点击退出排队按钮
 */
class BarrageGameQueueInfoDialog : BaseDialogFragment() {
    private var exitQueueBlock: (() -> Unit)? = null
    /**
     * Receives userExited when the dialog closes, so the host can tell a cancel from any other
     * dismissal.
     */
    private var dismissBlock: ((userExited: Boolean) -> Unit)? = null
    private var userExited: Boolean = false

    companion object {
        fun newInstance(gameInfo: BarrageGameInfo): BarrageGameQueueInfoDialog {
            return BarrageGameQueueInfoDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("gameInfo", gameInfo)
                }
            }
        }
    }

    override fun getDimAmount(): Float = 0.4F

    override fun getLayoutId(): Int = R.layout.stm_barrage_game_queue_info_dialog

    override fun getGravity(): Int = Gravity.BOTTOM

    override fun initView() {
        // If the arguments lack gameInfo, nothing is bound and the cancel button gets no listener.
        arguments?.getParcelable<BarrageGameInfo>("gameInfo")
            ?.let { gameInfo ->
                requireView().findViewById<TextView>(R.id.tvGameName).text = gameInfo.gameName
                requireView().findViewById<YppImageView>(R.id.ivGameImg).loadString(gameInfo.gameImg)
                requireView().findViewById<LinearLayout>(R.id.containerView).easyRoundView(R.dimen.qb_px_16)
                renderGameInfo(gameInfo)
                DinFontUtils.setDinFont(requireView().findViewById(R.id.tvQueueInfo))
            }
    }

    fun renderGameInfo(gameInfo: BarrageGameInfo) {
        // Ignores calls made while the fragment is not added.
        if (!isAdded) return
        // Only a queuing state wires the cancel button and shows the position, so currentPosition
        // 3 shows "3". Other states leave the view unchanged.
        if (BarrageGameState.isQueuing(gameInfo.gameState)) {
            view?.findViewById<LuxButton>(R.id.btnCancelQueue)?.setOnClickListener {
                // This is set before dismiss so that onDismiss passes true to the dismiss
                // callback.
                userExited = true
                exitQueueBlock?.invoke()
                dismiss()
            }
            requireView().findViewById<TextView>(R.id.tvQueueInfo).text =
                gameInfo.currentPosition.toString()
        }
    }

    fun setExitQueueListener(exitQueueBlock: () -> Unit) {
        this.exitQueueBlock = exitQueueBlock
    }

    fun setDismissListener(block: ((userExited: Boolean) -> Unit)?) {
        this.dismissBlock = block
    }

    override fun onDismiss(dialog: DialogInterface) {
        LogUtil.log("[BarrageGameQueueInfoDialog] onDismiss .. onDismissBlock:${this.dismissBlock}")
        this.dialog?.setOnShowListener(null)
        // The callbacks are cleared after use, so a later dismissal cannot run them again.
        this.dismissBlock?.invoke(userExited)
        this.dismissBlock = null
        this.exitQueueBlock = null
        super.onDismiss(dialog)
    }
}
