/*
 * Small noble badge made of an icon image and a "No." number label set in a bundled bold font.
 * bindNobleInfo takes the icon url and number from a NobleInfoVO and delegates to renderNobleIcon,
 * which loads the icon and toggles the number label.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.kotlin.setViewVisible
import com.elralix.chatroom.usermanage.NobleInfoVO
import com.elralix.chatroom.util.NobleHelper
import kotlinx.android.synthetic.main.chatroom_super_noble_icon_small_layout.*

class NobleIconSmallView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(ctx, attrs, defStyleAttr) {
    init {
        AppMethodBeat.i(15168)
        View.inflate(context, R.layout.chatroom_super_noble_icon_small_layout, this)
        // The typeface is created from assets once per view instance.
        tv_num.typeface = Typeface.createFromAsset(context.assets, "fonts/DINAlternate-Bold.ttf")
        AppMethodBeat.o(15168)
    }

    fun renderNobleIcon(url: String?, superNobleNo: Int = 0, placeholderRes: Int) {
        AppMethodBeat.i(15165)
        NobleHelper.loadNobleIcon(iv_icon, url, null, placeholderRes)
        // A superNobleNo of 5 shows "No.5"; 0 or below hides the label, although its text is still
        // set.
        tv_num.setViewVisible(superNobleNo > 0)
        tv_num.text = "No.$superNobleNo"
        AppMethodBeat.o(15165)
    }

    fun bindNobleInfo(nobleInfoVO: NobleInfoVO, placeholderRes: Int) {
        AppMethodBeat.i(15167)
        renderNobleIcon(nobleInfoVO.nobleIcon, nobleInfoVO.superNobleNo, placeholderRes)
        AppMethodBeat.o(15167)
    }
}
