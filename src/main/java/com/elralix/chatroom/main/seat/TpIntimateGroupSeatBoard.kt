/*
 * Groups the intimate-mode seat board and the sleep-mode board under one FrameLayout. setup
 * appends that frame to the root, and getGroupView returns the same frame. So by default the seats
 * show, and other layouts show only in special cases.
 */
package com.elralix.chatroom.main.seat

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.elralix.chatroom.main.middle.sleep.SleepModeBoard
import com.velvatra.pattern.Board
import com.velvatra.pattern.Container
import com.velvatra.pattern.GroupBoard

/**
 * 亲密模式麦位分组
 * 默认只显示麦位
 * 特殊情况会显示其它布局
 */
class TpIntimateGroupSeatBoard constructor(container: Container) : GroupBoard(container) {

    /**
     * Because the frame is lazy, setup and getGroupView get the same instance whichever of them
     * runs first. It fills the width and wraps its height.
     */
    private val personalLayout: FrameLayout by lazy {
        FrameLayout(context).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }
    }

    override fun setup(root: ViewGroup) {
        root.addView(personalLayout)
    }

    override fun getGroupView(): ViewGroup {
        return personalLayout
    }

    /**
     * The listed order puts the seat board before the sleep-mode board.
     */
    override fun boards(): List<Class<out Board>> {
        return listOf(
            TpIntimateSeatBoard::class.java, SleepModeBoard::class.java
        )
    }


}
