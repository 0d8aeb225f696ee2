/*
 * Shows a small popup near an anchor view telling how many minutes remain, then dismisses it after
 * 1.5 s. createPopup must run first to build the window and find its text view; otherwise
 * showToast changes nothing.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.view

import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.ixrovio.live.R
import com.velvatra.util.base.ScreenUtil
import kotlin.math.ceil

class FreeGiftToast {

    private var popupWindow: PopupWindow? = null
    private var contentText: TextView? = null

    fun createPopup(view: View) {
        popupWindow = PopupWindow(view, ScreenUtil.dp2px(110f), ScreenUtil.dp2px(65f), true)
                .apply {
                    isFocusable = true
                    isOutsideTouchable = true
                    setBackgroundDrawable(BitmapDrawable())
                }
        contentText = view.findViewById(R.id.tvToastContent)
    }

    fun showToast(locationView: View, duration: Long) {
        // Rounds milliseconds up to whole minutes: 90000 ms is 1.5, shown as 2.
        val min = ceil((duration / 1000f / 60f).toDouble()).toLong()
        contentText?.text = locationView.resources.getString(R.string.live_free_gift_toast_text, min)
        val intArray = IntArray(2)
        locationView.getLocationOnScreen(intArray)
        val x = intArray[0] + ScreenUtil.dp2px(20f)
        // 20 dp right of the anchor's left edge, one anchor height above its top, then moved 16 dp
        // down.
        val y = intArray[1] - locationView.height + ScreenUtil.dp2px(16f)
        popupWindow?.showAtLocation(locationView, Gravity.NO_GRAVITY, x, y)
        // The dismiss is posted on the anchor view.
        locationView.postDelayed({
            popupWindow?.dismiss()
        }, 1500)
    }
}
