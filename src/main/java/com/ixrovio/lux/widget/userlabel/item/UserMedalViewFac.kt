/*
 * Builds the image view for medal types 7 and 8. It is a square 16 by 16 dp image with a 4 dp end
 * margin, and the image from the label's url is stretched to fill it.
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

class UserMedalViewFac(userLabel: UserLabel?, labelCase: UserLabelCase) : AbsLabelViewFactory(userLabel, labelCase) {
    init {
        AppMethodBeat.i(83900)
        AppMethodBeat.o(83900)
    }

    override fun createView(context: Context): View {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 11857, 0)
        if (patchResult.isSupported) {
            return patchResult.result as View
        }
        AppMethodBeat.i(83896);
        val view = YppImageView(context)
        view.setScaleType(ImageView.ScaleType.FIT_XY)
        // The square size is fixed no matter what the image's own proportions are, because FIT_XY
        // stretches the image to fill it.
        val lp = LinearLayout.LayoutParams(dpToPx(16f), dpToPx(16f))
        lp.marginEnd = dp2px(4f)
        view.layoutParams = lp
        // A missing label or param passes a null url to loadString.
        view.loadString(userLabel?.param?.url)
        AppMethodBeat.o(83896)

        return view
    }

}
