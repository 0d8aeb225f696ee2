/*
 * Exposes a countdown view to Doric scripts as the XxqDoubleHitView plugin, inflating it in build
 * and driving it through startAnim, cancelAnim and isHitting. The isStartAnim flag is shared
 * state: startAnim sets it, and cancelAnim or the countdown's finish callback clears it.
 * Properties named onAnimEnd and onComboClick carry callback ids that blend wires to the
 * countdown's finish and click events, and every other property goes to the base node.
 */
package com.ixrovio.doric.widget

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.github.pengfeizhou.jscore.JSValue
import com.ixrovio.doric.R
import com.ixrovio.baselive.extension.booleanOrFalse
import com.mivomex.common.view.RewardCountDownView
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.shader.ViewNode

@DoricPlugin(name = "XxqDoubleHitView")
class XxqDoubleHitNode(doricContext: DoricContext) : ViewNode<ConstraintLayout>(doricContext) {
    private var doubleHitView: RewardCountDownView? = null
    /**
     * Reported by isHitting, it stays true from startAnim until cancelAnim runs or the countdown
     * finishes.
     */
    private var isStartAnim: Boolean = false

    public override fun build(): ConstraintLayout {
        val view =
            View.inflate(getDoricContext().context, R.layout.xxq_doric_view_double_hit, null) as ConstraintLayout
        this.doubleHitView = view.findViewById(R.id.cvDoubleHit)
        doubleHitView?.setCountdownTime(5000)
        return view
    }

    @DoricMethod
    fun cancelAnim() {
        doubleHitView?.cancelAnimation()
        isStartAnim = false
    }

    @DoricMethod
    fun isHitting(): Boolean {
        return isStartAnim
    }

    @DoricMethod
    fun startAnim() {
        isStartAnim = true
        doubleHitView?.startCountdown()
    }

    public override fun blend(rootView: ConstraintLayout?, name: String?, prop: JSValue?) {
        val dhView = (mView as ConstraintLayout).findViewById<RewardCountDownView>(R.id.cvDoubleHit)
        when (name){
            "onAnimEnd" -> {
                // A non-string value sets no listener, so any finish listener set earlier stays in
                // place.
                if (prop?.isString.booleanOrFalse) {
                    val doneAnim = prop?.asString()?.value()
                    dhView?.setCountDownListener(object : RewardCountDownView.OnFinishCountDown {
                        override fun finish() {
                            /// 倒数结束执行doric里面的callback方法
                            callJSResponse(doneAnim)
                            isStartAnim = false
                        }
                    })
                }
            }
            "onComboClick" ->
                if (prop?.isString.booleanOrFalse) {
                    val comboCallback = prop?.asString()?.value()
                    dhView?.setOnClickListener {
                        // Each tap snaps the view to 70% scale and cancels any running animation
                        // first, so rapid taps restart the 200 ms grow back to full size from 0.7
                        // instead of stacking animations.
                        dhView.scaleX = 0.7f
                        dhView.scaleY = 0.7f
                        dhView.animate().cancel()
                        dhView.animate().scaleY(1f).scaleX(1f).setDuration(200).start()
                        callJSResponse(comboCallback)
                    }
                }
            else -> super.blend(rootView, name, prop)
        }
    }

}
