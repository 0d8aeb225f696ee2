/*
 * Inflates a small user badge row and binds an authentication icon and a rich-level diamond icon.
 * bindUserInfo is the variant without authentication data and forwards to bindUserInfoDetail.
 */
package com.elralix.chatroom.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.R
import com.elralix.chatroom.util.DiamondUtil

class ViewUserAge : LinearLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(15326)
        inflate(context, R.layout.view_croom_userage, this)

        AppMethodBeat.o(15326)
    }

    fun bindUserInfo(age: String?, sex: String?, richlevel: String?, defDLRes: Int = 0) {
        AppMethodBeat.i(15322)
        // Passing null for isAuth means this path hides the auth icon whenever the layout has one.
        bindUserInfoDetail(age, sex, null, richlevel, defDLRes)
        AppMethodBeat.o(15322)
    }

    fun bindUserInfoDetail(age: String?, sex: String?, isAuth: String?, richlevel: String?, defDLRes: Int = 0) {
        AppMethodBeat.i(15324)

        // Only the exact string "1" shows the icon. Null, empty or any other value hides it.
        if (!TextUtils.isEmpty(isAuth) && "1" == isAuth) {
            findViewById<ImageView?>(R.id.ivAuth)?.visibility = View.VISIBLE
        } else {
            findViewById<ImageView?>(R.id.ivAuth)?.visibility = View.GONE
        }


        // The nullable lookup skips the icon load when the layout has no diamondLevel view.
        // defDLRes is passed through to DiamondUtil unchanged.
        findViewById<ImageView?>(R.id.diamondLevel)?.let { DiamondUtil.loadDiamondIcon(richlevel, it, defDLRes) }

        AppMethodBeat.o(15324)
    }


}
