/*
 * Shows a fans-club label through a FansMemberView, using the image from
 * FansMaterialProvider.getLabelUrl rather than the icon from getIconUrl. The LabelView constructor
 * calls createView, which stores the new view in memberView and returns it as the only child.
 * setViewResource then fills that view with the label URL, club name and level and sets its size.
 * Every method first defers to PatchDispatcher and skips its own body when the result reports
 * isSupported.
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

// 展示大图粉丝团的view
class LargeFansClubLabelView(context: Context) : LabelView(context) {

  var memberView: FansMemberView? = null

  override fun createView(context: Context): View? {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 4675, 0)
    if (result.isSupported) {
      return result.result as View?
    }
    AppMethodBeat.i(64039);
    memberView = FansMemberView(context, null)
    var retView = memberView!!
    AppMethodBeat.o(64039);
    return retView;
  }

  fun createLayoutParams(marginSpan: Float): FrameLayout.LayoutParams {
    val result = PatchDispatcher.dispatch(arrayOf<Any?>(marginSpan), this, false, 4675, 2)
    if (result.isSupported) {
      return result.result as FrameLayout.LayoutParams
    }
    AppMethodBeat.i(64041);
    val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // Width and height wrap content, so the view sizes itself. Only the end margin is set here, in
    // dp, and it follows the layout direction.
    params.marginEnd = ScreenUtil.dp2px(marginSpan)
    AppMethodBeat.o(64041);
    return params
  }

  fun setViewResource(width: Int, height: Int, marginSpan: Float, obj: Any?) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(width, height, marginSpan, obj), this, false, 4675, 1).isSupported) {
      return
    }
    AppMethodBeat.i(64040);
    if (obj is CommonLabelBean) {
      // Arguments that are not a CommonLabelBean, null included, leave the view unchanged.
      memberView?.let {
        // The level is passed as a string alongside the fixed value 16. height is given to the
        // view rather than to layout params.
        it.setFansMemberInfo(FansMaterialProvider.getLabelUrl(
                obj.medalCode,
                obj.fansLevel.toString(),
                16
        ), obj.fansClubName, obj.fansLevel, height)
        it.applyLabelSize(obj.medalCode, obj.fansLevel.toString(), height)
        it.layoutParams = createLayoutParams(marginSpan)
      }
    }
    AppMethodBeat.o(64040);
  }
}
