/*
 * Shows a world-stage gift banner. showNotice first tries to load the notice's APNG or PNG file
 * into the background image. Only when that succeeds does it size the view and fill in the avatar,
 * title and subtitle; otherwise it invokes nextBlock. onReset clears the background according to
 * the current notice's special type, stopping an APNG before clearing it. Each method first passes
 * its arguments to PatchDispatcher.dispatch and returns that result when isSupported; otherwise it
 * runs its own body between paired AppMethodBeat.i and AppMethodBeat.o calls.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view.notice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.LiveRoomNotification
import com.ixrovio.baselive.im.msg.SpecialType
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.animation.apng.APNGDrawable
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.widget.LuxAvatarView
import java.io.File
import kotlin.math.min

class WorldStageGiftNoticeView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LiveNoticeView(context, attrs, defStyleAttr) {

  /**
   * Returns the current notice's content through stringOrEmpty, which covers both a null notice
   * and null content.
   */
  override val noticeText: String
    get() {
      val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6183, 1)
      if (result.isSupported) {
        return result.result as String
      } else {
        AppMethodBeat.i(96701)
        val notice = currentNotice
        val noticeText = notice?.content.stringOrEmpty()
        AppMethodBeat.o(96701)
        return noticeText
      }
    }

  override val bannerType: String
    get() = "world_stage_banner"

  /**
   * Maps view ids to child views; the map is created lazily on the first findCachedView call.
   */
  private var viewCache: HashMap<Int, View>? = null

  init {
    AppMethodBeat.i(96712)
    // Inflating the layout into this view is what lets the ids passed to findCachedView resolve to
    // its children.
    View.inflate(context, R.layout.live_world_stage_gift_notice_layout, this)
    resetTranslation()
    AppMethodBeat.o(96712)
  }

  // Looks up a child view once and caches it by id
  @Suppress("UNCHECKED_CAST")
  fun <T : View> findCachedView(id: Int): T {
    val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(id), this, false, 6183, 7)
    if (result.isSupported) {
      return result.result as T
    } else {
      AppMethodBeat.i(96714)
      if (viewCache == null) {
        viewCache = HashMap()
      }
      // On a miss the view comes from findViewById and is stored, so later calls for the same id
      // skip the tree search.
      var view: View? = viewCache!![id]
      if (view == null) {
        view = findViewById(id)
        viewCache!![id] = view
      }
      AppMethodBeat.o(96714)
      // Because T is erased, this cast is unchecked, and a wrong T fails only where the caller
      // uses the result.
      return view as T
    }
  }

  private fun showSpecialImage(notice: LiveRoomNotification, path: String?): Boolean {
    val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(notice, path), this, false, 6183, 3)
    if (result.isSupported) {
      return result.result as Boolean
    } else {
      AppMethodBeat.i(96705)
      // Only APNG and PNG notices are shown; any other type returns false, so showNotice moves on
      // through nextBlock.
      if (notice.specialType != SpecialType.APNG && notice.specialType != SpecialType.PNG) {
        AppMethodBeat.o(96705)
        return false
      }
      if (path.isNullOrEmpty()) {
        AppMethodBeat.o(96705)
        return false
      }
      // Runs before loading, so the previous background is cleared according to currentNotice's
      // type.
      onReset()
      // Both branches load the file in the same way; the type check only decides that loading
      // happens at all.
      if (notice.specialType == SpecialType.APNG) {
        val gif = File(path)
        findCachedView<YppImageView>(R.id.worldGiftBackground).loadFile(gif)
      } else {
        val png = File(path)
        findCachedView<YppImageView>(R.id.worldGiftBackground).loadFile(png)
      }
      AppMethodBeat.o(96705)
      return true
    }
  }

  private fun bindNotice(notice: LiveRoomNotification) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(notice), this, false, 6183, 4).isSupported) {
      return
    } else {
      AppMethodBeat.i(96706)
      visibleOrGone(true)

      val screenWidth = LuxScreenUtil.getScreenWidth()
      // The width is the screen width less 20dp, capped at 355dp. Example: a 1080px screen at
      // density 3 gives min(1080 - 60, 1065), which is 1020px.
      val showWidth = min(screenWidth - LuxScreenUtil.dp2px(20F), LuxScreenUtil.dp2px(355F))
      layoutParams.width = showWidth

      findCachedView<LuxAvatarView>(R.id.ivAvatar).loadAvatar(notice.avatar)
      findCachedView<TextView>(R.id.tvTitle).text = "${notice.nickname} 触发 Lv.${notice.level}舞台特效"
      findCachedView<TextView>(R.id.tvSubTitle).text = "感谢 ${notice.receiverName} 守护"
      AppMethodBeat.o(96706)
    }
  }

  private fun clearBackground() {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6183, 5).isSupported) {
      return
    } else {
      AppMethodBeat.i(96708)
      findCachedView<YppImageView>(R.id.worldGiftBackground).let {
        it.setImageDrawable(null)
      }
      AppMethodBeat.o(96708)
    }
  }

  private fun clearAnimatedBackground() {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6183, 6).isSupported) {
      return
    } else {
      AppMethodBeat.i(96710)
      // The safe cast yields null for a drawable that is not an APNGDrawable, so stop is skipped
      // but the image is still cleared.
      val backgroundDrawable = findCachedView<YppImageView>(R.id.worldGiftBackground).drawable as? APNGDrawable
      backgroundDrawable?.stop()
      findCachedView<YppImageView>(R.id.worldGiftBackground).let {
        it.setImageDrawable(null)
      }
      AppMethodBeat.o(96710)
    }
  }

  override fun showNotice(path: String, notice: LiveRoomNotification) {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(path, notice), this, false, 6183, 2).isSupported) {
      return
    } else {
      AppMethodBeat.i(96703)
      // The text fields are bound only after the background has loaded; an unsupported type or an
      // empty path skips them entirely.
      if (showSpecialImage(notice, path)) {
        bindNotice(notice)
      } else {
        // nextBlock is nullable, so nothing happens when it is unset.
        nextBlock?.invoke()
      }
      AppMethodBeat.o(96703)
    }
  }

  override fun onReset() {
    if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6183, 0).isSupported) {
      return
    } else {
      AppMethodBeat.i(96700)
      super.onReset()
      // A null notice or any other special type does nothing beyond super.onReset.
      when (currentNotice?.specialType) {
        SpecialType.APNG -> {
          clearAnimatedBackground()
        }
        SpecialType.PNG -> {
          clearBackground()
        }
        else -> {
        }
      }
      AppMethodBeat.o(96700)
    }
  }

}
