/*
 * Drives the lifecycle of every UI container in a streaming room through one lazily created
 * singleton. Koin supplies each container, and they are grouped into room, screen, middle, camera,
 * main-page and preview sets. Each method sends the same lifecycle calls (setup, onCreate,
 * onRoomReset, onRoomRefresh, onRoomExit, onDestroyView, onDestroy) to one or more sets in a fixed
 * order. setupRoot attaches every set to a root view. pushCreate and pushDestroy drive the room
 * set; createScreen, resetScreen and destroyScreen drive the screen, middle and camera sets;
 * preview and main page have their own create and destroy pairs. The created flag is the only
 * mutable state, read through getCreated and isLiving.
 */
package com.ixrovio.streaming.room

import android.view.ViewGroup

import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.live.liveroom.common.LiveRepository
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
import com.ixrovio.streaming.room.previewcontainer.PushStmType
import com.ixrovio.streaming.room.previewcontainer.room.AudioPreviewComponent
import com.ixrovio.streaming.room.previewcontainer.room.PCPreviewComponent
import com.ixrovio.streaming.room.previewcontainer.room.ScreenPreviewComponent
import com.ixrovio.streaming.room.previewcontainer.room.StmDialogCameraPreviewComponent
import com.ixrovio.streaming.room.previewcontainer.room.VideoPreviewComponent
import com.ixrovio.streaming.room.previewcontainer.roundroom.RoundRoomPreviewComponent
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
import com.velvatra.environment.EnvironmentService
import com.velvatra.sonalive.foreground.LiveRoomForegroundAudioHelper
import com.velvatra.util.log.LogUtil

import org.koin.core.inject

/**
 * The private constructor leaves the companion's instance as the only way to get a driver, and
 * StmKoinComponent is what lets the fields below resolve through inject().
 */
class StmRoomDriver private constructor() : StmKoinComponent {

    ///////////////////////////////////////////////////////////////////////////// Room Containers /////////////////////////////////////////////////////////////////////////////

    private val chatContainer: StmChatContainer by inject()
    /**
     * The explicit getters are the public way to reach each container; the field behind each one
     * is a Koin lazy delegate.
     */
    fun getStmChatContainer(): StmChatContainer = chatContainer
    private val headerContainer: StmHeaderContainer by inject()
    fun getStmHeaderContainer(): StmHeaderContainer = headerContainer
    private val giftContainer: StmGiftContainer by inject()
    fun getStmGiftContainer(): StmGiftContainer = giftContainer
    private val activityContainer: StmActivityContainer by inject()
    fun getStmActivityContainer(): StmActivityContainer = activityContainer
    private val dialogContainer: StmDialogContainer by inject()
    fun getStmDialogContainer(): StmDialogContainer = dialogContainer
    private val gameContainer: StmGameContainer by inject()
    fun getStmGameContainer(): StmGameContainer = gameContainer
    private val avsContainer: StmAVSContainer by inject()
    fun getStmAVSContainer(): StmAVSContainer = avsContainer
    private val coreContainer: StmCoreContainer by inject()
    fun getStmCoreContainer(): StmCoreContainer = coreContainer
    private val bottomPanelContainer: StmBottomPanelContainer by inject()
    fun getStmBottomPanelContainer(): StmBottomPanelContainer = bottomPanelContainer
    private val debugContainer: StmDebugContainer by inject()
    fun getStmDebugContainer(): StmDebugContainer = debugContainer
    private val popupContainer: StmPopupContainer by inject()
    fun getStmPopupContainer(): StmPopupContainer = popupContainer
    private val pendantContainer: StmPendantContainer by inject()
    fun getStmPendantContainer(): StmPendantContainer = pendantContainer
    /**
     * JvmName renames the private getter generated for this delegated property, which would
     * otherwise be getLinkGameContainer() and clash on the JVM with the function below. Fields
     * such as chatContainer need no rename because their generated getter, getChatContainer,
     * differs from getStmChatContainer.
     */
    @get:JvmName("linkGameContainerInjected") private val linkGameContainer: XYZMultiLinkGameContainer by inject()
    fun getLinkGameContainer(): XYZMultiLinkGameContainer = linkGameContainer
    /**
     * Because this list is built in the initializer, constructing the driver resolves all thirteen
     * room containers at once. It must stay below the delegates it reads, since property
     * initializers run in declaration order. The list order is the order in which every lifecycle
     * call reaches the room containers.
     */
    private val roomContainers: List<BaseContainer> = listOf(
        getStmChatContainer(),
        getStmHeaderContainer(),
        getStmGiftContainer(),
        getStmActivityContainer(),
        getStmDialogContainer(),
        getStmGameContainer(),
        getStmAVSContainer(),
        getStmCoreContainer(),
        getStmDebugContainer(),
        getStmPopupContainer(),
        getStmPendantContainer(),
        getStmBottomPanelContainer(),
        getLinkGameContainer()
    )

