/*
 * Builds the image view for noble medals, type 11 in UserLabelManager. The view is 18 dp tall with
 * a 4 dp end margin, and its width depends on nobleScale so that level 8 medals are wider.
 */
package com.ixrovio.lux.widget.userlabel.item

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.UserLabel
import com.ixrovio.lux.widget.userlabel.data.UserLabelCase
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.dp2px
import com.velvatra.lux.utils.dpToPx

class NobleMedalViewFac(userLabel: UserLabel?, labelCase: UserLabelCase) : AbsLabelViewFactory(userLabel, labelCase) {
    init {
        AppMethodBeat.i(83878)
        AppMethodBeat.o(83878)
    }

    override fun createView(context: Context): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 11855, 0)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        AppMethodBeat.i(83872);
        val view = YppImageView(context)
        view.setScaleType(ImageView.ScaleType.FIT_XY)
        // The width is scaled in dp and truncated to an Int before conversion. For level 8,
        // 1.3846154 × 42 = 58.15, which gives 58 dp, while every other level gets 42 dp.
        val lp = LinearLayout.LayoutParams(dpToPx((nobleScale * 42).toInt()), dpToPx(18f))
        lp.marginEnd = dp2px(4f)
        view.layoutParams = lp
        view.loadString(userLabel?.param?.url)
        AppMethodBeat.o(83872);
        return view
    }

    // Noble level 8 medals are drawn wider than the other levels
    val nobleScale: Float
        get() {
            val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 11855, 2)
            if (patchResult.isSupported) {
                return patchResult.result as Float
            }
            AppMethodBeat.i(83876);
            // Any level other than 8, and a missing label or param, keeps the scale at 1.
            var result = 1f
            if (userLabel?.param?.nobleLevel == 8) {
                result = 1.3846154f
            }
            AppMethodBeat.o(83876);
            return result
        }

}
