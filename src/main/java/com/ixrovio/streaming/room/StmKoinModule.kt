/*
 * Declares the dependency graph for the streaming room. getKoinModule returns a Koin module with
 * 25 single definitions, one per container class: the Stm room containers, the screen-streaming
 * containers, and the shared multi-link game, main page and preview containers. Every definition
 * calls a no-argument constructor, so no container pulls another from Koin while it is being
 * built. Koin builds a single on first request and returns that same object afterwards, so a
 * container that holds state keeps it for as long as the Koin context that loaded this module
 * lives. Each call to getKoinModule creates a new Module object.
 */
package com.ixrovio.streaming.room

import com.ixrovio.live.liveroom.gamecontainer.XYZMultiLinkGameContainer
import com.ixrovio.streaming.room.activitycontainer.StmActivityContainer
import com.ixrovio.streaming.room.bottomcontainer.StmBottomPanelContainer
import com.ixrovio.streaming.room.chatcontainer.StmChatContainer
import com.ixrovio.streaming.room.corecontainer.StmCoreContainer
import com.ixrovio.streaming.room.debugcontainer.StmDebugContainer
import com.ixrovio.streaming.room.dialogcontainer.StmDialogContainer
import com.ixrovio.streaming.room.gamecontainer.StmGameContainer
import com.ixrovio.streaming.room.giftcontainer.StmGiftContainer
import com.ixrovio.streaming.room.headercontainer.StmHeaderContainer
import com.ixrovio.streaming.room.maincontainer.MainPageContainer
import com.ixrovio.streaming.room.pendantcontainer.StmPendantContainer
import com.ixrovio.streaming.room.popupcontainer.StmPopupContainer
import com.ixrovio.streaming.room.previewcontainer.PreviewContainer
import com.ixrovio.streaming.room.soundcontainer.StmAVSContainer
import com.ixrovio.streaming.screen.room.container.bottomcontainer.ScreenBottomContainer
import com.ixrovio.streaming.screen.room.container.camcontainer.ScreenCamStmContainer
import com.ixrovio.streaming.screen.room.container.corecontainer.ScreenCoreContainer
import com.ixrovio.streaming.screen.room.container.dialogcontainer.ScreenDialogContainer
import com.ixrovio.streaming.screen.room.container.gamecontainer.ScreenGameContainer
import com.ixrovio.streaming.screen.room.container.headercontainer.ScreenTopContainer
import com.ixrovio.streaming.screen.room.container.middlecontainer.MiddleContainer
import com.ixrovio.streaming.screen.room.container.pendantcontainer.ScreenPendantContainer
import com.ixrovio.streaming.screen.room.container.popupcontainer.ScreenPopupContainer
import com.ixrovio.streaming.screen.room.container.uncontractcontainer.UnContractContainer
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * 开播房间的 Koin 模块：每个容器一个单例，由 StmRoomDriver 注入
 */
fun getKoinModule(): Module = module {
    // Lookups go by class, so the order of these definitions has no effect on which instance a
    // caller gets.
    single { StmChatContainer() }
    single { StmHeaderContainer() }
    single { StmGiftContainer() }
    single { StmActivityContainer() }
    single { StmDialogContainer() }
    single { StmGameContainer() }
    single { StmAVSContainer() }
    single { StmCoreContainer() }
    single { StmBottomPanelContainer() }
    single { StmDebugContainer() }
    single { StmPopupContainer() }
    single { StmPendantContainer() }
    single { XYZMultiLinkGameContainer() }
    // From here through ScreenCamStmContainer, the classes come from the screen room container
    // package.
    single { ScreenBottomContainer() }
    single { ScreenDialogContainer() }
    single { ScreenTopContainer() }
    single { ScreenPopupContainer() }
    single { ScreenCoreContainer() }
    single { ScreenPendantContainer() }
    single { UnContractContainer() }
    single { ScreenGameContainer() }
    single { MiddleContainer() }
    single { ScreenCamStmContainer() }
    single { MainPageContainer() }
    single { PreviewContainer() }
}
