/*
 * Supplies the room's dialog components: a user info card, a level-up prompt, a warning and a top
 * list. The class adds nothing to BaseContainer except this list.
 */
package com.ixrovio.streaming.screen.room.container.dialogcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.live.liveroom.dialogcontainer.toplist.XYZTopListComponent
import com.ixrovio.streaming.screen.room.container.dialogcontainer.card.UserInfoCardComponent
import com.ixrovio.streaming.screen.room.container.dialogcontainer.levelup.LevelUpComponent
import com.ixrovio.streaming.screen.room.container.dialogcontainer.warn.WarnComponent

/**
 * Description : 通用弹窗 业务容器
 */
class ScreenDialogContainer : BaseContainer() {

    override fun components(): MutableList<Class<out BaseComponent>> {
        AppMethodBeat.i(99120)
        // A new list is built on each call, in the numbered order shown.
        val components = mutableListOf(
                UserInfoCardComponent::class.java,          //1.个人信息卡片
                LevelUpComponent::class.java,               //2.等级升级提示
                WarnComponent::class.java,                  //3. 警告
                XYZTopListComponent::class.java             //4.topList排行榜
        )
        AppMethodBeat.o(99120)
        return components
    }
}
