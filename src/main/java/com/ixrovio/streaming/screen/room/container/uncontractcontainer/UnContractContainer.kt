/*
 * Declares the room components that this container hosts, covering linking, multi-link, camera
 * preview and score features, as a list built fresh on each call to components().
 */
package com.ixrovio.streaming.screen.room.container.uncontractcontainer

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.base.BaseContainer
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkGameComponent
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkMainComponent
import com.ixrovio.streaming.room.gamecontainer.link.StmLinkPopupComponent
import com.ixrovio.streaming.room.gamecontainer.multilink.StmMultiLinkComponent
import com.ixrovio.streaming.room.previewcontainer.room.StmDialogCameraPreviewComponent
import com.ixrovio.streaming.screen.room.container.middlecontainer.upscore.StmUpScoreComponent

class UnContractContainer : BaseContainer() {
    /**
     * Overrides components() from BaseContainer; the entries stay in the order written below.
     */
    override fun components(): MutableList<Class<out BaseComponent>> {
        // A new mutable list is built on every call, so changes a caller makes to it do not carry
        // over to later calls.
        val components = mutableListOf<Class<out BaseComponent>>(
            StmLinkPopupComponent::class.java,  //连麦 弹窗
            StmLinkMainComponent::class.java,   //连麦 主状态
            StmLinkGameComponent::class.java,   //连麦 游戏
            StmMultiLinkComponent::class.java,  //连麦 多人
            StmDialogCameraPreviewComponent::class.java,//摄像头预览
            StmUpScoreComponent::class.java,    //上分数
        );
        return components;
    }
}
