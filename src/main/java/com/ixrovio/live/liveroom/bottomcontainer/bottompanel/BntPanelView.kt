package com.ixrovio.live.liveroom.bottomcontainer.bottompanel

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.ixrovio.baselive.extension.addTo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit

/**
 * The portrait bottom row of the live room: one button per [ButtonType], clicks handed to a [PanelItemClick].
 */
class BntPanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class ButtonType(val label: String) {
        LIKE("赞"), LIKE_GIFT("赞"), FINS("粉丝团"), LINK("连麦"), BOKE("宠物"), MORE("更多"), GIFT("礼物")
    }

    interface PanelItemClick {
        fun onItemClick(type: ButtonType)
    }

    private val buttons = ButtonType.values().associateWith { type ->
        TextView(context).apply {
            text = type.label
            gravity = Gravity.CENTER
            visibility = if (type == ButtonType.LIKE_GIFT) View.GONE else View.VISIBLE
            this@BntPanelView.addView(this, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    init {
        orientation = HORIZONTAL
    }

    fun setPanelItemClick(click: PanelItemClick?, disposables: CompositeDisposable) {
        buttons.forEach { (type, view) ->
            val action: (Any?) -> Unit = when (type) {
                ButtonType.FINS -> FinsPanelItemAction(click)
                ButtonType.LINK -> LinkPanelItemAction(click)
                ButtonType.BOKE -> BokePanelItemAction(click)
                ButtonType.MORE -> MorePanelItemAction(click)
                else -> { _ -> click?.onItemClick(type) }
            }
            RxView.clicks(view).throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribeBy(onNext = action).addTo(disposables)
        }
    }

    /** The link button shows only while voice link is open in the room. */
    fun setPanelEnabled(enabled: Boolean) {
        buttons[ButtonType.LINK]?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /** With [isShow] true the gift button carries [imageRes] (the first-recharge gift) instead of its word. */
    fun updateIcon(isShow: Boolean?, imageRes: Int) {
        buttons[ButtonType.GIFT]?.apply {
            if (isShow == true) {
                text = ""
                setBackgroundResource(imageRes)
            } else {
                text = ButtonType.GIFT.label
                background = null
            }
        }
    }

    /** The link request state from the RTP link (1 asked, 2 linked, 4 ended) marks the link button. */
    fun setAction(action: Int) {
        buttons[ButtonType.LINK]?.isActivated = action == 1 || action == 2
    }

    /** An unread private message marks the more button. */
    fun setPanelSelected(selected: Boolean) {
        buttons[ButtonType.MORE]?.isSelected = selected
    }

    fun setFansJoined(joined: Boolean) {
        buttons[ButtonType.FINS]?.isSelected = joined
    }

    /** The anchor sends no gifts and likes; a round room has no link and no pet. */
    fun setRoomMode(isAnchor: Boolean, isRoundRoom: Boolean) {
        val gone = listOf(ButtonType.GIFT, ButtonType.LIKE).filter { isAnchor } +
            listOf(ButtonType.LINK, ButtonType.BOKE).filter { isRoundRoom }
        buttons.forEach { (type, view) ->
            if (type != ButtonType.LIKE_GIFT && type != ButtonType.LINK) {
                view.visibility = if (type in gone) View.GONE else View.VISIBLE
            } else if (type in gone) {
                view.visibility = View.GONE
            }
        }
    }
}
