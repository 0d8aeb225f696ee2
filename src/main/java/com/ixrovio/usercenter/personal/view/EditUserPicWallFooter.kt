/*
 * Inflates the uc_footer_photo_image layout into this LinearLayout on construction and applies the
 * icon font to its tvSelectImg text, so that text renders as an icon glyph.
 */
package com.ixrovio.usercenter.personal.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.usercenter.R

class EditUserPicWallFooter(context: Context) : LinearLayout(context) {

    init {
        AppMethodBeat.i(82626)
        View.inflate(context, R.layout.uc_footer_photo_image, this)
        IconFontUtils.applyIconFont(findViewById<TextView>(R.id.tvSelectImg))
        AppMethodBeat.o(82626)
    }

}
