/*
 * Shows a Doric page inside a full-screen dialog fragment. newInstance packs the bundle name,
 * flags, raw args and a DialogLayoutConfig into arguments. initView hands these arguments to a
 * navigation graph whose host fragment loads the page, and onStart sizes the window and content
 * wrapper from the config. Keyboard handling has two parts: the helper's callback records
 * visibility and slides the content back when the keyboard hides, while a page intent or a
 * DoricEvent shifts the content by a dp offset. EventBus events and back presses dismiss the
 * dialog, and sendArgsToDoric and callDoricMethod forward calls to the first fragment inside the
 * nav host.
 */
package com.ixrovio.doric.widget

import android.animation.Animator
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.doric.R
import com.ixrovio.doric.event.DialogDismissEvent
import com.ixrovio.doric.event.DialogPopEvent
import com.ixrovio.doric.util.XxqDialogHelper
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.android.keyboard.util.KeyboardUtil
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxViews

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class XxqCustomDoricDialog : BaseDialogFragment() {
    /**
     * Provides keyboard attach and detach plus full-screen setup for this one dialog;
     * detachKeyboard is called in onDestroy.
     */
    private val dialogHelper = XxqDialogHelper()
    /**
     * Maps intent names sent by the Doric page to handlers. A later registration under the same
     * name replaces the earlier handler, and the map is cleared when the view is destroyed.
     */
    private val intentObservers = hashMapOf<String, (String?) -> Unit>()

    /**
     * When this is null, the dim amount is left unchanged, the bottom animation is used, touching
     * outside does not cancel, and the wrapper gets zero width and height.
     */
    private var layoutConfig: DialogLayoutConfig? = null

    /**
     * Written only by keyBoardBlock; the KeyboardShowIntent handler applies an offset only while
     * this is true.
     */
    private var keyboardVisible = false
    /**
     * Pixel value of the last applied offset, and the spacer takes its negation. For example, -100
     * dp at density 3 gives -300 px, so the wrapper moves up 300 px and the spacer becomes 300 px
     * tall.
     */
    private var adaptOffsetY = 0

    init {
        AppMethodBeat.i(28994);
        // Registration happens at construction, so events reach the instance before it has a view;
        // the guard matters because EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        AppMethodBeat.o(28994);
    }

    // Moves the content back down and collapses the spacer once the keyboard hides
    private val keyBoardBlock: (Boolean) -> Unit = { it ->
        AppMethodBeat.i(28946);
        keyboardVisible = it
        if (!keyboardVisible) {
            val flDoricWrapper = rootView.findViewById<FrameLayout>(R.id.flDoricWrapper)
            flDoricWrapper?.clearAnimation()
            // Uses the same 200 ms duration as applyKeyboardOffset, so showing and hiding look
            // symmetric.
            flDoricWrapper?.animate()?.translationY(0f)?.setDuration(
                200L
            )?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    AppMethodBeat.i(28538);
                    // The spacer collapses only after the slide ends, so the content does not jump
                    // while it is still moving.
                    val xxqEmptyView: View? = rootView.findViewById<View>(R.id.viewEmpty)
                    if (xxqEmptyView != null) {
                        xxqEmptyView.getLayoutParams()?.height = 0
                    }
                    xxqEmptyView?.setVisibility(View.GONE)
                    // ViewPropertyAnimator keeps its listener across animations, so it is removed
                    // here to keep a later applyKeyboardOffset slide from collapsing the spacer.
                    flDoricWrapper?.animate()?.setListener(null)
                    AppMethodBeat.o(28538);
                }

                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })?.start()
        }
        AppMethodBeat.o(28946);
    }


    override fun getLayoutId(): Int = R.layout.xxq_doric_custom_dialog

    override fun initView() {
        AppMethodBeat.i(28955);
        // Must be read here, before onStart calls applyWindowLayout, which depends on it.
        layoutConfig = arguments?.getParcelable("layout_config")
        getNavController()?.let { navController ->
            val graph = navController.navInflater.inflate(R.navigation.xxq_doric_navigation)
            // The dialog's whole argument bundle becomes the start destination's arguments, so the
            // page fragment sees the "bundle", "args" and "source" keys.
            navController.setGraph(graph, arguments)
        }
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true /* 默认拦截所有事件 */) {
            override fun handleOnBackPressed() {
                AppMethodBeat.i(28527);
                dismissAllowingStateLoss()
                AppMethodBeat.o(28527);
            }
        }
        // Bound to this fragment's lifecycle, so the dispatcher drops the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
        attachKeyboardListener()
        registerKeyboardIntent()

        dialog?.let {
            // The page fragment is looked up only once the dialog shows; if the nav host has no
            // child yet, no intent listener is attached.
            it.setOnShowListener {
                AppMethodBeat.i(28522);
                findDoricFragment()?.let {
                    it.intentListener = { intentName, args ->
                        AppMethodBeat.i(28518);
                        if (intentObservers.size > 0) {
                            // Names with no registered handler are ignored.
                            intentObservers.get(intentName)?.invoke(args)
                        }
                        AppMethodBeat.o(28518);
                    }
                }
                AppMethodBeat.o(28522);
            }
        }
        AppMethodBeat.o(28955);
    }

    fun getNavController(): NavController? {
        AppMethodBeat.i(28979);
        // childFragmentManager throws when the fragment is not attached, so null is returned
        // instead.
        if (!isAdded) {
            AppMethodBeat.o(28979);
            return null;
        }
        val findFragment =
            childFragmentManager.findFragmentById(R.id.navHostFragment) as? NavHostFragment
        val controller = findFragment?.navController
        AppMethodBeat.o(28979);
        return controller;
    }

    private fun applyKeyboardOffset(adaptData: String) {
        AppMethodBeat.i(28977);
        try {
            // adaptData is a JSON object whose adaptOffsetY is in dp, and a missing key reads as
            // 0. A parse failure leaves the method before any view is touched.
            val adaptOffsetY = JSON.parseObject(adaptData).getIntValue("adaptOffsetY")
            this.adaptOffsetY = QMUIDisplayHelper.dpToPx(adaptOffsetY)
            val xxqEmptyView: View? = rootView.findViewById<View>(R.id.viewEmpty)
            if (xxqEmptyView != null) {
                xxqEmptyView.getLayoutParams()?.height = -this.adaptOffsetY
            }
            xxqEmptyView?.setVisibility(View.VISIBLE)
            val wrapperView = rootView.findViewById<FrameLayout>(R.id.flDoricWrapper)
            wrapperView?.animate()
                ?.translationY(this.adaptOffsetY.toFloat())
                ?.setDuration(200L)
                ?.start()
        } catch (e: Exception) {
        }
        AppMethodBeat.o(28977);
    }

    /**
     * Returns the first child of the nav host only if it is an XxqLoadDoricFragment; otherwise, or
     * when the fragment is not added, it returns null.
     */
    private fun findDoricFragment(): XxqLoadDoricFragment? {
        AppMethodBeat.i(28981);
        if (!isAdded) {
            AppMethodBeat.o(28981);
            return null;
        }
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val findFragment =
            if (navHostFragment.childFragmentManager.fragments.isEmpty()) null else navHostFragment.childFragmentManager.fragments
                .get(0)
        AppMethodBeat.o(28981);
        return findFragment as? XxqLoadDoricFragment
    }

    private fun attachKeyboardListener() {
        AppMethodBeat.i(28984);
        // ADJUST_NOTHING keeps the window from resizing for the keyboard, so all movement comes
        // from the manual offset.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        dialogHelper.attachKeyboard(this, keyBoardBlock)
        AppMethodBeat.o(28984);
    }

    override fun onDestroy() {
        AppMethodBeat.i(28954);
        // Pairs with the registration done in init.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        dialogHelper.detachKeyboard()
        super.onDestroy()
        AppMethodBeat.o(28954);
    }

    override fun onDestroyView() {
        AppMethodBeat.i(28990);
        intentObservers.clear()
        super.onDestroyView()
        AppMethodBeat.o(28990);
    }

    override fun onStart() {
        AppMethodBeat.i(28982);
        super.onStart()
        // The window layout is applied before the helper makes the dialog full screen.
        applyWindowLayout()
        dialogHelper.makeFullScreen(dialog)
        AppMethodBeat.o(28982);
    }

    private fun applyWindowLayout() {
        AppMethodBeat.i(28987);
        dialog?.window?.let { window ->
            // config dim
            layoutConfig?.let { layoutConfig ->
                window.setDimAmount(layoutConfig.bgAlpha)
            }
            // config animate
            val isDialog = arguments?.getBoolean("isDialog")
            // The bottom animation is kept whenever the config is null or matches none of the
            // cases below.
            var anim = R.style.XxqDoricDialogBottomAnimation
            layoutConfig?.let {
                when {
                    // A -1 on either side selects resource 0, which disables window animations.
                    it.animEnterType == -1 || it.animOutType == -1 -> {
                        anim = 0
                    }
                    // Only these exact enter/exit pairs pick a style; any mixed pair falls through
                    // and keeps the default.
                    it.animEnterType == 6 && it.animOutType == 7 -> {
                        anim = R.style.XxqDoricDialogRightAnimation
                    }
                    it.animEnterType == 2 && it.animOutType == 3 -> {
                        anim = R.style.XxqDoricDialogBottomAnimation
                    }
                    it.animEnterType == 0 && it.animOutType == 1 -> {
                        anim = R.style.XxqDoricDialogTopAnimation
                    }
                    it.animEnterType == 4 && it.animOutType == 5 -> {
                        anim = R.style.XxqDoricDialogCenterAnimation
                    }
                }
            }
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
            window.setWindowAnimations(anim)
            // A missing config or isModals counts as modal here, so touching outside does not
            // cancel.
            dialog?.setCanceledOnTouchOutside(!(layoutConfig?.isModals ?: true))

            val layoutParams = window.attributes
            // The window spans the full screen height, so taps outside the wrapper land on the
            // container below.
            layoutParams.height = LuxScreenUtil.getScreenHeight()
            window.attributes = layoutParams

            rootView.findViewById<FrameLayout>(R.id.flDoricContainer)?.let {
                // For a non-modal dialog, the first tap hides an open keyboard and a later tap
                // dismisses. Here a null isModals reads as false.
                it.setOnClickListener {
                    AppMethodBeat.i(28532);
                    if (!layoutConfig?.isModals.booleanOrFalse()) {
                        if (LuxViews.isKeyboardShown(activity)) {
                            KeyboardUtil.hideSoftInput(it)
                        } else {
                            dismissAllowingStateLoss()
                        }
                    }
                    AppMethodBeat.o(28532);
                }
            }
            rootView.findViewById<FrameLayout>(R.id.flDoricWrapper)?.let {
                // Only an explicit true centres the wrapper; false or a missing flag places it at
                // the bottom.
                if (isDialog == true) {
                    (it.layoutParams as FrameLayout.LayoutParams).gravity =
                        Gravity.CENTER
                } else {
                    (it.layoutParams as FrameLayout.LayoutParams).gravity =
                        Gravity.BOTTOM
                }
                // Converts dp to pixels; for example, 300 dp at density 3 gives 900 px.
                it.layoutParams.width =
                    layoutConfig?.let { LuxScreenUtil.dp2px(it.contentWidth.toFloat()) }
                        ?: 0
                // A contentHeight of -1 means the wrapper sizes to its content; any other value is
                // treated as dp.
                if (layoutConfig != null && layoutConfig?.contentHeight == -1f) {
                    it.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    it.layoutParams.height = layoutConfig?.let {
                        LuxScreenUtil.dp2px(
                            layoutConfig!!.contentHeight.toFloat()
                        )
                    } ?: 0
                }
            }
        }
        AppMethodBeat.o(28987);
    }


    fun registerIntent(intentName: String, intentObs: (String?) -> Unit) {
        AppMethodBeat.i(28960);
        intentObservers[intentName] = intentObs
        AppMethodBeat.o(28960);
    }

    private fun registerKeyboardIntent() {
        AppMethodBeat.i(28974);
        registerIntent("KeyboardShowIntent") { it ->
            AppMethodBeat.i(28950);
            // A null or empty payload is ignored.
            if (it.isNullOrEmpty()) {
                AppMethodBeat.o(28950);
                return@registerIntent
            }

            if (keyboardVisible) {
                applyKeyboardOffset(it)
            }
            AppMethodBeat.o(28950);
        }
        AppMethodBeat.o(28974);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveDismissEvent(event: DialogDismissEvent) {
        AppMethodBeat.i(28971);
        val bundleAlias = arguments?.getString("bundle")
        // An empty alias dismisses every open dialog of this type; otherwise only the dialog whose
        // "bundle" argument equals the alias is dismissed.
        if (TextUtils.isEmpty(event.alias) || event.alias == bundleAlias) {
            dismissAllowingStateLoss()
        }
        AppMethodBeat.o(28971);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEditTextAnimEvent(event: LiveEvent.DoricEvent) {

        AppMethodBeat.i(28972);
        // Unlike the intent path, this event applies the offset without checking keyboardVisible.
        if ("XYZLiveDoricDialogKeyboardWillShowEvent" == event.key) {
            applyKeyboardOffset(event.data)
        } else if ("XYZLiveDoricRemoveAllDialogsEvent" == event.key) {
            dismissAllowingStateLoss()
        }
        AppMethodBeat.o(28972);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receivePopEvent(event: DialogPopEvent) {
        AppMethodBeat.i(28968);
        // Any pop event dismisses this dialog, whatever its bundle.
        dismissAllowingStateLoss()
        AppMethodBeat.o(28968);
    }

    companion object {
        fun newInstance(
            doricBundle: String,
            isDialog: Boolean,
            args: String?,
            dialogLayoutConfig: DialogLayoutConfig
        ): XxqCustomDoricDialog {
            AppMethodBeat.i(28510);
            val fragment = XxqCustomDoricDialog()
            val argsBundle = Bundle()
            argsBundle.putString("bundle", doricBundle)
            argsBundle.putBoolean("isDialog", isDialog)
            argsBundle.putString("args", args)
            argsBundle.putString("source", "bundle://$doricBundle")
            argsBundle.putParcelable("layout_config", dialogLayoutConfig)
            fragment.arguments = argsBundle
            AppMethodBeat.o(28510);
            return fragment
        }

        fun create(doricBundle: String, isDialog: Boolean, args: String?, dialogLayoutConfig: DialogLayoutConfig) =
            newInstance(doricBundle, isDialog, args, dialogLayoutConfig)
    }

    fun sendArgsToDoric(args: Any?) {
        AppMethodBeat.i(28959);
        val fragment = findDoricFragment()
        // Does nothing if the page fragment cannot be found.
        fragment?.updateData(args)
        AppMethodBeat.o(28959);
    }

    fun callDoricMethod(methodName: String, args: Any?) {
        AppMethodBeat.i(28957);
        val fragment = findDoricFragment()
        // Like sendArgsToDoric, this is silently skipped when no page fragment is present.
        fragment?.dispatchToDoric(methodName, args)
        AppMethodBeat.o(28957)
    }
}
