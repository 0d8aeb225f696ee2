/*
 * A login screen view that lets the user bind the phone number found by SIM one-key login, or pick
 * another number, once they have agreed to the protocol. The init block inflates the layout,
 * styles it, fills in the number and service name, and wires throttled button clicks. Each click
 * either opens the agreement dialog or runs the callback the host set. The shared protocolChecked
 * flag gates both buttons and is changed by the checkbox and by accepting in the dialog. The host
 * calls applyLayoutStyle to pick the full-screen or half-sheet look, sets its listeners, and calls
 * clearCallbacks on teardown. Child views are fetched through an id-keyed cache.
 */
package com.ixrovio.login.ui.bindmobilesim

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.fragment.app.FragmentActivity
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.login.R
import com.ixrovio.login.dialog.XxqLoginProtocolDialog
import com.ixrovio.login.tools.OneKeyLoginHelper
import com.ixrovio.login.utils.LoginBranchUtil
import com.ixrovio.login.utils.LoginClickSpanUtil
import com.ixrovio.login.utils.LoginTrackerUtil
import com.ixrovio.login.utils.LoginUtil
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.dpToPx
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import com.velvatra.lux.widget.button.LuxButton
import com.velvatra.tracker.YppTracker
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.HashMap
import java.util.concurrent.TimeUnit

class BindMobileSimLayout @JvmOverloads constructor(context: Context, attributes: AttributeSet) : FrameLayout(context, attributes) {

    /**
     * Created lazily by findCachedView; maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Starts false. The checkbox flips it and accepting in the dialog forces it true; both action
     * buttons read it before running their callbacks.
     */
    private var protocolChecked: Boolean = false

    private var onBindSimCallback: (() -> Unit)? = null
    private var onBindOtherCallback: (() -> Unit)? = null
    private var onFinishCallback: (() -> Unit)? = null

    /**
     * Holds the two click subscriptions made in init so clearCallbacks can drop them together.
     */
    private val disposables = CompositeDisposable()

    init {
        // attachToRoot is true, so the inflated children become children of this FrameLayout and
        // the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.login_layout_bind_mobile_sim, this, true)

        val projectConfig = ProjectConfigServiceImpl
        // Two parsed colors are passed to the project config lookup, and the resulting array
        // styles every button state.
        findCachedView<LuxButton>(R.id.bindSimOneKey)!!.setAllStateColors(
                projectConfig.getIntArraySetting(intArrayOf(Color.parseColor("#DF96FF"), Color.parseColor("#644FFF")))
        )
        findCachedView<LuxButton>(R.id.bindSimOneKey)!!.setTextColor(
                ResourceUtil.getColor(projectConfig.getIntSetting(R.color.white))
        )

        IconFontUtils.applyIconFont(findCachedView<TextView>(R.id.bindSimTitle))
        // Shows an empty string when preLoginToken is null.
        findCachedView<TextView>(R.id.bindSimMobile)!!.text = OneKeyLoginHelper.preLoginToken ?: ""
        findCachedView<TextView>(R.id.bindSimFrom)!!.text = OneKeyLoginHelper.getAuthServiceName()

        // throttleFirst passes the first tap and drops others for 500 ms; taps at 0, 200 and 600
        // ms fire at 0 and 600. While unchecked, the dialog is opened with "sim" so acceptance
        // leads to the SIM callback.
        addDisposable(RxView.clicks(findCachedView<LuxButton>(R.id.bindSimOneKey)!!)
                .throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    if (!protocolChecked) {
                        showProtocolDialog("sim")
                    } else {
                        onBindSimCallback?.invoke()
                    }
                }
        )

