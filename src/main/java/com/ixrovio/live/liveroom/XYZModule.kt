/*
 * Declares the live-room containers in a Koin module, each as a single definition. Every lookup
 * within the same Koin context therefore returns one shared instance, created on first request.
 * Eleven containers are listed, each built with a no-argument constructor and nothing injected
 * from Koin, so state kept in a container lives as long as that context.
 */
package com.ixrovio.live.liveroom

import com.ixrovio.live.liveroom.activitycontainer.XYZActivityContainer
import com.ixrovio.live.liveroom.bottomcontainer.XYZBottomPanelContainer
import com.ixrovio.live.liveroom.chatcontainer.XYZChatContainer
import com.ixrovio.live.liveroom.corecontainer.XYZCoreContainer
import com.ixrovio.live.liveroom.dialogcontainer.XYZDialogContainer
import com.ixrovio.live.liveroom.gamecontainer.XYZGameContainer
import com.ixrovio.live.liveroom.gamecontainer.XYZMultiLinkGameContainer
import com.ixrovio.live.liveroom.giftcontainer.XYZGiftContainer
import com.ixrovio.live.liveroom.headercontainer.XYZHeaderContainer
import com.ixrovio.live.liveroom.pendantcontainer.XYZPendantContainer
import com.ixrovio.live.liveroom.playercontainer.XYZPlayContainer
import org.koin.dsl.module

/**
 * 直播间容器：每个容器在 XYZKoinContext 中只有一个实例，由 LiveRoomDriver 取用
 */
val xyzModule = module {
    single { XYZCoreContainer() }
    single { XYZPlayContainer() }
    single { XYZHeaderContainer() }
    single { XYZBottomPanelContainer() }
    single { XYZChatContainer() }
    single { XYZGiftContainer() }
    single { XYZActivityContainer() }
    single { XYZGameContainer() }
    single { XYZDialogContainer() }
    single { XYZPendantContainer() }
    single { XYZMultiLinkGameContainer() }
}
