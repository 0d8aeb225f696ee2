/*
 * Hosts an H5HalfFragment as a half-screen web panel inside this FrameLayout. show stores the
 * FragmentManager and starts the enter animation; when that animation starts, the fragment is
 * configured from string values in the Bundle and added into R.id.halfWebContainer. Dismissal from
 * a click on this view, a back press or the page's back action runs the hide animator, then
 * removes the fragment and calls the dismiss listener. show must come first, because every
 * fragment operation returns early while fragmentManager is null, and detaching from the window
 * clears these references.
 */
package com.ixrovio.live.liveroom.activitycontainer.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.extension.toActivity
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.lego.web.HalfViewPage
import com.mivomex.common.util.fix.reportCrash
import com.velvatra.android.h5container.H5HalfFragment
import com.velvatra.util.base.ConvertUtils
import com.velvatra.util.log.LogUtil
import org.apache.commons.lang3.BooleanUtils

/**
 * 半屏页面容器
 */
class HalfWebContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * 中间操作区域的H5容器
     */
    private var fragment: H5HalfFragment? = null

    /**
     * 用于添加和移除H5容器
     */
    private var fragmentManager: FragmentManager? = null

    /**
     * 事件监听
     */
    private var dismissListener: (() -> Unit)? = null

    /**
     * 注册返回事件
     */
    private var backPressedCallback: OnBackPressedCallback? = null

    /**
     * 点击蒙层是否禁止消失
     */
    private var cancelDisabled: Boolean = false

    /**
     * 动画创建者
     */
    private var animatorCreator: AnimatorCreator = DefaultAnimatorCreator()

    init {
        inflate(context, R.layout.live_view_half_web_contaber, this)
        // A click on this view dismisses the panel unless cancelDisabled is set, in which case the
        // click is forwarded to the page as an event. cancelDisabled stays false until
        // initHalfFragment reads it from the Bundle.
        setOnClickListener {
            if (!cancelDisabled) {
                dismissWithAnimation()
            } else {
                sendEvent("onTouchOutside")
            }
        }
    }

    private fun getErrorViewResources(): Int {
        // The error icon depends only on CommonUtils.isAlternateApp.
        return if (CommonUtils.isAlternateApp) {
            R.drawable.lego_bx_bg_none_internet
        } else {
            R.drawable.lego_default_icon_error_data
        }
    }

    /**
     * Passed to the page as its backAction, so that action closes the panel with the hide
     * animation.
     */
    private val errorClickBlock = {
        dismissWithAnimation()
    }


    /**
     * 开始进入动画
     */
    fun startEnterAnimation(bundle: Bundle) {
        // Posting defers the work until after the current layout pass; if the view was detached by
        // then, nothing is animated or added.
        post {
            if (!isAttachedToWindow) {
                return@post
            }

            val animator = animatorCreator.createShowAnimator(this)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator?) {
                    super.onAnimationStart(animation)
                    // The fragment is created when the enter animation starts, so it is added
                    // while the view is still animating in.
                    initHalfFragment(bundle)
                }
            })
            animator.start()
        }
    }

    fun scaleHeight(containerHeight: Int): Int {
        /**
         * 设计稿为iphone 375px宽度为参照的，接收到的高度是pt，乘以设计稿的密度得到px的实际密度，
         * 除以手机的宽度密度，就是完整的双精度的，在除以屏幕的宽度得到的比例，乘以容器的高度，
         * 四舍五入得到的最终px
         */
        var resultHeight = 0
        if (containerHeight > 0) {
            val dm = resources.displayMetrics
            val w = dm.widthPixels
            val h = dm.heightPixels
            val density = dm.densityDpi
            val size = w.coerceAtMost(h)
            // The shorter screen side is converted to dp and divided by 375. For example, 1080 px
            // at 480 dpi gives 1080 / 3.0 / 375 = 0.96, so a height of 500 becomes (480 + 0.5)
            // truncated to 480 px. Non-positive heights return 0.
            val dp_ratio = size / (density / 160.0) / 375
            resultHeight = (dp_ratio * containerHeight + 0.5f).toInt()
        }
        return resultHeight
    }

    /**
     * 开始消失动画
     */
    fun dismissWithAnimation() {
        // With no added fragment, nothing animates and the dismiss listener is not called.
        if (fragment?.isAdded.booleanOrFalse) {
            val animator = animatorCreator.createHideAnimator(this)
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    // The fragment is removed only after the hide animation ends.
                    removeFragment()
                }
            })
            animator.start()
        }
    }

    fun initHalfFragment(bundle: Bundle) {
        val url = Uri.decode(
            bundle.getString("url").stringOrEmpty
        )
        val containerHeight = scaleHeight(ConvertUtils.parseInt(bundle.getString("containerHeight")))
        val webBgColor = bundle.getString("webBgColor")
        val defaultImage = bundle.getString("loadingImage")
        // BooleanUtils.toBoolean treats null and unrecognized strings as false.
        val translucent = BooleanUtils.toBoolean(bundle.getString("translucent"))
        val borderRadius = ConvertUtils.parseFloat(bundle.getString("borderRadius"))
        val scrollDisabled = BooleanUtils.toBoolean(bundle.getString("scrollDisabled"))
        // Set before the FragmentManager check, so it takes effect even when no fragment gets
        // added.
        cancelDisabled = BooleanUtils.toBoolean(bundle.getString("cancelDisabled"))

        try {
            // Without a FragmentManager, either because show was not called or references were
            // cleared, this returns silently.
            val fragmentManager = fragmentManager ?: return
            H5HalfFragment().also {
                fragment = it
                if (!it.isAdded) {
                    // The back callback is registered with the fragment as its lifecycle owner, so
                    // the dispatcher drops it when the fragment is destroyed.
                    registerPressedCallback(it)
                    it.arguments = Bundle().also { data ->
                        data.putString("url", url)
                    }
                    val htmlPage = HalfViewPage()
                    htmlPage.apply {
                        setPageHeight(containerHeight)
                        setBackgroundColor(webBgColor)
                        setAssetName(defaultImage)
                        setTransparent(translucent)
                        cornerRadius = borderRadius
                        setCancelable(scrollDisabled)
                        backAction = errorClickBlock
                        setErrorIcon(getErrorViewResources())
                    }
                    it.viewPage = htmlPage
                    val transaction = fragmentManager.beginTransaction()
                    transaction.add(R.id.halfWebContainer, it, "HalfWebContainerView")
                    // commitAllowingStateLoss lets the add go through even after the host has
                    // saved its state, instead of throwing.
                    transaction.commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
            val error = "[HalfWebContainerView][initHalfFragment][${e.message}]"
            LogUtil.i(error)
            // A failure is logged and reported with the current activity, and the panel stays
            // empty.
            reportCrash(
                "HalfWebContainerView",
                e,
                "当前使用的Activity:${context?.toActivity()}"
            )
        }
    }

    /**
     * 显示半屏
     */
    fun show(fragmentManager: FragmentManager?, bundle: Bundle) {
        this.fragmentManager = fragmentManager
        startEnterAnimation(bundle)
    }

    fun sendEvent(event: String) {
        // Sends the event with an empty payload; this does nothing when there is no fragment or
        // bridge context.
        fragment?.getBridgeContext()?.onEvent(event, "")
    }

    fun registerPressedCallback(owner: LifecycleOwner) {
        context?.toActivity()?.apply {
            backPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // The fragment gets the back press first; the panel is dismissed only when the
                    // fragment does not consume it.
                    if (fragment?.handleBackPress().booleanOrFalse) {
                        return
                    }

                    dismissWithAnimation()
                }
            }
            onBackPressedDispatcher.addCallback(owner, backPressedCallback!!)
        }
    }

    /**
     * After this call, dismissWithAnimation and removeFragment do nothing, because both need the
     * fragment and manager.
     */
    fun clearReferences() {
        fragmentManager = null
        fragment = null
        dismissListener = null
    }

    fun removeFragment() {
        try {
            val fragmentManager = fragmentManager ?: return
            // Both references are required; if either is missing, the method returns without
            // notifying the listener.
            val fragment = fragment ?: return
            val transaction = fragmentManager.beginTransaction()
            transaction.remove(fragment)
            transaction.commitAllowingStateLoss()
            // The listener runs right after the commit is scheduled, not after the removal is
            // executed.
            dismissListener?.invoke()
            // Dropping the reference makes later dismiss calls no-ops.
            this.fragment = null
            this.backPressedCallback = null
        } catch (e: IllegalStateException) {
            val error = "[HalfWebContainerView][removeFragment][${e.message}]"
            LogUtil.i(error)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // If the view detaches while the hide animation is running, removeFragment later finds no
        // references and returns.
        clearReferences()
    }

    /**
     * Replaces the animators used for both enter and exit, so it must be called before show to
     * affect the enter animation.
     */
    fun setAnimatorCreator(animatorCreator: AnimatorCreator) {
        this.animatorCreator = animatorCreator
    }

    /**
     * 设置消失的事件监听
     */
    fun setDismissListener(dismissBlock: () -> Unit) {
        dismissListener = dismissBlock
    }

    companion object

}
