/*
 * Computes the height available to the chat message view and defines what each chat layout mode
 * must provide: whether its link mode applies and how it positions the chat view.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager

import android.view.View
import android.view.ViewGroup
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.base.ScreenUtil

interface IMsgLayoutManager {

  /**
   * Uses the PatchDispatcher result when it is supported; otherwise it reads the parent
   * ViewGroup's height, and a null parent throws TypeCastException after closing the trace.
   */
  fun getParentHeight(chatView: View): Int {
    return PatchDispatcher.dispatch(arrayOf<Any>(this, chatView), null, true, 3743,
            0).run {
      if (isSupported) {
        result as Int
      } else {
        AppMethodBeat.i(28566)
        val parentView = chatView.parent ?: run {
          AppMethodBeat.o(28566)
          throw TypeCastException("null cannot be cast to non-null type android.view.ViewGroup")
        }
        var h = (parentView as ViewGroup).height
        //父view还没有高度时退回到屏幕高度
        if (h <= 0) {
          h = ScreenUtil.getScreenHeight()
        }
        AppMethodBeat.o(28566)
        h
      }
    }
  }

  val isLinkAvailable: Boolean

  fun layoutChatView(chatView: View)

}
