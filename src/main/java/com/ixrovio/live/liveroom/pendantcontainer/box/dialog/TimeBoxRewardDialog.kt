/*
 * Shows the time box reward result as a Doric JavaScript panel in a dialog that dims the screen to
 * 0.4, ignores outside touches and uses the popup animation style. setRewardArgs packs the box id,
 * anchor id and box level into one JSON string stored in the arguments. initView2 loads the bundle
 * asynchronously and hands that string to the panel unchanged. The lifecycle overrides pass
 * resume, pause and dismiss on to the panel.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.dialog

import android.content.DialogInterface
import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.util.base.JsonUtil
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class TimeBoxRewardDialog : ManagedDialogFragment() {
  companion object {

    fun newInstance(): TimeBoxRewardDialog {
      AppMethodBeat.i(101907)
      val fragment = TimeBoxRewardDialog()
      AppMethodBeat.o(101907)
      return fragment
    }
  }

  override fun getLayoutId(): Int = R.layout.live_time_box_reward_doric

  override fun getDimAmount(): Float = 0.4f

  override fun canceledOnTouchOutside(): Boolean {
    return false
  }

  override fun getPriorityOverride(): Int? {
    AppMethodBeat.i(101910)
    val pritority = 2
    AppMethodBeat.o(101910)
    return pritority
  }

  /**
   * Fired once on dismissal and then cleared.
   */
  private var dismissListener: (() -> Unit)? = null

  override fun windowAnimations(): Int {
    return R.style.LivePopupDialogAnimation
  }

  override fun initView2() {
    AppMethodBeat.i(101911)
    // Null when setRewardArgs was not called, in which case config receives null options.
    val options = arguments?.getString("reward_doric_extra")

    val bundleUrl = "bundle://Live_${"TimeBoxRewardDialog"}"
    DoricJSLoaderManager.getInstance().loadJSBundle(bundleUrl)
        .setCallback(object : AsyncResult.Callback<String?> {
          // Resumed right after config since the dialog's own onResume may have fired before the
          // load completed; both lookups are skipped if the view no longer exists.
          override fun onResult(result: String?) {
            AppMethodBeat.i(101908)
            view?.findViewById<DoricPanel>(R.id.timeBoxRewardDoricPanel)
                ?.config(result,
                    "TimeBoxRewardDialog",
                    options)
            view?.findViewById<DoricPanel>(R.id.timeBoxRewardDoricPanel)
                ?.onActivityResume()
            AppMethodBeat.o(101908)
          }

          override fun onError(throwable: Throwable?) {

          }

          override fun onFinish() {
          }
        })
    AppMethodBeat.o(101911)
  }

  fun setDismissListener(listener: (() -> Unit)?) {
    this.dismissListener = listener
  }

  /**
   * Builds a JSON object with keys boxId, anchorId and boxLevel and replaces the arguments, so it
   * must run before initView2 reads them.
   */
  fun setRewardArgs(boxId: String, anchorId: String, boxLevel: String) {
    AppMethodBeat.i(101915)
    val extra = HashMap<String, String>(2).apply {
      put("boxId", boxId)
      put("anchorId", anchorId)
      put("boxLevel", boxLevel)
    }
    val args = Bundle().apply {
      putString("reward_doric_extra", JsonUtil.toJsonString(extra))
    }
    arguments = args
    AppMethodBeat.o(101915)
  }

  override fun onResume() {
    AppMethodBeat.i(101912)
    super.onResume()
    view?.findViewById<DoricPanel>(R.id.timeBoxRewardDoricPanel)?.onActivityResume()
    AppMethodBeat.o(101912)
  }

  override fun onPause() {
    AppMethodBeat.i(101913)
    super.onPause()
    view?.findViewById<DoricPanel>(R.id.timeBoxRewardDoricPanel)?.onActivityPause()
    AppMethodBeat.o(101913)
  }

  /**
   * Unlike the home dialog, the listener runs before the base dismissal; the panel is destroyed
   * last.
   */
  override fun onDismiss(dialog: DialogInterface) {
    AppMethodBeat.i(101914)
    dismissListener?.invoke()
    dismissListener = null
    super.onDismiss(dialog)
    view?.findViewById<DoricPanel>(R.id.timeBoxRewardDoricPanel)?.onActivityDestroy()
    AppMethodBeat.o(101914)
  }

  override fun onDestroyView() {
    AppMethodBeat.i(101919)
    super.onDestroyView()
    AppMethodBeat.o(101919)
  }
}
