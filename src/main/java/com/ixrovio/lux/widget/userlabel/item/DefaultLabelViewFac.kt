/*
 * Builds the view for labels whose type no other factory claims. The view is a 30 by 12 dp image
 * with a 4 dp end margin, and the image from the label's url is stretched to fill it.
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

class DefaultLabelViewFac(userLabel: UserLabel?, labelCase: UserLabelCase) : AbsLabelViewFactory(userLabel, labelCase) {
    init {
        AppMethodBeat.i(83868)
        AppMethodBeat.o(83868)
    }

    override fun createView(context: Context): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 11854, 0)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        AppMethodBeat.i(83864);
        val view = YppImageView(context)
        view.setScaleType(ImageView.ScaleType.FIT_XY)
        // LinearLayout params match the container that UserLabelManager.bindLabels adds these
        // views to.
        val lp = LinearLayout.LayoutParams(dpToPx(30f), dpToPx(12f))
        lp.marginEnd = dp2px(4f)
        view.layoutParams = lp
        // A missing label or param passes a null url to loadString.
        view.loadString(userLabel?.param?.url)
        AppMethodBeat.o(83864)
        return view
    }

}