    //////////////////////////////////////////////////////////////////////////// Screen Containers ////////////////////////////////////////////////////////////////////////////

    @get:JvmName("screenBottomContainerInjected") private val screenBottomContainer: ScreenBottomContainer by inject()
    fun getScreenBottomContainer(): ScreenBottomContainer = screenBottomContainer
    @get:JvmName("screenDialogContainerInjected") private val screenDialogContainer: ScreenDialogContainer by inject()
    fun getScreenDialogContainer(): ScreenDialogContainer = screenDialogContainer
    @get:JvmName("screenTopContainerInjected") private val screenTopContainer: ScreenTopContainer by inject()
    fun getScreenTopContainer(): ScreenTopContainer = screenTopContainer
    @get:JvmName("screenPopupContainerInjected") private val screenPopupContainer: ScreenPopupContainer by inject()
    fun getScreenPopupContainer(): ScreenPopupContainer = screenPopupContainer
    @get:JvmName("screenCoreContainerInjected") private val screenCoreContainer: ScreenCoreContainer by inject()
    fun getScreenCoreContainer(): ScreenCoreContainer = screenCoreContainer
    @get:JvmName("screenPendantContainerInjected") private val screenPendantContainer: ScreenPendantContainer by inject()
    fun getScreenPendantContainer(): ScreenPendantContainer = screenPendantContainer
    @get:JvmName("unContractContainerInjected") private val unContractContainer: UnContractContainer by inject()
    fun getUnContractContainer(): UnContractContainer = unContractContainer
    @get:JvmName("screenGameContainerInjected") private val screenGameContainer: ScreenGameContainer by inject()
    fun getScreenGameContainer(): ScreenGameContainer = screenGameContainer
    /**
     * Built the same way, so all eight screen containers are also resolved when the driver is
     * constructed.
     */
    private val screenContainers: List<BaseContainer> = listOf(
        getScreenBottomContainer(),
        getScreenDialogContainer(),
        getScreenTopContainer(),
        getScreenCoreContainer(),
        getScreenPopupContainer(),
        getScreenPendantContainer(),
        getUnContractContainer(),
        getScreenGameContainer()
    )
    @get:JvmName("middleContainerInjected") private val middleContainer: MiddleContainer by inject()
    fun getMiddleContainer(): MiddleContainer = middleContainer
    /**
     * Single-element lists let the middle and camera containers reuse the forEach paths of the
     * other sets while being created or destroyed separately by createScreen and resetScreen.
     */
    private val middleContainers: List<BaseContainer> = listOf(
        getMiddleContainer(),
    )
    @get:JvmName("screenCamContainerInjected") private val screenCamContainer: ScreenCamStmContainer by inject()
    fun getScreenCamContainer(): ScreenCamStmContainer = screenCamContainer
    private val camContainers: List<BaseContainer> = listOf(
        getScreenCamContainer(),
    )

    //////////////////////////////////////////////////////////////////////////// MainPage Containers ////////////////////////////////////////////////////////////////////////////

    @get:JvmName("mainPageContainerInjected") private val mainPageContainer: MainPageContainer by inject()
    /**
     * Main page and preview belong to no list, so each is resolved on the first call of its
     * getter.
     */
    fun getMainPageContainer(): MainPageContainer = mainPageContainer

    ///////////////////////////////////////////////////////////////////////////// Preview Containers /////////////////////////////////////////////////////////////////////////////

    @get:JvmName("previewContainerInjected") private val previewContainer: PreviewContainer by inject()
    fun getPreviewContainer(): PreviewContainer = previewContainer

    ///////////////////////////////////////////////////////////////////////////////// Functions /////////////////////////////////////////////////////////////////////////////////

    companion object {
        /**
         * lazy without a mode uses synchronized initialization, so concurrent first accesses still
         * share one driver.
         */
        val instance: StmRoomDriver by lazy { StmRoomDriver() }
    }

    /**
     * Set to true by pushCreate and createScreen and to false by previewCreate and by
     * SonaSingleton.updateLiveState(false) when the live stops. No destroy method resets it.
     */
    var created = false
    /**
     * The function is renamed because the var already generates a JVM getter named getCreated();
     * this function and isLiving return the same value.
     */
    @JvmName("createdValue")
    fun getCreated() = created

