/*
 * Builds a horizontal row of text buttons, one per ButtonType, and keeps them in a map keyed by
 * type. bindItemClick sends each button's throttled clicks either to a per-type BntPanel*Click
 * handler or straight to PanelItemClick. The setters flip the visibility, activated or selected
 * state of single buttons, so callers can show badges and hide entries by live type. panelUrl is
 * only stored here.
 */
package com.ixrovio.streaming.room.bottomcontainer.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * 主播开播页底部的按钮行：每个 [ButtonType] 一个按钮，点击交给 [PanelItemClick]
 */
class BntPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class ButtonType(val label: String) {
        BEAUTY("美颜"), FANS("粉丝团"), SOUND("音效"), GAME("玩法"), LINK("连麦"), MORE("更多")
    }

    interface PanelItemClick {
        fun onItemClick(type: ButtonType)
    }

    /**
     * associateWith keeps values() order, so the buttons run left to right as BEAUTY, FANS, SOUND,
     * GAME, LINK, MORE. Each has width 0 and weight 1, so they share the row equally.
     */
    private val buttons = ButtonType.values().associateWith { type ->
        TextView(context).apply {
            text = type.label
            gravity = Gravity.CENTER
            this@BntPanelView.addView(this, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /**
     * 玩法入口的动效地址
     */
    var panelUrl: String? = null
        private set

    init {
        orientation = HORIZONTAL
    }

    fun bindItemClick(click: PanelItemClick?, disposables: CompositeDisposable) {
        buttons.forEach { (type, view) ->
            val action: (Any) -> Unit = when (type) {
                // Each type except LINK gets a BntPanel*Click built with the listener. LINK falls
                // to the else branch, which calls the listener directly with its type.
                ButtonType.BEAUTY -> BntPanelBeautyClick(click)
                ButtonType.FANS -> BntPanelFansClick(click)
                ButtonType.SOUND -> BntPanelSoundClick(click)
                ButtonType.GAME -> BntPanelGameClick(click)
                ButtonType.MORE -> BntPanelMoreClick(click)
                else -> { _ -> click?.onItemClick(type) }
            }
            // throttleFirst passes the first tap and drops further taps for one second. The
            // subscription goes into the caller's CompositeDisposable, so calling bindItemClick
            // twice leaves both subscriptions firing until that container is cleared.
            RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = action).addTo(disposables)
        }
    }

    fun setPanelUrl(url: String?) {
        panelUrl = url
    }

    /**
     * 有连麦申请时连麦按钮带红点
     */
    fun setPanelVisible(show: Boolean) {
        buttons[ButtonType.LINK]?.isActivated = show
    }

    /**
     * 有未读私信时更多按钮带红点
     */
    fun setPanelEnabled(show: Boolean) {
        buttons[ButtonType.MORE]?.isActivated = show
    }

    /**
     * 语音开播没有美颜
     */
    fun showForLive(liveType: Int, roomType: String?) {
        buttons[ButtonType.BEAUTY]?.visibility =
            if (liveType == PushStmType.getInstance().audioLiveTypeId) View.GONE else View.VISIBLE
    }

    /**
     * 背景音乐播放中时音效按钮为选中态
     */
    fun setPlaying(isPlay: Boolean) {
        buttons[ButtonType.SOUND]?.isSelected = isPlay
    }

    fun setSoundVisible(visible: Boolean) {
        buttons[ButtonType.SOUND]?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setGameVisible(visible: Boolean) {
        buttons[ButtonType.GAME]?.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
