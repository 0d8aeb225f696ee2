/*
 * Hosts a Doric panel, loaded from a fixed bundle, as a home-screen guide card. showCard replaces
 * any current panel with a new full-size one that receives the card detail. hide removes the panel
 * and collapses the container, and dismiss forwards a dismiss call to the panel that was created
 * last.
 */
package com.ixrovio.main.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.data.response.GuideCardDetailBean
import com.ixrovio.doric.widget.XxqCustomDoricView
import com.ixrovio.main.GuideCardManager
import kotlin.jvm.JvmOverloads

class HomeGuideCardView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var doricView: XxqCustomDoricView? = null

    private val bundleUrl: String = "bundle://Live_InduceOtherCategoryLiveRoomPanel"

    fun showCard(guideCardDetailBean: GuideCardDetailBean) {
        removeView(doricView)
        // The container becomes visible before the check, so when canShow is not true or the
        // detail is null it stays shown with no panel in it.
        visibleOrGone(true)
        if (guideCardDetailBean.canShow.booleanOrFalse() && null != guideCardDetailBean.guideCardDetail) {
            guideCardDetailBean.guideCardDetail?.cardPosition = GuideCardManager.cardPosition
            doricView = XxqCustomDoricView(context)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            addView(doricView, params)
            doricView?.loadDoric(bundleUrl, guideCardDetailBean.guideCardDetail)
        }
    }

    fun hide() {
        removeView(doricView)
        visibleOrGone(false)
    }

    fun dismiss() {
        doricView?.callPanelMethod("dismiss", "")
    }
}
