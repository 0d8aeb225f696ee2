/*
 * Builds the image view for label types 1 and 2. It is a 30 by 12 dp image with a 4 dp end margin,
 * and the image from the label's url is stretched to fill it.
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

class UserLabelViewFac(userLabel: UserLabel?, labelCase: UserLabelCase) : AbsLabelViewFactory(userLabel, labelCase) {
    init {
        AppMethodBeat.i(83892)
        AppMethodBeat.o(83892)
    }

    override fun createView(context: Context): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 11856, 0)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        AppMethodBeat.i(83884);
        val view = YppImageView(context)
        view.setScaleType(ImageView.ScaleType.FIT_XY)
        // These sizes match DefaultLabelViewFac but are set separately, so a change here does not
        // carry over to the default labels.
        val lp = LinearLayout.LayoutParams(dpToPx(30f), dpToPx(12f))
        lp.marginEnd = dp2px(4f)
        view.layoutParams = lp
        // A missing label or param passes a null url to loadString.
        view.loadString(userLabel?.param?.url)
        AppMethodBeat.o(83884);

        return view
    }

}
