/*
 * Positions the chat view below a game-link area and announces matching offsets for effect views.
 * layoutChatView gets the parent height, treats the link area as a 4:3 box across the screen
 * width, and replaces the chat view's ConstraintLayout params so they hang from the parent top. It
 * then passes the effect top margin to postEffectRectChange, which posts an EffectRectChangeEvent.
 * Each member first asks PatchDispatcher and skips its own body when that call is supported.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.data.entity.LinkData
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveSpace
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.utils.LuxScreenUtil

class LiveChatMsgLinkGameManager : IMsgLayoutManager {

  /**
   * False when no LinkData is provided or isGameLink is null, through booleanOrFalse.
   */
  override val isLinkAvailable
    get() = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3744, 0).run {
      if (isSupported) {
        result as Boolean
      } else {
        AppMethodBeat.i(28570)
        val linkData = Provider.acquire(LinkData::class.java)
        val r = linkData?.isGameLink.booleanOrFalse
        AppMethodBeat.o(28570)
        r
      }
    }

  override fun getParentHeight(chatView: View): Int {
    return PatchDispatcher.dispatch(arrayOf<Any>(chatView), this, false,
            3744, 3).run {
      if (isSupported) {
        result as Int
      } else {
        AppMethodBeat.i(28579)
        val i = super.getParentHeight(chatView)
        AppMethodBeat.o(28579)
        i
      }
    }
  }

  /**
   * Other effect margins are offsets from topMargin. The reward margin also subtracts the link top
   * space plus 3dp, which the plain link manager does not.
   */
  fun postEffectRectChange(topMargin: Int) {
    PatchDispatcher.dispatch(arrayOf<Any>(topMargin), this, false, 3744, 2).run {
      if (!isSupported) {
        AppMethodBeat.i(28575)
        LiveHelper.postEvent(LiveEvent.EffectRectChangeEvent().apply {
          enterEffectTopMargin = topMargin
          nobleEffectTopMargin = getDimensionPixelSize(R.dimen.qb_px_60) + topMargin
          rewardEffectTopMargin = topMargin - getDimensionPixelSize(R.dimen.qb_px_100) - (LiveSpace.getLinkTopSpace() + dpToPx(3f))
        })
        AppMethodBeat.o(28575)
      }
    }
  }

  override fun layoutChatView(chatView: View) {
    PatchDispatcher.dispatch(arrayOf<Any>(chatView), this, false, 3744, 1).run {
      if (isSupported) {
        return@run
      }

      AppMethodBeat.i(28572)

      val h = getParentHeight(chatView)  //父view的高度
      // Integer math, so a 1080px-wide screen gives 810px and any remainder is dropped.
      val linkHeight = LuxScreenUtil.getScreenWidth() * 3 / 4

      // Throws if the view has no layout params yet, so this must run after the view is attached
      // to a ConstraintLayout parent.
      val layoutParams = (chatView.layoutParams
              ?: run {
                AppMethodBeat.o(28572)
                throw TypeCastException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
              }) as ConstraintLayout.LayoutParams
      val linkBottom = linkHeight + LiveSpace.getChatBottomSpace()
      val effectTopMargin = LiveSpace.getLinkTopSpace() + linkBottom
      // Same as effectTopMargin plus channel space minus small space. The effect margin stops at
      // the link top space.
      val chatTopMargin = linkBottom + LiveSpace.getLinkTopSpace() + LiveSpace.getChannelSpaceHeight() - LiveSpace.getSmallSpaceHeight() //聊天的top margin
      val params = ConstraintLayout.LayoutParams(layoutParams)
      // This is whatever remains of the parent after the top margin and the bottom bar. It is not
      // clamped.
      params.height = h - chatTopMargin - LiveSpace.getBottomBarHeight() //设置聊天区域的高度 顶部-底部工具栏之间
      params.topMargin = chatTopMargin //设置聊天区域的topmargin
      //重置静态聊天定位参数
      params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
      params.bottomMargin = 0
      params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET

      chatView.layoutParams = params
      // Runs only after the new params are set, and only on the path that skips PatchDispatcher.
      postEffectRectChange(effectTopMargin)

      AppMethodBeat.o(28572)
    }
  }

}
