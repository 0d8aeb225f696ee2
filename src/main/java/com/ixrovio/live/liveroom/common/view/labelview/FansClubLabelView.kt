/*
 * Shows a fans-club label through a FansMemberView filled from a CommonLabelBean's medal code,
 * fans level and club name. The LabelView constructor calls createView, which stores the new view
 * in memberView and returns it as the only child. setViewResource later fills and sizes that same
 * view. Every method first defers to PatchDispatcher and skips its own body when the result
 * reports isSupported.
 */
package com.ixrovio.live.liveroom.common.view.labelview

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.ixrovio.live.liveroom.common.FansMaterialProvider
import com.ixrovio.live.liveroom.common.view.FansMemberView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

class FansClubLabelView(context: Context) : LabelView(context) {

  var memberView: FansMemberView? = null

  override fun createView(context: Context): View? {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 4673, 0)
    if (result.isSupported) {
      return result.result as View?
    }
    AppMethodBeat.i(63998);
    memberView = FansMemberView(context, null)
    var retView = memberView!!
    AppMethodBeat.o(63998);
    return retView;
  }

  /**
   * Both dimensions wrap content, so the FansMemberView decides its own size. Only the end margin,
   * in dp, is set here, and marginEnd follows the layout direction.
   */
  fun createLayoutParams(marginSpan: Float): FrameLayout.LayoutParams {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(marginSpan), this, false, 4673, 2)
    if (result.isSupported) {
      return result.result as FrameLayout.LayoutParams
    }
    AppMethodBeat.i(64024);
    val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    )
    params.marginEnd = ScreenUtil.dp2px(marginSpan)
    AppMethodBeat.o(64024);
    return params
  }

  fun setViewResource(width: Int, height: Int, marginSpan: Float, obj: Any?) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan, obj), this, false, 4673, 1).isSupported) {
      return
    }
    AppMethodBeat.i(64013);
    if (obj is CommonLabelBean) {
      memberView?.let {
        // The icon URL is looked up from the medal code and the level as a string. height goes to
        // the view itself, not into layout params.
        it.setFansMemberInfo(FansMaterialProvider.getIconUrl(
                obj.medalCode,
                obj.fansLevel.toString()
        ), obj.fansClubName, obj.fansLevel, height)
        it.applyLabelSize(obj.medalCode, obj.fansLevel.toString(), height)
        // Layout params are set last, after the content and size have been applied to the view.
        it.layoutParams = createLayoutParams(marginSpan)
      }
    }
    AppMethodBeat.o(64013);
  }
}