    /**
     * 是否在开播中：推流房间已创建（created），预览和下播时为 false
     */
    fun isLiving() = created

    /**
     * 房间容器挂载根节点
     */
    fun setupRoot(rootView: ViewGroup) {
        LogUtil.i("[Streaming][StmRoomDriver] setup")
        // Preview and main page are attached first, then the four sets in list order, all to the
        // same rootView; resetScreen is the only other place that calls setup, and only for the
        // container it rebuilds.
        getPreviewContainer().setup(rootView)
        getMainPageContainer().setup(rootView)
        roomContainers.forEach { it.setup(rootView) }
        screenContainers.forEach { it.setup(rootView) }
        middleContainers.forEach { it.setup(rootView) }
        camContainers.forEach { it.setup(rootView) }
    }

    /**
     * Makes three separate passes over roomContainers. Every container finishes onCreate before
     * any receives onRoomReset, and all are reset before any is refreshed. With 13 containers that
     * is 13 creates, then 13 resets, then 13 refreshes.
     */
    fun pushCreate(type: String) {
        LogUtil.i("[Streaming][StmRoomDriver] onPushCreate: type=${type}")
        // Set before the callbacks run, so isLiving already returns true while the containers are
        // created and refreshed.
        created = true
        //初始化容器
        roomContainers.forEach { it.onCreate() }
        //开始新一轮周期
        roomContainers.forEach { it.onRoomReset(WhereType.DEFAULT) }
        //以房间类型和直播类型刷新
        roomContainers.forEach {
            // The live type is read from LiveRepository inside the loop, once per container, while
            // the room type comes from converting the type string.
            it.onRoomRefresh(RefreshType.INIT, RoomType.roomType(type), LiveRepository.instanceLazy.getLiveTypeEnum())
        }
    }

    /**
     * onRoomExit reaches every room container before any is torn down. The screen, middle, camera,
     * preview and main-page sets are untouched, and created keeps its value.
     */
    fun pushDestroy() {
        LogUtil.i("[Streaming][StmRoomDriver] onPushDestroy")
        roomContainers.forEach { it.onRoomExit(WhereType.DEFAULT) }
        //停止前台音频并清理
        if (!SonaSingleton.isPrivacyEnabled()) {
            // Both the foreground audio stop and Provider.clear are skipped when SonaSingleton
            // reports privacy as enabled; the containers below are destroyed in either case.
            LiveRoomForegroundAudioHelper.stop(EnvironmentService.getInstance().context)
            Provider.clear()
        }
        //退出房间
        roomContainers.forEach {
            // Each container gets onDestroyView and then onDestroy before the next one is handled,
            // unlike the phase-by-phase passes of pushCreate.
            it.onDestroyView()
            it.onDestroy()
        }
    }

    /**
     * Removes the views of every set, including preview and main page, but calls no onDestroy, so
     * no container goes through its full destroy here and created is unchanged.
     */
    fun destroyView(){
        LogUtil.i("[Streaming][StmRoomDriver] onDestroyView")
        //销毁全部Preview
        getPreviewContainer().onDestroyView()
        //销毁全部MainPage
        getMainPageContainer().onDestroyView()
        //房间容器
        roomContainers.forEach { it.onDestroyView() }
        //连屏
        screenContainers.forEach { it.onDestroyView() }
        middleContainers.forEach { it.onDestroyView() }
        camContainers.forEach { it.onDestroyView() }
    }

    /**
     * 1.销毁连屏以及生命周期
     * */
    fun destroyScreen() {
        LogUtil.i("[Streaming][StmRoomDriver] onDestroyScreen")
        // Each of the three sets is torn down container by container, onDestroyView then
        // onDestroy; room containers are left alone.
        screenContainers.forEach {
            it.onDestroyView()
            it.onDestroy()
        }
        middleContainers.forEach {
            it.onDestroyView()
            it.onDestroy()
        }
        camContainers.forEach {
            it.onDestroyView()
            it.onDestroy()
        }
        //退出清理监听管理事件
        if (!SonaSingleton.isPrivacyEnabled()) {
            // Only Provider.clear depends on the privacy check here; this path never stops
            // foreground audio, unlike pushDestroy.
            Provider.clear()
        }
    }

