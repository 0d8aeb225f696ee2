/*
 * Base for dialog fragments: a subclass gives a layout id and may override the hooks for size
 * mode, gravity, dim, outside-touch cancel, bottom animation and EventBus use. onCreateView
 * inflates the layout into mRootView and then calls initViews. onStart applies the hooks to the
 * dialog window. onDismiss ends the EventBus registration that onCreateView began. showDialog and
 * dismiss wrap the fragment calls with state checks and catch any exception.
 */
package com.elralix.chatroom.kotlin.baseui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.elralix.chatroom.R
import org.greenrobot.eventbus.EventBus

abstract class BaseKotlinDialogFragment : DialogFragment() {

    /** 整个布局的rootView  */
    protected lateinit var mRootView: View

    /** mRootView under the names the subclasses read it by */
    protected val rootView: View @JvmName("rootViewVal") get() = mRootView

    /**
     * Sits beside the rootView property, whose getter is renamed for the JVM so the two do not
     * both compile to getRootView.
     */
    protected fun getRootView(): View = mRootView

    companion object {
        /**
         * Size modes read by onStart's when; any value other than 0, 1 or 2, MODE_NONE included,
         * leaves the window size as it was.
         */
        const val MODE_MATCH_BOTH = 0
        const val MODE_MATCH_WIDTH = 1
        const val MODE_MATCH_HEIGHT = 2
        const val MODE_NONE = 4

    }

    /**
     *
     * 方法说明：获取布局id
     *
     */
    abstract fun getLayoutResId(): Int

    /**
     *
     * 方法说明：Dialog 窗口的模式
     *
     */
    protected open fun getWindowSizeMode(): Int {
        return MODE_NONE
    }

    /**
     *
     * 方法说明：初始化View
     *
     */
    protected open fun initViews() {}

    /**
     *
     * 方法说明：是否开启订阅发布
     *
     */
    protected open val isEventBusEnabled: Boolean
        protected get() = false

    /**
     *
     * 方法说明：获取view的显示位置
     */
    protected open fun getGravity(): Int {
        return Gravity.CENTER
    }

    /**
     *
     * 方法说明：获取窗口的透明度
     */
    protected open fun getDimAmount(): Float {
        return 0.2f
    }

    /**
     * 是否点击外部取消dialog
     */
    protected open fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * 是否使用以底部弹出动画
     */
    open fun getShouldUseBottomAnimation(): Boolean {
        return false
    }

    /** Whether the dialog window is on screen now. */
    val isShowing: Boolean
        get() = dialog?.isShowing == true

    /** a show is committed but its dialog is not on screen yet */
    val isRequesting: Boolean
        get() = isAdded && !isShowing

    /**
     * Runs on every start, so the hooks are read and applied again each time. Outside-touch cancel
     * is set first; if the dialog has no window, dim, gravity, size, background and animation are
     * all skipped.
     */
    override fun onStart() {
        super.onStart()
        getDialog()?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        val window = dialog?.window ?: return
        val attributes = window.attributes
        attributes.dimAmount = getDimAmount()
        window.setGravity(getGravity())
        when (getWindowSizeMode()) {
            MODE_MATCH_BOTH -> {
                window.attributes?.width = getMatchParentSize()
                window.attributes?.height = getMatchParentSize()
            }
            MODE_MATCH_WIDTH -> window.attributes?.width = getMatchParentSize()
            MODE_MATCH_HEIGHT -> window.attributes?.height = getMatchParentSize()
            MODE_NONE -> {}
            else -> {}
        }

        // 设置对话框背景
        window.setBackgroundDrawableResource(R.color.transparent)
        // The size writes above go through window.attributes, the same params object held in
        // attributes, so assigning it back makes the window apply the dim amount and any
        // MATCH_PARENT width or height together.
        window.attributes = attributes

        if (getShouldUseBottomAnimation()) {
            getDialog()?.window?.setWindowAnimations(R.style.Chatroom_BottomDialog_Animation)
        }

    }

    /**
     * Each dialog of this class is a BaseKotlinDialog built with the fragment's theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BaseKotlinDialog(requireContext(), theme)
    }

    /**
     *
     * 方法说明：Fragment调用的方法 相当于Activity的setContentView
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     *
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mRootView = inflater.inflate(getLayoutResId(), container, true)
        // Registers before initViews; the isRegistered check stops a second onCreateView from
        // registering the same instance twice.
        updateEventBusRegistration(true)
        initViews()
        return mRootView
    }

    /**
     *
     * 方法说明：界面消失时触发
     *
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Pairs with the register in onCreateView, so each show and dismiss cycle ends
        // unsubscribed when isEventBusEnabled is true.
        updateEventBusRegistration(false)
    }

    /**
     * Does nothing unless isEventBusEnabled. Register is skipped if this instance is already
     * registered, while unregister runs with no such check.
     */
    private fun updateEventBusRegistration(shouldRegister: Boolean) {
        if (!isEventBusEnabled) return
        if (shouldRegister && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        } else if (!shouldRegister) {
            EventBus.getDefault().unregister(this)
        }
    }

    private fun getMatchParentSize(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    /**
     *
     * 方法说明：使用manager 显示界面
     * @param manager
     *
     */
    open fun showDialog(manager: FragmentManager?) {
        // A null manager is ignored. The simple class name is the tag, and any exception from show
        // is printed, not thrown.
        if (manager != null) {
            try {
                // isAdded() and isStateSaved act as guards, and showing is skipped when either returns true.
                if (!isAdded() && !isStateSaved) {
                    show(manager, javaClass.simpleName)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Dismisses with state loss allowed, so it can run after state is saved. With no activity, or
     * a finishing one, it does nothing, and exceptions are dropped.
     */
    override fun dismiss() {
        if (getActivity() != null && !requireActivity().isFinishing) {
            try {
                dismissAllowingStateLoss()
            } catch (e: Exception) {

            }
        }
    }
}
