/*
 * Bottom-anchored dialog that hosts a Doric JS panel for starting the doodle game and keeps a
 * sponsor count in sync with it. initView loads the bundle asynchronously, configures the panel
 * with the current count, and later counts are pushed through callEntity("updateSponsorCount").
 * Pause, resume and dismiss are passed on to the panel as activity lifecycle calls. For anchors
 * below the level threshold who have not yet dismissed the tip, it fetches the remaining chances
 * and shows DoodleTipDialog as a child dialog when any remain.
 */
package com.ixrovio.streaming.room.gamecontainer.doodle

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import com.bx.soraka.Soraka
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.R
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.DoodleChanceInfo
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class DoodleStartDialog: ManagedDialogFragment() {
    /**
     * Created only in the low-level, tip-not-shown branch of initView; otherwise it stays null and
     * the show and dismiss calls on it do nothing.
     */
    private var tipDialog: DoodleTipDialog? = null
    /**
     * Read from the fragment arguments in initView, changed by updateIncreasedPeople, and sent to
     * the panel again on every onResume.
     */
    var increasedPeople = 0
        private set
    /**
     * Compared with a strict less-than, so an anchor at level 5 can get the tip and one at level 6
     * cannot.
     */
    private val threshold = 6

    override fun getLayoutId(): Int {
        return R.layout.stm_dialog_doodle_start
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun initView() {
        // Missing arguments, for example when the dialog is built without newInstance, give a
        // count of 0.
        increasedPeople = arguments?.getInt(INCREASED_PEOPLE) ?: 0
        val bundleUrl = "bundle://Live_AnchorWhiteBoardStartPanel"
        DoricJSLoaderManager.getInstance().loadJSBundle(bundleUrl)
            .setCallback(object : AsyncResult.Callback<String> {
                override fun onResult(result: String) {
                    // The field is read when the bundle finishes loading, so a count set in the
                    // meantime is used; a count of 3 gives {"sponsorCount":3}.
                    val initProp = JSONBuilder().put("sponsorCount", increasedPeople).toString()
                    // The load may finish after the view is gone; in that case the panel is null
                    // and the error below is reported instead.
                    val doricPanel = view?.findViewById<DoricPanel>(R.id.doricPanel)
                    doricPanel?.config(result, "AnchorWhiteBoardStartPanel", initProp)
                    doricPanel?.onActivityResume()
                    if (doricPanel == null) {
                        Soraka.reportErrorWithExt("WhiteBoard", "loadDoricEvent",
                            "viewNull", "doricPanel is null", null)
                    }
                }

                override fun onError(throwable: Throwable?) {
                    throwable?.printStackTrace()
                    Soraka.reportErrorWithExt("WhiteBoard", "loadDoricEvent",
                        "error", throwable?.localizedMessage, null)
                }

                override fun onFinish() {}
            })
        if (LiveRepository.instanceLazy.anchorLevel < threshold) {
            if (!LivePreference.getInstance().isDoodleTipShown()) {
                tipDialog = DoodleTipDialog()
                // The flag is set only when the tip is dismissed, so if it is never shown (no
                // chance left or a failed request) the check runs again next time.
                tipDialog?.setOnDismissListener(DialogInterface.OnDismissListener {
                    LivePreference.getInstance().setDoodleTipShown(true)
                })
                requestChance()
            }
        }
    }

    /**
     * Store the value first so that onResume can resend it if the panel is not ready to take it
     * now.
     */
    fun updateIncreasedPeople(people: Int) {
        increasedPeople = people
        val doricPanel = view?.findViewById<DoricPanel>(R.id.doricPanel)
        doricPanel?.doricContext?.callEntity("updateSponsorCount", people)
    }

    fun requestChance() {
        addDisposable(
            StreamApi.getDoodleChance(LiveRepository.instanceLazy.liveId)
                .subscribeWith(object : XxqResultSubscriber<DoodleChanceInfo?>() {
                    override fun onSuccesses(data: DoodleChanceInfo?) {
                        super.onSuccesses(data)
                        if (data != null) {
                            // A null result or a chance of 0 or less shows no tip.
                            if (data.chance > 0) {
                                tipDialog?.show(childFragmentManager)
                            }
                        }
                    }
                })
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val doricPanel = view?.findViewById<DoricPanel>(R.id.doricPanel)
        // Destroy the panel and close any open tip together when this dialog closes.
        doricPanel?.onActivityDestroy()
        tipDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        val doricPanel = view?.findViewById<DoricPanel>(R.id.doricPanel)
        doricPanel?.onActivityPause()
    }

    override fun onResume() {
        super.onResume()
        val doricPanel = view?.findViewById<DoricPanel>(R.id.doricPanel)
        doricPanel?.onActivityResume()
        // Resend the count so the panel catches up on changes made while it was paused.
        doricPanel?.doricContext?.callEntity("updateSponsorCount", increasedPeople)
    }

    override fun show(manager: FragmentManager?) {
        super.show(manager)
        // Posted after every show with the fixed arguments "DRAW" and 0.
        LiveHelper.postEvent(LiveEvent.TipShowEvent("DRAW", 0))
    }

    companion object {
        private const val INCREASED_PEOPLE = "increasedPeople"

        /**
         * Puts the count into the arguments so initView can read it back even after the fragment
         * is recreated.
         */
        fun newInstance(increasedPeople: Int): DoodleStartDialog {
            val fragment = DoodleStartDialog()
            val args = Bundle()
            args.putInt(INCREASED_PEOPLE, increasedPeople)
            fragment.arguments = args
            return fragment
        }
    }
}
