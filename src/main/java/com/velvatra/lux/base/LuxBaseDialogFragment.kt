package com.velvatra.lux.base

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.velvatra.lux.R

/**
 * Dialog fragment whose view is inflated from getLayoutId() and handed to initViews. setupWindow
 * gives its window the whole width, centred, with windowAnimations() as its animation;
 * canceledOnTouchOutside() decides whether a tap outside closes it.
 */
abstract class LuxBaseDialogFragment : DialogFragment() {

    companion object {
        @JvmField
        val WINDOW_ANIM_BOTTOM_IN_BOTTOM_OUT = R.style.MenuBottomDialogAnimation

        @JvmField
        val WINDOW_ANIM_RIGHT_IN_RIGHT_OUT = R.style.LuxRightInRightOutAnimation
    }

    abstract fun getLayoutId(): Int

    abstract fun initViews(view: View)

    /**
     * A window animation style; 0 for the default.
     */
    open fun windowAnimations(): Int = 0

    open fun canceledOnTouchOutside(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside())
        setupWindow(dialog?.window)
    }

    open fun setupWindow(window: Window?) {
        window ?: return
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val attributes = window.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes.gravity = Gravity.CENTER
        if (windowAnimations() != 0) {
            attributes.windowAnimations = windowAnimations()
        }
        window.attributes = attributes
    }

    fun show(manager: FragmentManager?) {
        show(manager ?: return, javaClass.simpleName)
    }

    /**
     * Shows the dialog, allowing state loss, unless it is already added.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        if (isAdded) {
            return
        }
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
