package com.ixrovio.live.liveroom.dialogcontainer.guide

/**
 * Callbacks from a guide view: close reports its item type, bind reports its height.
 */
interface BGuideCallback {

    /**
     * 引导view关闭
     * @param itemType 引导view类型
     */
    fun onGuideClose(itemType: Int)

    /**
     * 引导view绑定成功
     * @param viewHeight 引导view的高度
     */
    fun onGuideBind(viewHeight: Int)
}
