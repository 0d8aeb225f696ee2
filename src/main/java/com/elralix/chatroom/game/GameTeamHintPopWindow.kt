/*
 * Shows a small, non-focusable popup with a single text line in a bundled bold font, and lets the
 * caller replace that text after it is built.
 */
package com.elralix.chatroom.game

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.widget.BaseSafePopupWindow
import com.velvatra.util.base.ResourceUtils
import com.velvatra.util.base.ScreenUtil

class GameTeamHintPopWindow(context: Context, hint: String) : BaseSafePopupWindow(context) {

    private lateinit var tvGameNum: TextView

    init {
        AppMethodBeat.i(10393)
        // The size is fixed at 120 by 34 dp, so a long hint is not given more room.
        height = ScreenUtil.dp2px(34f)
        width = ScreenUtil.dp2px(120f)
        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.chatroom_bg_game_hint))
        val view = LayoutInflater.from(context)
            .inflate(R.layout.chatroom_popupwindow_game_team_hint, null, false)
        contentView = view
        tvGameNum = view.findViewById(R.id.tvGameNum)
        // The font is loaded from assets each time a popup is constructed.
        tvGameNum.typeface =
            Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")
        tvGameNum.text = hint
        // With both flags off, the popup does not take focus or keyboard input.
        isOutsideTouchable = false
        isFocusable = false
        AppMethodBeat.o(10393)
    }


    fun setHint(newHint: String) {
        AppMethodBeat.i(10392)
        tvGameNum.text = newHint
        AppMethodBeat.o(10392)
    }


}
