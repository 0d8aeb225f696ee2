/*
 * Shows a small tab with an icon-font tip text and a DelaySwitch, inflated from a layout. The
 * setters let SceneSwitchHelper set the checked state, install a pre-change listener and observe
 * throttled tip clicks.
 */
package com.ixrovio.streaming.room.previewcontainer.scene

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.streaming.R
import com.ixrovio.streaming.room.gamecontainer.link.view.DelaySwitch
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmOverloads

class SceneSwitchTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        AppMethodBeat.i(97355)
        // The children must be inflated before setupViews looks them up by id.
        inflate(context, R.layout.stm_view_scene_switch_tab, this)
        setupViews()
        AppMethodBeat.o(97355)
    }


    private fun setupViews() {
        AppMethodBeat.i(97351)
        // 设置图标
        findViewById<TextView>(R.id.sceneSwitchTextIcon).apply {
            // The tip view is rendered with an icon font.
            IconFontUtils.applyIconFont(this)
        }
        setBackgroundResource(R.drawable.stm_bg_up_score_radius8)
        AppMethodBeat.o(97351)
    }

    /**
     * 设置提示点击监听
     */
    fun setOnTipClick(listener: () -> Unit): Disposable {
        AppMethodBeat.i(97354)
        // throttleFirst lets the first click in each 500 ms window through and drops the others.
        // The caller owns the returned Disposable.
        return RxView.clicks(findViewById<TextView>(R.id.sceneSwitchTextIcon))
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                listener()
            }
            .also { AppMethodBeat.o(97354) }
    }

    /**
     * 设置开关状态
     */
    fun setSwitchChecked(isOpen: Boolean) {
        AppMethodBeat.i(97352)
        // The switch is looked up again on every call instead of being cached.
        val switch = findViewById<DelaySwitch>(R.id.sceneSwitch)
        switch.isChecked = isOpen
        AppMethodBeat.o(97352)
    }

    /**
     * 设置预切换监听
     */
    fun setOnPreSwitchListener(listener: DelaySwitch.CheckedStatePreStateListener) {
        AppMethodBeat.i(97353)
        // Assigning the property replaces any listener that was set before.
        findViewById<DelaySwitch>(R.id.sceneSwitch)
            .checkedStatePreStateListener = listener
        AppMethodBeat.o(97353)
    }
}
