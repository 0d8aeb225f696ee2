/*
 * Builds the core set of room components in a fixed order, hands a new GameStatus to provide()
 * when the container is created, and on room entry asks the server for game states in progress so
 * that each one can be restored through an event. onRoomEnter sends the request only when a live
 * room id exists. For every returned entry with a non-empty scene it posts one GameRestoreEvent,
 * and it passes the subscription to addToComposite instead of discarding it.
 */
package com.ixrovio.streaming.screen.room.container.corecontainer

import android.text.TextUtils

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.live.liveroom.chatcontainer.privatemessage.XYZPrivateMessageComponent
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.GameStateInfoVO
import com.ixrovio.live.liveroom.common.entity.GameStatus
import com.ixrovio.live.liveroom.gamecontainer.bokepet.XYZBokePetComponent
import com.ixrovio.live.liveroom.giftcontainer.localangle.XYZLocalAngleComponent
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.room.chatcontainer.StmLongStayMessageComponent
import com.ixrovio.streaming.room.corecontainer.StmCoreComponent
import com.ixrovio.streaming.room.corecontainer.StmPreviewVideoComponent
import com.ixrovio.streaming.room.corecontainer.StmRoomConfigComponent
import com.ixrovio.streaming.room.gamecontainer.adventure.StmRiskGameComponent
import com.ixrovio.streaming.room.gamecontainer.doodle.StmDoodleComponent
import com.ixrovio.streaming.room.giftcontainer.StmWishListComponent
import com.ixrovio.streaming.room.soundcontainer.messagereading.StmMessageReadingComponent
import com.ixrovio.streaming.screen.room.container.camcontainer.switch_.SwitchComponent

/**
 * Description : XYZ-核心-业务容器
 */
class ScreenCoreContainer : BaseContainer() {

    override fun components(): MutableList<Class<out BaseComponent>> {
        AppMethodBeat.i(99114)
        // A new list is built on each call, and its order follows the numbered trailing comments,
        // so reordering entries changes the order in which the classes are returned.
        val components = mutableListOf(
                XYZLocalAngleComponent::class.java,               //1. 本地音浪
                XYZPrivateMessageComponent::class.java,           //2. 私信
                StmPreviewVideoComponent::class.java,          //3. 视频播放
                StmCoreComponent::class.java,                      //4. 核心业务Component
                SwitchComponent::class.java,                      //5. 切换连麦
                StmDoodleComponent::class.java,                    //6. 谁画我猜
                StmRiskGameComponent::class.java,                  //7. 冒险游戏
                XYZBokePetComponent::class.java,                  //8. boke宠物
                StmRoomConfigComponent::class.java,                  //9. 房间配置
                StmWishListComponent::class.java,                    //10. 心愿单
                StmMessageReadingComponent::class.java,              //11. 留言阅读
                StmLongStayMessageComponent::class.java             //12. 长久留言留言
        )

        AppMethodBeat.o(99114)
        return components
    }

    override fun onCreate() {
        AppMethodBeat.i(99116)
        // The base onCreate runs first, and then a single GameStatus made for this call is passed
        // to provide.
        super.onCreate()
        this.provide(GameStatus())
        AppMethodBeat.o(99116)
    }

    /**
     * 房间开启，恢复进行中的游戏状态
     */
    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(99117)
        super.onRoomEnter(type)

        // Without a live room id there is nothing to query, so no request is made and no restore
        // events are posted.
        if (LiveRepository.getInstance().hasLiveRoomId()) {
            val disposable = LiveApiNew.fetchGameStateInfo(LiveRepository.getInstance().liveRoomId)
                    .subscribeWith(object : XxqResultSubscriber<List<GameStateInfoVO>?>() {
                        // A null list posts nothing, and entries with an empty scene are skipped;
                        // for example, a reply with two entries, one with an empty scene and one
                        // with a scene, posts exactly one GameRestoreEvent.
                        override fun onSuccesses(model: List<GameStateInfoVO>?) {
                            AppMethodBeat.i(99110)
                            super.onSuccesses(model)
                            model?.forEach {
                                if (!TextUtils.isEmpty(it.scene)) {
                                    // TextUtils.isEmpty has already rejected null and empty
                                    // scenes, so stringOrEmpty here only adapts the type and does
                                    // not change the value.
                                    postEvent(LiveEvent.GameRestoreEvent(it.scene.stringOrEmpty()))
                                }
                            }
                            AppMethodBeat.o(99110)
                        }
                    })
            // The subscription is kept through addToComposite along with the container's others
            // rather than being left unreferenced.
            addToComposite(disposable)
        }

        AppMethodBeat.o(99117)
    }
}
