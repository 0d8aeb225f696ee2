/*
 * Positions the chat view below a multi-seat link grid and posts effect offsets that line up with
 * the grid bottom. The grid height comes from getScaledWidth, which scales the screen width by a
 * ratio chosen from the repository's multi-link, nine-seat and multi-show flags. linkOffset adds
 * spacing that depends on nine-seat mode. layoutChatView combines these values into a top margin
 * and height, writes new ConstraintLayout params, then calls postEffectRectChange. Every member
 * defers to PatchDispatcher when it reports support.
 */
package com.ixrovio.live.liveroom.chatcontainer.chatmessage.layoutmanager

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.LiveSpace
import com.ixrovio.livecommon.util.LcLinkCommonUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.getDimensionPixelSize
import com.velvatra.lux.utils.LuxScreenUtil

class LiveChatMsgMultiLinkManager : IMsgLayoutManager {

  override val isLinkAvailable
    get() = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3746, 0).run {
      if (isSupported) {
        result as Boolean
      } else {
        AppMethodBeat.i(28595)
        // Availability depends only on whether the repository holds a scene list.
        val r = LiveRepository.instance.hasSceneList()
        AppMethodBeat.o(28595)
        r
      }
    }

  /**
   * Adds the small space, plus 4dp in nine-seat mode. Without nine-seat mode it is just the small
   * space.
   */
  val linkOffset
    get() = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3746, 2).run {
      if (isSupported) {
        result as Int
      } else {
        AppMethodBeat.i(28600)
        val i = LiveRepository.instance.run {
          LiveSpace.getSmallSpaceHeight() + if (hasMultiLinkNine()) dpToPx(4f) else dpToPx(0f)
        }
        AppMethodBeat.o(28600)
        i
      }
    }

  /**
   * toInt truncates the scaled product toward zero. The flags are read from the repository on
   * every call, so the result follows the current link mode.
   */
  fun getScaledWidth(): Int {
    return PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 3746, 3).run {
      if (isSupported) {
        result as Int
      } else {
        AppMethodBeat.i(28602)
        val linkRepo = LiveRepository.instance

        val i = (LuxScreenUtil.getScreenWidth() * LcLinkCommonUtils.getLinkRatio(
                linkRepo.hasMultiLink(), linkRepo.hasMultiLinkNine(), linkRepo.hasMultiShow()))
                .toInt()
        AppMethodBeat.o(28602)
        i
      }
    }
  }

  override fun getParentHeight(chatView: View): Int {
    return PatchDispatcher.dispatch(arrayOf<Any>(chatView), this, false,
            3746, 5).run {
      if (isSupported) {
        result as Int
      } else {
        AppMethodBeat.i(28610)
        val i = super.getParentHeight(chatView)
        AppMethodBeat.o(28610)
        i
      }
    }
  }

  fun postEffectRectChange(topMargin: Int) {
    PatchDispatcher.dispatch(arrayOf<Any>(topMargin), this, false, 3746, 4).run {
      if (!isSupported) {
        AppMethodBeat.i(28605)
        LiveHelper.postEvent(LiveEvent.EffectRectChangeEvent().apply {
          enterEffectTopMargin = topMargin
          nobleEffectTopMargin = getDimensionPixelSize(R.dimen.qb_px_60) + topMargin
          // Unlike the game manager, only 3dp is subtracted beyond the qb_px_100 dimension.
          rewardEffectTopMargin = topMargin - getDimensionPixelSize(R.dimen.qb_px_100) - dpToPx(3f)
        })
        AppMethodBeat.o(28605)
      }
    }
  }

  override fun layoutChatView(chatView: View) {
    PatchDispatcher.dispatch(arrayOf<Any>(chatView), this, false, 3746, 1).run {
      if (isSupported) {
        return@run
      }

      AppMethodBeat.i(28597)

      val h = getParentHeight(chatView)  //父view的高度
      // The grid height here is the scaled width, not a fixed 3:4 box.
      val linkHeight = getScaledWidth()
      val layoutParams = (chatView.layoutParams
              ?: run {
                AppMethodBeat.o(28597)
                throw TypeCastException("null cannot be cast to non-null type androidx.constraintlayout.widget.ConstraintLayout.LayoutParams")
              }) as ConstraintLayout.LayoutParams

      // Because linkOffset already contains the small space, chatTop below works out to grid
      // height + chat bottom space + channel space, plus 4dp in nine-seat mode.
      val linkBottomMargin = linkHeight + LiveSpace.getChatBottomSpace() + linkOffset
      // The effect margin is the grid bottom itself; no link top space is added, unlike the
      // single-link managers.
      val effectTopMargin = linkBottomMargin
      val chatTop = linkBottomMargin + LiveSpace.getChannelSpaceHeight() - LiveSpace.getSmallSpaceHeight()
      val params = ConstraintLayout.LayoutParams(layoutParams).apply {
        topMargin = chatTop
        // Fills the space from chatTop down to the bottom bar, without clamping.
        height = h - chatTop - LiveSpace.getBottomBarHeight()
        //重置静态聊天定位参数
        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        bottomMargin = 0
        bottomToBottom = ConstraintLayout.LayoutParams.UNSET
      }

      chatView.layoutParams = params
      // Runs only after the chat params are replaced.
      postEffectRectChange(effectTopMargin)

      AppMethodBeat.o(28597)
    }


  }

}
