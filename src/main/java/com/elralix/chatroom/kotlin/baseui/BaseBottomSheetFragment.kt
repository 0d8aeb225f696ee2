/*
 * Base bottom-sheet dialog fragment that subclasses configure through a layout id, initView and
 * overridable hooks for gravity, dim amount, size mode and outside-touch cancel. onCreateView
 * inflates the layout, optionally registers with EventBus and calls initView. onActivityCreated
 * then takes the BottomSheetBehavior from the content's parent, and onStart expands the sheet and
 * applies the window settings. onDismiss unregisters from EventBus, and show and dismiss go
 * through wrappers that tolerate state loss.
 */
package com.elralix.chatroom.kotlin.baseui

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A base fragment class can extend by the bottom sheet for the fragment class.
 */
abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var mRootView: View
    /**
     * Null until onActivityCreated fills it, unless a subclass sets it first through
     * setBottomSheetBehavior.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<*>? = null

    companion object {
        /**
         * Only 0, 1 and 2 match a branch in onStart, so MODE_DEFAULT (4) leaves the window width
         * and height as the dialog set them.
         */
        const val MODE_MATCH_BOTH = 0
        const val MODE_MATCH_WIDTH = 1
        const val MODE_MATCH_HEIGHT = 2
        const val MODE_DEFAULT = 4
    }

    protected fun setBottomSheetBehavior(behavior: BottomSheetBehavior<*>?) {
        this.bottomSheetBehavior = behavior
    }

    protected fun getBottomSheetBehavior() = bottomSheetBehavior

    protected open fun getExpandMode(): Int {
        return MODE_DEFAULT
    }

    protected open fun getGravity(): Int {
        return Gravity.CENTER
    }

    protected open fun getDimAmount(): Float {
        return 0.2F
    }

    private fun getMatchParentSize(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    protected abstract fun getLayoutResId(): Int

    protected abstract fun initView()

    protected open fun isBottomSheetCallbackEnabled(): Boolean {
        return false
    }

    protected open fun isCanceledOnTouchOutside(): Boolean {
        return true
    }

    /**
     * Registered only when isBottomSheetCallbackEnabled() returns true at onActivityCreated time.
     */
    private val mBottomSheetBehaviorCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(view: View, slideOffset: Float) {
        }

        override fun onStateChanged(view: View, newState: Int) {
            // Keep the sheet expanded once the user starts dragging it
            if (BottomSheetBehavior.STATE_DRAGGING == newState) {
                bottomSheetBehavior?.setState(
                    BottomSheetBehavior.STATE_EXPANDED
                )
            }
        }
    }

    /**
     * Runs after onActivityCreated, so the behavior is normally present here, and the expand call
     * opens the sheet fully each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        getDialog()?.setCanceledOnTouchOutside(isCanceledOnTouchOutside())
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        getDialog()?.window?.apply {
            attributes.dimAmount = getDimAmount()
            setGravity(getGravity())

            // For example, MODE_MATCH_WIDTH sets only the width to MATCH_PARENT (-1) and leaves
            // the height as it was.
            when (getExpandMode()) {
                MODE_MATCH_BOTH -> {
                    attributes?.width = getMatchParentSize()
                    attributes?.height = getMatchParentSize()
                }
                MODE_MATCH_WIDTH -> {
                    attributes?.width = getMatchParentSize()
                }
                MODE_MATCH_HEIGHT -> {
                    attributes?.height = getMatchParentSize()
                }
            }
            // Reassigning calls Window.setAttributes, which applies the edited params; changing
            // the fields alone does not update the window.
            attributes = attributes
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // mRootView is assigned before initView, so subclasses can look up their views from it.
        mRootView = inflater.inflate(getLayoutResId(), container, true)
        getDialog()?.window?.run {
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // Paired with updateEventBus(false) in onDismiss; both calls do nothing unless
        // isEventBusEnabled() is overridden to return true.
        updateEventBus(true)
        initView()
        return mRootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The sheet container is the parent of the content view
        this.bottomSheetBehavior = BottomSheetBehavior.from(getView()?.parent as View)
        (getView()?.parent as View).setBackgroundColor(getResources().getColor(android.R.color.transparent))

        if (isBottomSheetCallbackEnabled())
            bottomSheetBehavior?.addBottomSheetCallback(mBottomSheetBehaviorCallback)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        updateEventBus(false)
    }

    open fun isEventBusEnabled(): Boolean {
        return false
    }

    /**
     * Registers only when register is true and the fragment is not yet registered; a call with
     * register false unregisters.
     */
    private fun updateEventBus(register: Boolean) {
        if (!isEventBusEnabled()) {
            return
        }

        if (register && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        } else {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
    }

    /**
     * The fragment is added under its simple class name only if not already added, and
     * commitAllowingStateLoss lets the commit go through after state is saved; any exception it
     * throws is swallowed.
     */
    fun showInFragmentManager(fragmentManager: FragmentManager) {
        val transaction = fragmentManager.beginTransaction()
        if (!isAdded()) {
            transaction.add(this, this.javaClass.simpleName)
        }
        try {
            transaction.commitAllowingStateLoss()
        } catch (exp: Exception) {

        }
    }

    /**
     * Dismisses only while the host activity exists and is not finishing; otherwise the call does
     * nothing, and exceptions from dismissAllowingStateLoss are swallowed.
     */
    override fun dismiss() {
        if (activity != null && !activity!!.isFinishing) {
            try {
                dismissAllowingStateLoss()
            } catch (exp: Exception) {
            }
        }
    }
}