    /**
     * type: 0 创建中间容器, 1 创建摄像头容器
     */
    fun createScreen(type: Int = 0){
        LogUtil.i("[Streaming][StmRoomDriver] onCreateScreen")
        // The screen path also counts as living, so isLiving returns true after this call just as
        // after pushCreate.
        created = true
        screenContainers.forEach { it.onCreate() }
        //刷新状态
        screenContainers.forEach { it.onRoomRefresh(RefreshType.INIT, RoomType.NORMAL, LiveRepository.instanceLazy.getLiveTypeEnum()) }
        // Any type other than 0 or 1 creates neither the middle nor the camera container, leaving
        // only the screen set created.
        if (type == 0){
            middleContainers.forEach { it.onCreate() }
        }else if(type == 1){
            camContainers.forEach { it.onCreate() }
        }
    }

    /**
     * type: 0 重建中间容器, 1 重建摄像头容器
     */
    fun resetScreen(type: Int, rootView: ViewGroup){
        // Switches which of the middle and camera containers is active without touching the screen
        // set or created. The other container gets onDestroy with no onDestroyView first, unlike
        // destroyScreen. Any type other than 0 or 1 does nothing.
        if (type == 0){
            camContainers.forEach { it.onDestroy() }
            middleContainers.forEach {
                it.onDestroy()
                it.setup(rootView)
                it.onCreate()
            }
        }else if(type == 1){
            // Mirror of the type 0 branch: the middle container is destroyed and the camera
            // container is rebuilt with onDestroy, setup and onCreate.
            middleContainers.forEach { it.onDestroy() }
            camContainers.forEach {
                it.onDestroy()
                it.setup(rootView)
                // After onCreate, the camera container is refreshed with a fixed VIDEO_LIVE type
                // rather than the repository's live type that createScreen uses.
                it.onCreate()
                //刷新状态
                it.onRoomRefresh(RefreshType.INIT,RoomType.NORMAL,LiveType.VIDEO_LIVE)
            }
        }
    }

    /**
     * Runs for both room kinds. It ends by calling updateAnchorInfo on the main component, a step
     * skipped when getMainComponent returns null.
     */
    fun previewCreate(roomType: String, liveType: Int) {
        LogUtil.i("[Streaming][StmRoomDriver] onPreviewCreate: roomType=${roomType}, liveType=${liveType}")
        // Entering preview marks the driver as not living, whatever an earlier pushCreate or
        // createScreen set.
        created = false
        // Only a roomType equal to NORMAL's type string selects the normal preview components; any
        // other value takes the round-room path.
        if (roomType == RoomType.NORMAL.type) {
            getPreviewContainer().getComponents().forEach {
                // when runs the first matching branch for each component. For example, with
                // liveType equal to the audio id, AudioPreviewComponent and
                // StmDialogCameraPreviewComponent get onCreate, and the video, screen and PC
                // components are skipped. The dialog camera branch has no liveType condition, so
                // that component is created in every normal room, even when liveType matches none
                // of the four ids.
                when {
                    liveType == PushStmType.getVideoLiveTypeId() && it is VideoPreviewComponent -> it.onCreate() //视频
                    liveType == PushStmType.getAudioLiveTypeId() && it is AudioPreviewComponent -> it.onCreate() //语音
                    liveType == PushStmType.getFallbackType() && it is ScreenPreviewComponent -> it.onCreate() //连屏
                    liveType == PushStmType.getDefaultType() && it is PCPreviewComponent -> it.onCreate() //PC
                    it is StmDialogCameraPreviewComponent -> it.onCreate()
                }
            }
        } else {
            // Only RoundRoomPreviewComponent instances get onCreate; every other preview component
            // stays uncreated on this path.
            getPreviewContainer().getComponents() .forEach {
                if (it is RoundRoomPreviewComponent) {
                    it.onCreate()
                }
            }
        }
        //更新主播信息
        getMainPageContainer().getMainComponent()?.updateAnchorInfo()
    }

    /**
     * Acts on the whole preview container, view first and then lifecycle, rather than on the
     * components that previewCreate picked.
     */
    fun previewDestroy(){
        LogUtil.i("[Streaming][StmRoomDriver] onPreviewDestroy")
        //房间Preview移除
        getPreviewContainer().onDestroyView()
        getPreviewContainer().onDestroy()
    }

    /**
     * Setup is done by setupRoot, not here, and this call leaves created unchanged.
     */
    fun mainPageCreate(){
        LogUtil.i("[Streaming][StmRoomDriver] onMainPageCreate")
        //创建MainPage
        getMainPageContainer().onCreate()
    }

    /**
     * Uses the same view-then-destroy order as previewDestroy; destroyView also removes the
     * main-page view, but without onDestroy.
     */
    fun mainPageDestroy(){
        LogUtil.i("[Streaming][StmRoomDriver] onMainPageDestory")
        //MainPage移除
        getMainPageContainer().onDestroyView()
        getMainPageContainer().onDestroy()
    }

}