        // Same gating as the one-key button, but the "mobile" path leads to onBindOtherCallback.
        addDisposable(RxView.clicks(findCachedView<LuxButton>(R.id.bindSimOther)!!)
                .throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
                    if (!protocolChecked) {
                        showProtocolDialog("mobile")
                    } else {
                        onBindOtherCallback?.invoke()
                    }
                }
        )

        initProtocolClick()
    }

    /**
     * Registers the subscription for later clearing and returns it unchanged so calls can be
     * wrapped inline.
     */
    private fun <T> addDisposable(value: T) : T where T : Disposable {
        disposables.add(value)
        return value
    }
    /**
     * Returns the cached view when present, otherwise looks it up and stores it. A null lookup is
     * stored too, but because get then returns null it is searched again on the next call. The
     * cast to T is unchecked, so a wrong type parameter fails only where the result is used.
     */
    private fun <T : View> findCachedView(id : Int): T? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        if (viewCache?.get(id) == null) {
            val view = findViewById<T>(id)
            viewCache?.put(id, view)
            return view
        } else {
            return viewCache?.get(id) as T?
        }
    }

    /**
     * Each branch sets the same properties, to opposite values, so calling it again switches
     * cleanly between the two modes. Half mode uses a transparent root, no title bar, a visible
     * dimmed background, a 20dp hint, a smaller logo margin of 19dp and button margin of 24dp, and
     * a white rounded content panel. Full mode uses 24dp, 101dp and 48dp.
     */
    fun applyLayoutStyle(activity: Activity, isHalf: Boolean) {
        val helper = LuxStatusBarHelper
        helper.setTranslucent(activity)
        helper.setStatusBarLightMode(activity)

        if (isHalf) {
            findCachedView<RelativeLayout>(R.id.bindSimRoot)!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))
            findCachedView<FrameLayout>(R.id.bindSimTitleContainer)!!.visibility = View.GONE
            LoginBranchUtil.showHalfBgWithAnim(findCachedView(R.id.bindSimHalfBg), View.VISIBLE)
            findCachedView<TextView>(R.id.bindSimTitleHint)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
            findCachedView<ImageView>(R.id.bindSimLogo)!!.setImageResource(R.drawable.login_rp_icon_2)

            (findCachedView<RelativeLayout>(R.id.bindSimLogoContainer)!!.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = LuxScreenUtil.dp2px(19f)
            }
            (findCachedView<LuxButton>(R.id.bindSimOneKey)!!.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = LuxScreenUtil.dp2px(24f)
            }
            findCachedView<androidx.constraintlayout.widget.ConstraintLayout>(R.id.bindSimContentContainer)!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            LoginUtil.easyRoundView(findCachedView<androidx.constraintlayout.widget.ConstraintLayout>(R.id.bindSimContentContainer), R.dimen.dp_20, 4)

            (findCachedView<androidx.constraintlayout.widget.ConstraintLayout>(R.id.bindSimContentContainer)!!.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                // The opposite rule is removed first; with both ALIGN_PARENT_TOP and
                // ALIGN_PARENT_BOTTOM a RelativeLayout child would stretch between the two edges.
                removeRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                // Changing rules on the existing params object does not trigger layout by itself,
                // so a relayout is requested.
                findCachedView<androidx.constraintlayout.widget.ConstraintLayout>(R.id.bindSimContentContainer)!!.requestLayout()
            }
        } else {
            findCachedView<RelativeLayout>(R.id.bindSimRoot)!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
            findCachedView<FrameLayout>(R.id.bindSimTitleContainer)!!.visibility = View.VISIBLE
            LoginBranchUtil.showHalfBgWithAnim(findCachedView(R.id.bindSimHalfBg), View.GONE)
            findCachedView<TextView>(R.id.bindSimTitleHint)!!.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)
            findCachedView<ImageView>(R.id.bindSimLogo)!!.setImageResource(R.drawable.login_rp_icon)

            (findCachedView<RelativeLayout>(R.id.bindSimLogoContainer)!!.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = LuxScreenUtil.dp2px(101f)
            }
            (findCachedView<LuxButton>(R.id.bindSimOneKey)!!.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                topMargin = LuxScreenUtil.dp2px(48f)
            }
            findCachedView<androidx.constraintlayout.widget.ConstraintLayout>(R.id.bindSimContentContainer)!!.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent))

            (findCachedView<androidx.constraintlayout.widget.ConstraintLayout>(R.id.bindSimContentContainer)!!.layoutParams as? RelativeLayout.LayoutParams)?.apply {
                // The full-screen layout mirrors the half-sheet swap, pinning the content back to
                // the top.
                removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                findCachedView<androidx.constraintlayout.widget.ConstraintLayout>(R.id.bindSimContentContainer)!!.requestLayout()
            }
        }
    }

    /**
     * In half mode the activity finishes only in the completion callback of the hide animation, so
     * the sheet can slide away first; in full mode it finishes at once.
     */
    fun finishWithAnim(activity: Activity, isHalf: Boolean) {
        if (isHalf) {
            LoginBranchUtil.hideHalfBgWithAnim(findCachedView(R.id.bindSimHalfBg)) {
                activity.finish()
            }
        } else {
            activity.finish()
        }
    }

    private fun initProtocolClick() {
        IconFontUtils.applyIconFont(findCachedView<TextView>(R.id.simProtocolSelect))
        // The larger tap area toggles the flag and redraws the checkbox glyph.
        findCachedView<View>(R.id.simProtocolSelectBig)!!.setOnClickListener {
            protocolChecked = !protocolChecked
            updateProtocolIcon()

            YppTracker.trackClickWithParams("ElementId-2G7299B2", "PageId-74E6BE7G", emptyMap())
        }
        // Fills the protocol text, with its clickable spans, after the given prefix.
        LoginClickSpanUtil.setProtocolText(findCachedView<TextView>(R.id.simProtocolText), true, "阅读并同意")
    }

    /**
     * When checked, it also hides the agreement pop image that dialog key 1 may have shown.
     */
    private fun updateProtocolIcon() {
        if (protocolChecked) {
            findCachedView<YppImageView>(R.id.simAgreementPop)!!.visibility = View.GONE

            IconFontUtils.applyIconFontString(findCachedView<TextView>(R.id.simProtocolSelect), ResourceUtil.getString(R.string.llux_xe6b0))
            findCachedView<TextView>(R.id.simProtocolSelect)!!.setTextColor(ResourceUtil.getColor(R.color.lux_c40))
        } else {
            IconFontUtils.applyIconFontString(findCachedView<TextView>(R.id.simProtocolSelect), ResourceUtil.getString(R.string.llux_xe6b7))
            findCachedView<TextView>(R.id.simProtocolSelect)!!.setTextColor(ResourceUtil.getColor(R.color.lux_c7))
        }
    }

    /**
     * Runs only when the current foreground activity is a FragmentActivity; otherwise the tap has
     * no visible effect. fromType decides which callback runs when the dialog reports key 2.
     */
    private fun showProtocolDialog(fromType: String) {
        val activity = AppLifecycleManager.getInstance().currentActivity
        if (activity is FragmentActivity) {
            XxqLoginProtocolDialog.newInstance("sim", { key: Int ->
                // 2: protocol accepted, continue with the action that opened the dialog
                when (key) {
                    // Key 0 is only tracked; the state is not changed.
                    0 -> {
                        YppTracker.trackClickWithParams("ElementId-B6FFF664", "PageId-74E6BE7G", mapOf(LoginTrackerUtil.typePair))
                    }
                    // Key 1 shows the agreement image and shakes the protocol row to draw
                    // attention to the checkbox.
                    1 -> {
                        findCachedView<YppImageView>(R.id.simAgreementPop)!!.visibility = View.VISIBLE
                        findCachedView<YppImageView>(R.id.simAgreementPop)!!.loadResourceId(R.drawable.login_agreement_logo)

                        playSpringAnimation()
                    }
                    2 -> {
                        YppTracker.trackClickWithParams("ElementId-8HDE63B5", "PageId-74E6BE7G", mapOf(LoginTrackerUtil.typePair))

                        // The flag is set before the callback runs, so later taps skip the dialog
                        // and go straight to the callbacks.
                        protocolChecked = true
                        updateProtocolIcon()

                        when (fromType) {
                            "sim" -> {
                                onBindSimCallback?.invoke()
                            }
                            "mobile" -> {
                                onBindOtherCallback?.invoke()
                            }
                        }
                    }
                }
            }).show(activity.supportFragmentManager)
        }
    }

    /**
     * The row starts offset 15dp to the right and springs back to 0. A damping ratio of 0.5 is
     * below 1, so it overshoots and wobbles briefly, and a stiffness of 1500 makes the settle
     * quick.
     */
    private fun playSpringAnimation() {
        val animation = SpringAnimation(findCachedView<androidx.constraintlayout.widget.ConstraintLayout>(R.id.simProtocol), DynamicAnimation.TRANSLATION_X)
        val force = SpringForce().apply {
            setFinalPosition(0f)
            setDampingRatio(0.5f)
            setStiffness(1500f)
        }
        animation.setSpring(force).setStartValue(dpToPx(15).toFloat()).start()
    }

    /**
     * The title and the dimmed half background both run the same callback; each call replaces the
     * click listeners set earlier.
     */
    fun setOnFinishListener(callback: () -> Unit) {
        findCachedView<TextView>(R.id.bindSimTitle)!!.setOnClickListener {
            callback.invoke()
        }
        findCachedView<View>(R.id.bindSimHalfBg)!!.setOnClickListener {
            callback.invoke()
        }
    }

    /**
     * Runs from a one-key tap once the protocol is checked, or after the dialog reports
     * acceptance; a later call replaces the earlier callback.
     */
    fun setOnBindSimClickListener(callback: () -> Unit) {
        onBindSimCallback = callback
    }

    /**
     * Same flow as the SIM callback, triggered by the other-number button.
     */
    fun setOnBindOtherClickListener(callback: () -> Unit) {
        onBindOtherCallback = callback
    }

    /**
     * clear() disposes the click subscriptions, so the buttons stop responding, but it leaves the
     * composite usable for new subscriptions.
     */
    fun clearCallbacks() {
        onFinishCallback = null
        onBindSimCallback = null
        onBindOtherCallback = null
        disposables.clear()
    }
}
