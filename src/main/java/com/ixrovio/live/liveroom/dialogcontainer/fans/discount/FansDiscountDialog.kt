/*
 * Shows a bottom-anchored fan-club discount panel with the anchor's avatar and name, a two-page
 * image banner, the discounted and struck-through original diamond prices, and a live countdown.
 * Callers build it with newInstance, which fills three plain fields, and may chain
 * setPayClickListener before showing it. initView2 reads those fields, binds the views, records a
 * show event and registers a listener with the shared FansDiscountCounter. onDestroy removes that
 * listener. Tapping submit runs the pay callback and then records a click event with the same
 * source and identity values as the show event.
 */
package com.ixrovio.live.liveroom.dialogcontainer.fans.discount

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.FansDiscountPanelInfo
import com.ixrovio.live.liveroom.common.dialog.ManagedDialogFragment
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.utils.TimeConvertUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.component.banner.LuxBanner
import com.velvatra.lux.component.banner.LuxBannerViewHolder
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.tracker.YppTracker

import java.util.concurrent.TimeUnit

class FansDiscountDialog : ManagedDialogFragment() {

    companion object {
        /**
         * The arguments are kept only in fields, so this must be called before the dialog's views
         * are built; initView2 dismisses at once if panelInfo is still null.
         */
        fun newInstance(panelInfo: FansDiscountPanelInfo, comeFrom: String, userIdentity: String) =
                FansDiscountDialog().apply {
                    storeArguments(panelInfo, comeFrom, userIdentity)
                }

        // Maps the entry point of the dialog to the "source" value used for tracking
        fun mapComeFromToCode(comeFrom: String?): String = when (comeFrom) {
            "FansGuideView" -> "0"
            "FansGuideAuto" -> "1"
            "BottomPanel" -> "2"
            "TopPanel" -> "3"
            "RedPacket" -> "4"
            else -> "0"
        }
    }

    private var panelInfo: FansDiscountPanelInfo? = null
    private var comeFrom: String? = null
    private var userIdentity: String? = null
    private var payClickListener: (() -> Unit)? = null

    /**
     * Each tick from FansDiscountCounter rewrites the countdown label; the Boolean is ignored, and
     * a tick that arrives while there is no view does nothing.
     */
    private val countDownListener: (String, Boolean) -> Unit = { countDownText, _ ->
        view?.findViewById<TextView>(R.id.fdCountDown)?.text =
                "距结束${countDownText}"
    }

    override fun getLayoutId() = R.layout.live_dialog_fans_discount

    override fun getGravity() = Gravity.BOTTOM

    @SuppressLint("SetTextI18n")
    override fun initView2() {
        // Without panel data nothing can be bound, so the dialog closes itself before any tracking
        // or view work.
        val info = panelInfo ?: run {
            dismiss()
            return
        }

        YppTracker.trackClickWithParams("ElementId-34DGF5AC", "PageId-H89A69BG",
                mapOf("source" to mapComeFromToCode(comeFrom), "User_identity" to userIdentity.orEmpty()))

        requireView().findViewById<YppImageView>(R.id.fdAvatar)
                .loadString(info.anchorAvatar)
        requireView().findViewById<TextView>(R.id.fdName).text = info.anchorName + "的粉丝团"
        requireView().findViewById<TextView>(R.id.fdDesc).text = "喜欢我就快加入吧~"

        // Banner items are drawable resource ids, which FansViewHolder.convertView turns into
        // images; auto-play and looping are off, so the two pages only change when the user
        // swipes.
        val pages = arrayListOf(R.drawable.live_dialog_fans_discount_page1, R.drawable.live_dialog_fans_discount_page2)
        requireView().findViewById<LuxBanner>(R.id.fdBanner)
                .setAutoPlay(false)
                .setCanLoop(false)
                .setPages(pages)
                .setViewHolder(FansViewHolder())
                .start(this)

        applyGradientBackground(requireView().findViewById(R.id.fdSubmit))
        requireView().findViewById<TextView>(R.id.fdSubmitText).text =
                "加入粉丝团 ${info.discountDiamond}钻"
        requireView().findViewById<TextView>(R.id.fdSubmitDesc).apply {
            // Assigning flags replaces every existing paint flag with strike-through alone, which
            // also clears anti-aliasing, so it is turned back on in the next line.
            paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
            paint.isAntiAlias = true
            text = "${info.originalDiamond}钻"
        }
        // Sets the countdown text from the panel data so the label is filled before the first tick
        // of FansDiscountCounter.
        requireView().findViewById<TextView>(R.id.fdCountDown)?.text =
                "距结束${TimeConvertUtil.formatMinuteSecond(info.discountCountDown)}"

        FansDiscountCounter.addListener(countDownListener)
        initViewClick()
    }

    /**
     * throttleFirst lets only the first tap in each 1000 ms window through, so two taps 300 ms
     * apart open the rule page or fire the pay callback just once.
     */
    fun initViewClick() {
        addToComposite(RxView.clicks(requireView()
                .findViewById<YppImageView>(R.id.fdRule))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    RouterUtils.openWebPage("https://web.live.example/pandora/600")
                })

        addToComposite(RxView.clicks(requireView().findViewById<ConstraintLayout>(R.id.fdSubmit))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The pay callback runs before the click is tracked, and it is skipped when no
                    // listener was set.
                    payClickListener?.invoke()
                    YppTracker.trackClickWithParams("ElementId-836C668B", "PageId-H89A69BG",
                            buildTrackParams())
                })
    }

    /**
     * Builds a left-to-right gradient from four theme colours with 30 dp rounded corners and sets
     * it as the view's background.
     */
    fun applyGradientBackground(view: View) {
        view.background = LuxShapeBuilder()
                .gradientColors(intArrayOf(
                        ContextCompat.getColor(view.context, R.color.lux_c50),
                        ContextCompat.getColor(view.context, R.color.lux_c51),
                        ContextCompat.getColor(view.context, R.color.lux_c52),
                        ContextCompat.getColor(view.context, R.color.lux_c53)
                ))
                .gradientOrientation(GradientDrawable.Orientation.LEFT_RIGHT)
                .corners(255, LuxScreenUtil.dp2px(30f))
                .build()
    }

    private fun buildTrackParams(): Map<String, String> =
            mapOf("source" to mapComeFromToCode(comeFrom), "User_identity" to userIdentity.orEmpty())

    /**
     * Returns the dialog itself, so the call can be chained after newInstance.
     */
    fun setPayClickListener(payClickListener: () -> Unit) =
            this.apply { this.payClickListener = payClickListener }

    fun storeArguments(panelInfo: FansDiscountPanelInfo, comeFrom: String, userIdentity: String) {
        this.panelInfo = panelInfo
        this.comeFrom = comeFrom
        this.userIdentity = userIdentity
    }

    class FansViewHolder : LuxBannerViewHolder {
        override fun layoutId() = R.layout.live_dialog_fans_discount_page
        override fun convertView(context: Context?, data: Any?, view: View?, position: Int) {
            // Only Int data from the pages list is shown; any other data, or a missing page view,
            // leaves the item unchanged.
            if (data is Int && view != null) {
                view.findViewById<ImageView>(R.id.fdpPage)?.setImageResource(data)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in initView2, so the shared counter no longer calls into this
        // fragment once it is destroyed.
        FansDiscountCounter.removeListener(countDownListener)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

}
