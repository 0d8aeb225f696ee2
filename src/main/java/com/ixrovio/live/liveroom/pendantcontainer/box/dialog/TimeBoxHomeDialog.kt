/*
 * Shows the time box home panel as a bottom dialog whose content is a Doric JavaScript panel.
 * Callers create it with newInstance, store the anchor id and box level with setHomeArgs, then
 * show it. initView2 reads those arguments, reports the page view to the tracker, loads the bundle
 * asynchronously and configures the panel with a JSON options string. updateBoxPanel later pushes
 * a new stream flag into the running panel, and the lifecycle overrides pass resume, pause and
 * dismiss on to the panel so its script follows the dialog's state.
 */
package com.ixrovio.live.liveroom.pendantcontainer.box.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.util.ArrayMap
import android.view.Gravity
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.pengfeizhou.jscore.JSONBuilder
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.JsonUtil
import pub.doric.DoricPanel
import pub.doric.async.AsyncResult
import pub.doric.loader.DoricJSLoaderManager

class TimeBoxHomeDialog : ManagedDialogFragment() {
  companion object {

    fun newInstance(): TimeBoxHomeDialog {
      AppMethodBeat.i(101892)
      val fragment = TimeBoxHomeDialog()
      AppMethodBeat.o(101892)
      return fragment
    }
  }

  override fun getLayoutId(): Int = R.layout.live_time_box_home_doric

  override fun getGravity(): Int = Gravity.BOTTOM

  /**
   * Returns the base class dim amount unchanged; the override only wraps it in the method trace
   * calls.
   */
  override fun getDimAmount(): Float {
      AppMethodBeat.i(101896)
      val amount = super.getDimAmount()
      AppMethodBeat.o(101896)
      return amount
    }

  /**
   * Invoked on dismiss and cleared right after, so a listener that is set once fires at most once.
   */
  private var dismissListener: (() -> Unit)? = null
  private var anchorId: String? = null
  private var boxLevel: String? = null

  override fun initView2() {
    AppMethodBeat.i(101897)
    // Both stay null if setHomeArgs was not called before the view was set up, and those nulls
    // then flow into the tracker map and the panel options.
    anchorId = arguments?.getString("home_anchor_id")
    boxLevel = arguments?.getString("home_box_level")
    // Streaming only while live and not watching a playback
    val isStream =
        LiveRepository.instance.isLiveActive() && !LiveRepository.instance.getLiveTypeEnum().isPlayBack
    // The parameters are set before trackFragmentPage so the page event can carry the anchor id
    // and box level.
    val buriedPoints = ArrayMap<String, String?>()
    buriedPoints["anchor_id"] = anchorId
    buriedPoints["type"] = boxLevel
    YppTracker.setFragmentParamsMap(this, buriedPoints)
    YppTracker.trackFragmentPage(this, "PageId-CEE3DCGE")

    // Serialized into a JSON object with keys anchorId, boxLevel and isStream and given to the
    // panel as its init options.
    val extra = ArrayMap<String, Any?>(3).apply {
      put("anchorId", anchorId)
      put("boxLevel", boxLevel)
      put("isStream", isStream)
    }
    // The entity name in the URL matches the one passed to config below.
    val bundleUrl = "bundle://Live_${"TimeBoxPanel"}"
    val options = JsonUtil.toJsonString(extra)
    DoricJSLoaderManager.getInstance().loadJSBundle(bundleUrl)
        .setCallback(object : AsyncResult.Callback<String?> {
          // Runs once the bundle source is loaded; if the view is gone by then, the null-checked
          // lookups skip the panel.
          override fun onResult(result: String?) {
            AppMethodBeat.i(101893)
            view?.findViewById<DoricPanel>(R.id.timeBoxHomeDoricPanel)
                ?.config(result, "TimeBoxPanel", options)
            // Resumed right after config because the dialog's onResume may already have run
            // against the still-empty panel before the asynchronous load finished.
            view?.findViewById<DoricPanel>(R.id.timeBoxHomeDoricPanel)
                ?.onActivityResume()
            AppMethodBeat.o(101893)
          }

          override fun onError(throwable: Throwable?) {
          }

          override fun onFinish() {
          }
        })
    AppMethodBeat.o(101897)
  }

  fun setDismissListener(listener: (() -> Unit)?) {
    this.dismissListener = listener
  }

  /**
   * Reuses the stored anchor id and box level so the script gets the same keys as the initial
   * options, with only isStream changed; nothing is sent if the view or its Doric context is
   * missing.
   */
  fun updateBoxPanel(isStream: Boolean) {
    AppMethodBeat.i(101898)
    val args = JSONBuilder().put("anchorId", anchorId)
        .put("boxLevel", boxLevel)
        .put("isStream", isStream)
        .toJSONObject()
    view?.findViewById<DoricPanel>(R.id.timeBoxHomeDoricPanel)?.doricContext
        ?.callEntity("updateBoxPanel",
            args)
    AppMethodBeat.o(101898)
  }

  override fun getPriorityOverride(): Int? {
    AppMethodBeat.i(101895)
    val pritority = 4
    AppMethodBeat.o(101895)
    return pritority
  }

  /**
   * Replaces any previous arguments and must run before initView2, which reads these two keys.
   */
  fun setHomeArgs(anchorId: String, boxLevel: String) {
    AppMethodBeat.i(101902)
    val bundle = Bundle().apply {
      putString("home_anchor_id", anchorId)
      putString("home_box_level", boxLevel)
    }
    arguments = bundle
    AppMethodBeat.o(101902)
  }

  override fun onResume() {
    AppMethodBeat.i(101899)
    super.onResume()
    view?.findViewById<DoricPanel>(R.id.timeBoxHomeDoricPanel)?.onActivityResume()
    AppMethodBeat.o(101899)
  }

  override fun onPause() {
    AppMethodBeat.i(101900)
    super.onPause()
    view?.findViewById<DoricPanel>(R.id.timeBoxHomeDoricPanel)?.onActivityPause()
    AppMethodBeat.o(101900)
  }

  /**
   * The listener runs after the base dismissal, and the panel gets its destroy event here on
   * dismiss, not in onDestroyView.
   */
  override fun onDismiss(dialog: DialogInterface) {
    AppMethodBeat.i(101901)
    super.onDismiss(dialog)
    dismissListener?.invoke()
    dismissListener = null
    view?.findViewById<DoricPanel>(R.id.timeBoxHomeDoricPanel)?.onActivityDestroy()
    AppMethodBeat.o(101901)
  }

  override fun onDestroyView() {
    AppMethodBeat.i(101906)
    super.onDestroyView()
    AppMethodBeat.o(101906)
  }
}
