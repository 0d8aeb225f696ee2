/*
 * Shows a dispatch request's item, gender, price and remarks in a fixed-width popup window.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.entity.CRoomDispatchInfoModel
import com.velvatra.lux.utils.dpToPx

class GuestRequirePopWindow(context: Context) : BaseSafePopupWindow(context) {

    /**
     * Focusable and outside-touchable, so a touch outside the window dismisses it; the transparent
     * drawable lets the layout's own background show.
     */
    init {
        AppMethodBeat.i(15137);
        isFocusable = true
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_doric_require_demand, null, false)
        // The width is fixed at dpToPx(180); the height wraps the content.
        width = dpToPx(180)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.chatroom_guest_require_transition
        AppMethodBeat.o(15137);
    }

    fun bindDispatchInfo(infoModel: CRoomDispatchInfoModel) {
        AppMethodBeat.i(15136);
        // The safe calls skip any view id that the inflated layout lacks.
        contentView.findViewById<TextView>(R.id.tvName)?.text = infoModel.dispatchItem
        contentView.findViewById<TextView>(R.id.tvGender)?.text = infoModel.genderDesc
        contentView.findViewById<TextView>(R.id.tvPrice)?.text = infoModel.priceDesc
        contentView.findViewById<TextView>(R.id.tvRemarks)?.text = infoModel.otherComment
        // TextUtils.isEmpty treats null and "" alike, so the remarks row is hidden in both cases
        // and shown again on a later bind that has remarks.
        if (TextUtils.isEmpty(infoModel.otherComment)) {
            contentView.findViewById<LinearLayout>(R.id.llRemarks)?.visibility = View.GONE
        } else {
            contentView.findViewById<LinearLayout>(R.id.llRemarks)?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(15136);
    }
}
