/*
 * Handles long presses on rows of the recent-conversation list. For a session row it tracks the
 * click and shows a popup whose pin and delete actions call back into
 * NewRecentContactsFragment.setRecentTop and deleteRecentSession.
 */
package com.ixrovio.im.recent

import android.view.LayoutInflater
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.helper.MsgOperatePopupwindow
import com.ixrovio.im.msg.RecentContactsWrapper
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.YppTracker

class RecentLongClickListener(private val fragment: NewRecentContactsFragment) :
        BaseQuickAdapter.OnItemLongClickListener {
  /**
   * Non-wrapper rows, such as the gaming-room row, get no popup. Only that branch returns false.
   */
  override fun onItemLongClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int): Boolean {
    val result = PatchDispatcher.dispatch(arrayOf(adapter, view, position), this, false, 9845,
            0)
    if (result.isSupported) {
      return result.result as Boolean
    }
    AppMethodBeat.i(20805)
    // Items are looked up by adapter position, so the popup acts on the row that was pressed.
    val item = adapter.getItem(position)
    if (item is RecentContactsWrapper) {
      val buildTrackMap = fragment.buildTrackMap(item)
      buildTrackMap["UnreadNum"] = item.unreadCount.toString()
      YppTracker.trackClickLegacyMap("ElementId-HCF59GHE", buildTrackMap)
      // The popup layout is inflated with the fragment's context and no parent view.
      val popupView = LayoutInflater.from(
              fragment.getContext()).inflate(R.layout.`im_operate_popup_layout`, null)
      // Both callbacks capture this row's item, so pinning or deleting always targets the pressed
      // session, even if the list changes while the popup is open.
      val popupwindow = MsgOperatePopupwindow(popupView, item,
              onSetMsgTop = setTop@{ top: Boolean ->
                if (PatchDispatcher.dispatch(arrayOf<Any>(top), this, false, 9843, 0).isSupported) {
                  return@setTop
                }
                AppMethodBeat.i(20793)
                fragment.setRecentTop(item, top)
                AppMethodBeat.o(20793)
              }, deleteRecent = delete@{
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 9844, 0).isSupported) {
          return@delete
        }
        AppMethodBeat.i(20800)
        fragment.deleteRecentSession(item)
        AppMethodBeat.o(20800)
      })
      popupwindow.show(view)
      AppMethodBeat.o(20805)
      // Returning true consumes the long press, so no normal click follows it.
      return true
    } else {
      AppMethodBeat.o(20805)
      return false
    }
  }
}
