/*
 * Shows a bottom-aligned dialog that invites the viewer to join the anchor's fans group for free.
 * newInstance builds it, setPayClickListener attaches the submit action, and initView2 fills the
 * views once they exist. The header shows the anchor's avatar and name. A two-page image banner
 * sits below it, followed by a gradient submit button whose label includes the day count. The rule
 * icon opens a web page, and the submit button calls back to the caller through the stored
 * listener.
 */
package com.ixrovio.live.liveroom.dialogcontainer.fans.discount

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.component.banner.LuxBanner
import com.velvatra.lux.component.banner.LuxBannerViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder

import java.util.concurrent.TimeUnit

class FansExperienceCardDialog : ManagedDialogFragment() {

    companion object {
        /**
         * Stores the day count on the field. initView2 reads it only when it builds the submit
         * label, so it must be set before the view is created.
         */
        fun newInstance(goodsEffectiveTime: Int): FansExperienceCardDialog {
            AppMethodBeat.i(72931)
            val dialog = FansExperienceCardDialog()
            dialog.goodsEffectiveTime = goodsEffectiveTime
            AppMethodBeat.o(72931)
            return dialog
        }
    }

    var goodsEffectiveTime: Int? = null
    /**
     * Stays null until setPayClickListener is called. A submit click with no listener set does
     * nothing.
     */
    private var payClickListener: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.live_dialog_fans_experience_card
    }

    override fun getGravity(): Int = Gravity.BOTTOM

    @SuppressLint("SetTextI18n")
    override fun initView2() {
        AppMethodBeat.i(73740)
        requireView().findViewById<YppImageView>(R.id.fecAvatar).loadString(LiveRepository.instance.getAnchorAvatar())
        requireView().findViewById<TextView>(R.id.fecName).text = "${LiveRepository.instance.anchorName}的粉丝团"
        requireView().findViewById<TextView>(R.id.fecDesc).text = "喜欢我就快加入吧~"
        // Drawable resource ids for the two banner pages. FansViewHolder turns each one into the
        // page image.
        val pages = arrayListOf(R.drawable.live_dialog_fans_discount_page1, R.drawable.live_dialog_fans_discount_page2)
        // Autoplay and looping are switched off, so the user swipes through the two pages by hand
        // and stops at the last one.
        requireView().findViewById<LuxBanner>(R.id.fecBanner).setAutoPlay(false).setLoop(false)
        requireView().findViewById<LuxBanner>(R.id.fecBanner)
            .setData(pages).setViewHolder(FansViewHolder()).start(this)
        setGradientBackground(requireView().findViewById<ConstraintLayout>(R.id.fecSubmit))
        // For example, a goodsEffectiveTime of 7 gives the label "免费加入 (7天)".
        requireView().findViewById<TextView>(R.id.fecSubmitText).text = "免费加入 (${goodsEffectiveTime.intOrZero()}天)"
        // Click handlers are wired only after every view above has been filled.
        initViewClick()
        AppMethodBeat.o(73740)
    }

    private fun initViewClick() {
        AppMethodBeat.i(73747)
        // Each click stream lets through only the first tap in every 1000 ms window. A quick
        // double tap therefore opens the page, or fires the listener, just once.
        RxView.clicks(requireView().findViewById<YppImageView>(R.id.fecRule))
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                AppMethodBeat.i(73704)
                RouterUtils.openWebPage("https://web.live.example/pandora/600")
                AppMethodBeat.o(73704)
            }
            .addToComposite()

        RxView.clicks(requireView().findViewById<ConstraintLayout>(R.id.fecSubmit))
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe {
                AppMethodBeat.i(73717)
                payClickListener?.invoke()
                AppMethodBeat.o(73717)
            }
            .addToComposite()
        AppMethodBeat.o(73747)
    }

    private fun setGradientBackground(view: View) {
        AppMethodBeat.i(73749)
        // Paints a left-to-right gradient through four palette colours with rounded corners sized
        // from 30dp.
        view.background =
            LuxShapeBuilder().colors(
                intArrayOf(
                    ContextCompat.getColor(view.context, R.color.lux_c50),
                    ContextCompat.getColor(view.context, R.color.lux_c51),
                    ContextCompat.getColor(view.context, R.color.lux_c52),
                    ContextCompat.getColor(view.context, R.color.lux_c53)
                )
            ).orientation(GradientDrawable.Orientation.LEFT_RIGHT)
                .corner(255, LuxScreenUtil.dp2px(30f)).build()
        AppMethodBeat.o(73749)
    }

    /**
     * Returns the dialog itself so the call can be chained straight after newInstance.
     */
    fun setPayClickListener(payClickListener: () -> Unit): FansExperienceCardDialog {
        AppMethodBeat.i(73751)
        this.payClickListener = payClickListener
        AppMethodBeat.o(73751)
        return this
    }

    override fun onDestroyView() {
        AppMethodBeat.i(73770)
        super.onDestroyView()
        AppMethodBeat.o(73770)
    }

    class FansViewHolder : LuxBannerViewHolder {
        override fun layoutId(): Int {
            return R.layout.live_dialog_fans_discount_page
        }

        override fun convertView(context: Context?, data: Any?, view: View?, position: Int) {
            AppMethodBeat.i(73696)
            // The banner hands back the entries of the pages list. Anything other than an Int
            // resource id, or a null view, leaves the page untouched.
            if (data is Int && view != null) {
                val pageView = view.findViewById<ImageView>(R.id.fdpPage)
                pageView?.setImageResource(data)
            }
            AppMethodBeat.o(73696)
        }

    }
}
