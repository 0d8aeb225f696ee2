/*
 * Shows a small delete popup beside an anchor view and reports the outcome to an
 * OnDeleteVideoListener. Tapping the delete item reports confirmation and dismisses the popup;
 * every dismissal, that one included, then reports cancellation.
 */
package com.ixrovio.usercenter.livevideo

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.R
import com.velvatra.avenger.base.PatchDispatcher

class VideoDeletePopup(val popupWindow: PopupWindow, val listener: OnDeleteVideoListener) {

  /**
   * Wraps the content in a focusable, content-sized PopupWindow and gives both listeners their
   * back-reference before they are registered.
   */
  constructor(contentView: View, listener: OnDeleteVideoListener) : this(PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true), listener) {
    contentView.findViewById<View>(R.id.tvDelete).setOnClickListener(DeleteClickListener().also { it.popup = this })
    popupWindow.setOnDismissListener(DeleteDismissListener().also { it.popup = this })
  }

  fun show(anchor: View) {
    // The offsets put the popup's left edge at the anchor's horizontal centre and raise it by half
    // the anchor's height; a 200×80 anchor gives +100 and −40.
    popupWindow.showAsDropDown(anchor, anchor.width / 2, -anchor.height / 2)
  }

  internal class DeleteClickListener : View.OnClickListener {
    lateinit var popup: VideoDeletePopup

    override fun onClick(view: View?) {
      if (PatchDispatcher.dispatch(arrayOf<Any?>(view), this, false, 8798, 0).isSupported) {
        return
      }
      AppMethodBeat.i(79105)
      // dismiss() then fires DeleteDismissListener, so onDeleteCanceled follows onDeleteConfirmed.
      popup.listener.onDeleteConfirmed()
      popup.popupWindow.dismiss()
      AppMethodBeat.o(79105)
    }
  }

  internal class DeleteDismissListener : PopupWindow.OnDismissListener {
    lateinit var popup: VideoDeletePopup

    override fun onDismiss() {
      if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8799, 0).isSupported) {
        return
      }
      AppMethodBeat.i(79112)
      popup.listener.onDeleteCanceled()
      AppMethodBeat.o(79112)
    }
  }
}
