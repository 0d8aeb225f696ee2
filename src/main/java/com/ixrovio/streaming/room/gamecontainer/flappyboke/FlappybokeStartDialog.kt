/*
 * Shows the anchor's game dialog at the bottom of the screen and hosts a Doric panel inside it.
 * newInstance puts the starting sponsor count into the arguments, and initView copies it into
 * sponsorCount. initView then loads the JS bundle asynchronously and, when it arrives, configures
 * the panel with a JSON object that holds the count, the scene, the room id and the anchor uid.
 * updateSponsorCount and onResume push the stored count into the running panel, and the fragment's
 * pause, resume and dismiss are passed on to the panel.
 */
package com.ixrovio.streaming.room.gamecontainer.flappyboke

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.streaming.R
import com.velvatra.util.log.LogUtil
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

/**
 * 飞天波奇主播端游戏弹窗
 */
class FlappybokeStartDialog : ManagedDialogFragment(){

    /**
     * 赞助人数
     */
    var sponsorCount = 0
    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_flappyboke_start
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView() {
        AppMethodBeat.i(1006)
        // If the arguments are null or lack the key, the count falls back to 0.
        val increasedPeople = arguments?.getInt(INCREASED_PEOPLE)
        sponsorCount = increasedPeople ?: 0
        val bundle = "bundle://Live_AnchorFlappybokePanel"
        DoricJSLoaderManager.getInstance().loadJSBundle(bundle).setCallback(object :
            AsyncResult.Callback<String> {
            // This reads sponsorCount when the callback runs, not when initView ran, so a count
            // set by updateSponsorCount during loading is included in the config.
            override fun onResult(result: String) {
                AppMethodBeat.i(1003)
                val params = JSONBuilder().put("sponsorCount", sponsorCount).put("scene",
                    "FLAPPY_BOKE").put("liveRoomId", LiveRepository.getInstance().getLiveRoomId())
                    .put("anchorUid", LiveRepository.getInstance().getAnchorUid()).toString()
                val doricPanel: DoricPanel? = view?.findViewById(R.id.doricPanel)
                doricPanel?.config(result, "AnchorFlappybokePanel", params)
                val doricPanel2: DoricPanel? = view?.findViewById(R.id.doricPanel)
                // The fragment's own onResume can run before the bundle arrives, so the newly
                // configured panel is resumed here.
                doricPanel2?.onActivityResume()
                AppMethodBeat.o(1003)
            }

            // A failed load is only logged, and the panel stays unconfigured.
            override fun onError(error: Throwable?) {
                AppMethodBeat.i(1005)
                LogUtil.e("[LiveRoom][game] game error FLAPPY_BOKEAnchorFlappybokePanel")
                AppMethodBeat.o(1005)
            }

            override fun onFinish() {
            }
        })
        AppMethodBeat.o(1006)
    }

    fun updateSponsorCount(sponsorCount : Int){
        AppMethodBeat.i(1007)
        // The count is stored first so that a load still in progress and a later onResume both
        // pick it up. If there is no view or panel context yet, the push below is skipped.
        this.sponsorCount = sponsorCount
        val panel = view?.findViewById<DoricPanel?>(R.id.doricPanel)
        panel?.doricContext?.callEntity("updateSponsorCount", sponsorCount)
        AppMethodBeat.o(1007)
    }

    override fun onDismiss(dialog: DialogInterface) {
        AppMethodBeat.i(1008)
        super.onDismiss(dialog)
        val panel = view?.findViewById<DoricPanel?>(R.id.doricPanel)
        panel?.onActivityDestroy()
        AppMethodBeat.o(1008)
    }

    override fun onPause() {
        AppMethodBeat.i(1006)
        super.onPause()
        val panel = view?.findViewById<DoricPanel?>(R.id.doricPanel)
        panel?.onActivityPause()
        AppMethodBeat.o(1006)
    }

    override fun onResume() {
        AppMethodBeat.i(1006)
        super.onResume()
        val panel = view?.findViewById<DoricPanel?>(R.id.doricPanel)
        panel?.onActivityResume()
        val panel2 = view?.findViewById<DoricPanel?>(R.id.doricPanel)
        // The stored count is sent again so the panel catches any update that arrived while it was
        // paused.
        panel2?.doricContext?.callEntity("updateSponsorCount", sponsorCount)
        AppMethodBeat.o(1006)
    }

    override fun show(supportFragmentManager: FragmentManager?) {
        AppMethodBeat.i(1009)
        super.show(supportFragmentManager)
        // The tip event is posted only after the base show call has run.
        LiveHelper.postEvent(LiveEvent.TipShowEvent("FLAPPY_BOKE",0))
        AppMethodBeat.o(1009)
    }

    companion object{
        /**
         * 弹窗参数传递
         */
        private const val INCREASED_PEOPLE = "increasedPeople"
        /**
         * 主播端游戏弹窗
         */
        fun newInstance(increasedPeople : Int ) : FlappybokeStartDialog{
            AppMethodBeat.i(1002)
            // The count travels in the arguments bundle, which initView reads back.
            return FlappybokeStartDialog().apply {
                arguments = Bundle().apply {
                    putInt(INCREASED_PEOPLE,increasedPeople)
                }
            }.also {
                AppMethodBeat.o(1002)
            }
        }
    }
}
