/*
 * Positions the chat view below an ordinary, non-game link area and posts matching effect offsets.
 * layoutChatView works out the link height as three quarters of the screen width, derives the
 * effect and chat top margins from it, and replaces the view's ConstraintLayout params with
 * parent-top anchored ones. postEffectRectChange then sends those offsets to listeners through
 * LiveHelper. PatchDispatcher can supply a result for each member, and the local body is then
 * skipped.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.acquireService
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveSpace
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.utils.LuxScreenUtil

class LiveChatMsgLinkManager : IMsgLayoutManager {

  /**
   * True only when a LinkData service is acquired, isLinking is true and isGameLink is false. That
   * leaves game links to LiveChatMsgLinkGameManager. A missing service gives false.
   */
  override val isLinkAvailable
    get() = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3745, 0).run {
      if (isSupported) {
        result as Boolean
      } else {
        AppMethodBeat.i(28582)
        val linkService = acquireService(LinkData::class.java)
        val r = linkService?.run {
          isLinking && !isGameLink
        } ?: false

        AppMethodBeat.o(28582)
        r
      }
    }

  override fun getParentHeight(chatView: View): Int {
    return PatchDispatcher.dispatch(arrayOf<Any>(chatView), this, false,
            3745, 3).run {
      if (isSupported) {
        result as Int
      } else {
        AppMethodBeat.i(28591)
        val i = super.getParentHeight(chatView)
        AppMethodBeat.o(28591)
        i
      }
    }
  }

  fun postEffectRectChange(topMargin: Int) {
    PatchDispatcher.dispatch(arrayOf<Any>(topMargin), this, false, 3745, 2).run {
      if (!isSupported) {
        AppMethodBeat.i(28589)
        LiveHelper.postEvent(LiveEvent.EffectRectChangeEvent().apply {
          enterEffectTopMargin = topMargin
          // The noble effect sits the qb_px_60 dimension below topMargin.
          nobleEffectTopMargin = getDimensionPixelSize(R.dimen.qb_px_60) + topMargin
          // The reward effect sits the qb_px_100 dimension plus 3dp above topMargin, with no link
          // top space subtracted.
          rewardEffectTopMargin = topMargin - getDimensionPixelSize(R.dimen.qb_px_100) - dpToPx(3f)
        })
        AppMethodBeat.o(28589)
      }
    }
  }

  override fun layoutChatView(chatView: View) {
    PatchDispatcher.dispatch(arrayOf<Any>(chatView), this, false, 3745, 1).run {
      if (isSupported) {
        return@run
      }

      AppMethodBeat.i(28586)

      val h = getParentHeight(chatView)  //父view的高度
      val linkHeight = LuxScreenUtil.getScreenWidth() * 3 / 4
      // The effect margin is the link bottom edge. On a 1080px-wide screen it is 810 plus the chat
      // bottom space.
      val effectTopMargin = linkHeight + LiveSpace.getChatBottomSpace()
      // The small space is not subtracted here, unlike the game and multi-link managers.
      val chatTopMargin = LiveSpace.getLinkTopSpace() + effectTopMargin + LiveSpace.getChannelSpaceHeight()
      // Not clamped, so a short parent can produce a zero or negative height.
      val chatHeight = h - chatTopMargin - LiveSpace.getBottomBarHeight() //聊天区域的高度 顶部-底部工具栏之间
      // A view without layout params fails here, after the trace exit is recorded.
      val layoutParams = (chatView.layoutParams ?: run {
        AppMethodBeat.o(28586)
        throw TypeCastException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
      }) as ConstraintLayout.LayoutParams

      val params = ConstraintLayout.LayoutParams(layoutParams).apply {
        height = chatHeight
        topMargin = chatTopMargin //设置聊天区域的topmargin
        //重置静态聊天定位参数
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        bottomMargin = 0
        bottomToBottom = ConstraintLayout.LayoutParams.UNSET
      }

      chatView.layoutParams = params
      // The effect margin excludes the link top and channel spacing used for the chat top.
      postEffectRectChange(effectTopMargin)

      AppMethodBeat.o(28586)
    }


  }

}
