/*
 * Owns one shown guide: its mask view, highlight data and configuration. Dismissing removes the
 * mask from its parent, either at once or after the configured exit animation ends, and then tells
 * the show/off listener. reset then drops every reference, so the manager holds nothing
 * afterwards. Click listeners reach dismiss through dismissManager.
 */
package com.velvatra.kassui.guide

import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.widget.guide.MaskBrightView
import com.velvatra.avenger.base.PatchDispatcher

class GuideManager {
    var maskView: MaskBrightView? = null
    var brightInfo: GuideBrightInfo? = null
    var configuration: GuideConfiguration? = null

    /**
     * Each return path calls AppMethodBeat.o with the same id as the opening i call, so the pair
     * stays balanced. When the mask has no parent, nothing is removed or notified, and only reset
     * runs.
     */
    fun dismiss() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 17605, 4).isSupported) return

        AppMethodBeat.i(67973)
        maskView?.run {
            if (this.parent != null) {
                if (configuration != null) {
                    configuration!!.run {
                        if (exitAnimationId != -1) {
                            // Without a context the animation cannot be loaded, so reset is called
                            // without detaching the view or notifying the listener.
                            if (maskView?.context == null) {
                                reset()
                                AppMethodBeat.o(67973)
                                return
                            }
                            val exitAnimation =
                                AnimationUtils.loadAnimation(maskView?.context, exitAnimationId)
                            exitAnimation.setAnimationListener(object : Animation.AnimationListener {
                                override fun onAnimationStart(animation: Animation?) {
                                }

                                override fun onAnimationEnd(animation: Animation?) {
                                    if (PatchDispatcher.dispatch(
                                            arrayOf(animation),
                                            this,
                                            false,
                                            17603,
                                            0
                                        ).isSupported
                                    ) return

                                    // Runs only after the exit animation finishes, so the view
                                    // stays attached while it animates. The view is looked up
                                    // again through the manager because reset may have cleared it
                                    // in the meantime, and in that case nothing is removed.
                                    AppMethodBeat.i(67933)
                                    (getMaskView(this@GuideManager)?.parent as? ViewGroup)?.removeView(
                                        getMaskView(this@GuideManager)
                                    )
                                    configuration?.run {
                                        this.mShowOffListener?.onDismiss()
                                    }
                                    this@GuideManager.reset()
                                    AppMethodBeat.o(67933)
                                }

                                override fun onAnimationRepeat(animation: Animation?) {
                                }

                            })
                            maskView?.startAnimation(exitAnimation)
                        } else {

                            (maskView?.parent as? ViewGroup)?.removeView(maskView)
                            configuration?.run {
                                this.mShowOffListener?.onDismiss()
                            }
                            reset()
                        }
                    }
                }
                AppMethodBeat.o(67973)
                return
            }
        }

        reset()
        AppMethodBeat.o(67973)
    }

    /**
     * Clears the listener and the bright map before dropping the references, so objects still held
     * elsewhere no longer call back or keep components. A second call finds every reference null
     * and changes nothing.
     */
    fun reset() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 17605, 5).isSupported) return

        AppMethodBeat.i(67975)
        configuration?.run {
            this.mShowOffListener = null
        }
        brightInfo?.run {
            brightComponentMap.clear()
        }
        configuration = null
        brightInfo = null
        maskView?.removeAllViews()
        maskView = null
        AppMethodBeat.o(67975)
    }

    companion object {
        @JvmStatic
        fun dismissManager(manager: GuideManager) {
            AppMethodBeat.i(67979)
            manager.dismiss()
            AppMethodBeat.o(67979)
        }

        @JvmStatic
        fun getMaskView(manager: GuideManager): MaskBrightView? = manager.maskView
    }
}
