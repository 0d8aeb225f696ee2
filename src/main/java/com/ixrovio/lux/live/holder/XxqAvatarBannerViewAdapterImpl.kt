/*
 * Supplies the views for an avatar banner whose items are image strings. Each call builds a new
 * 22dp circular YppImageView with a 1dp white stroke and loads the string at that position;
 * convertView is not read.
 */
package com.ixrovio.lux.live.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.R
import com.ixrovio.lux.widget.avatar.XxqAvatarBannerViewAdapter
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.dpToPx

class XxqAvatarBannerViewAdapterImpl : XxqAvatarBannerViewAdapter<String>() {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // If the dispatcher takes over, its result is returned as the View and no new image view
        // is built.
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(position, convertView, parent), this, false, 11749, 0)
        if (result.isSupported) {
            return result.result as View
        }
        AppMethodBeat.i(79658)
        val imageView = YppImageView(parent?.context)
        val lp = LinearLayout.LayoutParams(LuxScreenUtil.dp2px(22f), LuxScreenUtil.dp2px(22f))
        imageView.layoutParams = lp
        // Calls are chained on the same view: circle type, then stroke, then loading
        // getItem(position) as the image source.
        imageView.setCircleType(1).setStroke(dpToPx(1.0), R.color.white).loadString(getItem(position))
        AppMethodBeat.o(79658)
        return imageView
    }
}
