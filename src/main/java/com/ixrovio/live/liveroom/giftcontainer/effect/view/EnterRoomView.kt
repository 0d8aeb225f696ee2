/*
 * Queues room-entry messages and plays their entry effects one at a time on one of three child
 * views, chosen by message type. enqueue filters each message and adds it to a priority queue
 * ordered by UserEnterComparator, then calls queryNext. queryNext starts the head message only
 * while the shared showing flag is false. The onFinish callback each child receives clears the
 * flag and pulls the next message, so the queue drains in sequence. Exit messages remove queued
 * entries for that uid. The orientation mode decides which messages are accepted and where the
 * children are placed.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.extension.isCurrentUserId
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomExitMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.entity.EnterRoomEffectStatus
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectParameter
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.LuxScreenUtil
import java.util.PriorityQueue
import kotlin.math.max

class EnterRoomView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) :
  ConstraintLayout(context, attrs, defStyleAttr) {

  /**
   * Pending messages, with the head being the next one to show; only enqueue adds to it, and
   * detach and reset empty it.
   */
  private val enterMessageQueue: PriorityQueue<CRoomEnterMessage>
  private var vertical = true
  /**
   * Set while an effect is running; only onFinish and reset clear it, and queryNext starts nothing
   * while it is true.
   */
  private var showing = false
  /**
   * Created on first lookup; a null result is also stored, but get returns null for it, so that id
   * is looked up again next time.
   */
  private var viewCache: HashMap<Int, View?>? = null

  init {
    AppMethodBeat.i(95642);
    inflate(context, R.layout.live_enter_room_layout, this)
    // 11 is only the initial capacity; the size limit of 100 is checked in enqueue.
    enterMessageQueue = PriorityQueue(11, UserEnterComparator())
    AppMethodBeat.o(95642);
  }

  /**
   * Returns the child from the cache, or looks it up with findViewById and caches it; the layout
   * inflated in init must contain every id that callers cast.
   */
  fun findViewCached(viewId: Int): View? {
    AppMethodBeat.i(95649);
    if (viewCache == null) {
      viewCache = HashMap()
    }
    var view = viewCache?.get(viewId)
    if (view == null) {
      view = findViewById(viewId)
      viewCache?.set(viewId, view)
    }
    AppMethodBeat.o(95649);
    return view
  }

  override fun onDetachedFromWindow() {
    AppMethodBeat.i(95640);
    super.onDetachedFromWindow()
    // Pending messages are dropped on detach; onFinish also checks attachment, so no further
    // effect starts once the view leaves the window.
    enterMessageQueue.clear()
    AppMethodBeat.o(95640);
  }

  /**
   * In vertical mode all three children move to the parameter's top offset; otherwise the
   * parameter's width is passed on as the gift panel height, and the plain entry view is not
   * moved.
   */
  fun adjustTranslationY(effectParameter: EffectParameter) {
    AppMethodBeat.i(95629);
    if (vertical) {
      val userEnterRoomView = findViewCached(R.id.userEnterRoomView) as UserEnterRoomView
      userEnterRoomView.translationY = effectParameter.getTopWithOffset()
      val nobleUserEnterRoomView =
        findViewCached(R.id.nobleUserEnterRoomView) as NobleUserEnterRoomView
      nobleUserEnterRoomView.setItemTranslationY(effectParameter.getTopWithOffset())
      val mountUserEnterRoomView =
        findViewCached(R.id.mountUserEnterRoomView) as MountUserEnterRoomView
      mountUserEnterRoomView.setItemTranslationY(effectParameter.getTopWithOffset())
    } else {
      adjustByGiftPanelHeight(effectParameter.getWidth())
    }
    AppMethodBeat.o(95629);
  }

  /**
   * Called after every enqueue and every finished effect, so at most one effect runs and the next
   * one starts as soon as the current one ends.
   */
  private fun queryNext() {
    AppMethodBeat.i(95637);
    if (showing) {
      AppMethodBeat.o(95637);
      return
    }
    val poll = enterMessageQueue.poll()
    if (poll == null) {
      AppMethodBeat.o(95637);
      return
    }
    showEnterEffect(poll)
    AppMethodBeat.o(95637);
  }

  /**
   * Removes every queued entry with the exit message's uid (TextUtils.equals also matches two
   * nulls); an effect that is already playing is not stopped.
   */
  fun removeEnterMessage(msg: CRoomExitMessage) {
    AppMethodBeat.i(95633);
    if (!enterMessageQueue.isEmpty()) {
      val iterator = enterMessageQueue.iterator()
      while (iterator.hasNext()) {
        val next = iterator.next()
        if (TextUtils.equals(next.uid, msg.uid)) {
          iterator.remove()
        }
      }
    }
    AppMethodBeat.o(95633);
  }

  /**
   * Example: screen 2000, status bar 60, panel 500, qb_px_64 = 64 and qb_px_160 = 160 give
   * 2000-60-500-160 = 1280; a panel of 0 uses 64 instead and gives 1716.
   */
  fun adjustByGiftPanelHeight(giftPanelHeight: Int) {
    AppMethodBeat.i(95636);
    val topMargin = ResourceUtil.getDimensionPixelSize2(R.dimen.qb_px_64)
    val top = LuxScreenUtil.getScreenHeight() - QMUIStatusBarHelper.getStatusbarHeight(context) -
      max(giftPanelHeight, topMargin) - ResourceUtil.getDimensionPixelSize2(
      R.dimen.qb_px_160).toFloat()
    val nobleUserEnterRoomView =
      findViewCached(R.id.nobleUserEnterRoomView) as NobleUserEnterRoomView
    nobleUserEnterRoomView.setItemTranslationY(top)
    val mountUserEnterRoomView =
      findViewCached(R.id.mountUserEnterRoomView) as MountUserEnterRoomView
    mountUserEnterRoomView.setItemTranslationY(top)
    AppMethodBeat.o(95636);
  }

  /**
   * Switching to landscape resets the queue and all children; switching back to vertical does not
   * reset.
   */
  fun setVerticalMode(vertical: Boolean) {
    AppMethodBeat.i(95625);
    this.vertical = vertical
    if (!vertical) {
      reset()
    }
    AppMethodBeat.o(95625);
  }

  /**
   * Clears showing, so the next enqueue starts an effect right away, even if a child's earlier
   * onFinish has not fired yet.
   */
  fun reset() {
    AppMethodBeat.i(95627);
    showing = false
    enterMessageQueue.clear()
    val userEnterRoomView = findViewCached(R.id.userEnterRoomView) as UserEnterRoomView
    userEnterRoomView.resetViews()
    val nobleUserEnterRoomView =
      findViewCached(R.id.nobleUserEnterRoomView) as NobleUserEnterRoomView
    nobleUserEnterRoomView.resetViews()
    val mountUserEnterRoomView =
      findViewCached(R.id.mountUserEnterRoomView) as MountUserEnterRoomView
    mountUserEnterRoomView.resetViews()
    AppMethodBeat.o(95627);
  }

  /**
   * Once the queue holds more than 100 entries, other users' messages are dropped, and so are
   * those still in enterSpecialCooldown; the current user's message always passes both checks. In
   * landscape only noble-type messages are queued.
   */
  fun enqueue(enterMessage: CRoomEnterMessage) {
    AppMethodBeat.i(95631);
    if (enterMessageQueue.size > 100 && !isCurrentUserId(enterMessage.uid)) {
      AppMethodBeat.o(95631);
      return
    }
    if (enterMessage.enterSpecialCooldown && !isCurrentUserId(enterMessage.uid)) {
      AppMethodBeat.o(95631);
      return
    }
    if (vertical || enterMessage.isNobleType) {
      enterMessageQueue.offer(enterMessage)
    }
    queryNext()
    AppMethodBeat.o(95631);
  }

  /**
   * Checks new mount first, then dynamic, and otherwise uses the plain view; showing is set before
   * the child starts. Each branch publishes a visible 56dp status and posts a layout request.
   */
  fun showEnterEffect(message: CRoomEnterMessage) {
    AppMethodBeat.i(95638);
    showing = true
    val status: EnterRoomEffectStatus
    if (message.isNewMount()) {
      val mountUserEnterRoomView =
        findViewCached(R.id.mountUserEnterRoomView) as MountUserEnterRoomView
      mountUserEnterRoomView.showMountEnter(message, onFinish)
      status = EnterRoomEffectStatus(visible = true, height = dpToPx(56))
    } else if (message.isDynamic()) {
      val nobleUserEnterRoomView =
        findViewCached(R.id.nobleUserEnterRoomView) as NobleUserEnterRoomView
      nobleUserEnterRoomView.startEnterAnimation(message, onFinish)
      status = EnterRoomEffectStatus(visible = true, height = dpToPx(56))
    } else {
      val userEnterRoomView =
        findViewCached(R.id.userEnterRoomView) as UserEnterRoomView
      userEnterRoomView.showEnterEffect(message, onFinish)
      status = EnterRoomEffectStatus(visible = true, height = dpToPx(56))
    }
    Provider.provide(status)
    LiveHelper.postEvent(LiveEvent.RequestLayoutEvent)
    AppMethodBeat.o(95638);
  }

  /**
   * If the view is detached, showing stays true, and nothing more plays until reset clears it.
   */
  private val onFinish: () -> Unit = {
    AppMethodBeat.i(95622);
    run {
      if (!isAttachedToWindow) {
        return@run
      }
      showing = false
      queryNext()
    }
    AppMethodBeat.o(95622);
  }
}
