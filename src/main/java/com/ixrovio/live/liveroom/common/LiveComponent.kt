/*
 * Base room component that turns room entry and restoring refreshes into a single onRoomResume
 * hook, leaving the other lifecycle callbacks empty for subclasses to override.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.mivomex.common.view.BaseDialogFragment

open class LiveComponent: BaseComponent() {
    //是否需要过滤数据
    open fun needFilter():Boolean{
        return false
    }

    override fun onRoomEnter(type: WhereType) {
        // Entry passes false, and a refresh of type RESTORE passes true.
        onRoomResume(false)
    }

    override fun onChangeOrientation(isVertical: Boolean) {

    }


    override fun onRoomExit(type: WhereType) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (type == RefreshType.RESTORE) {
            onRoomResume(true)
        }
    }

    open fun onRoomResume(isRestore: Boolean) {

    }

    override fun onRoomReset(type: WhereType) {

    }


    //region DialogFragment 显示
    fun BaseDialogFragment.showOnCurrentActivity(): BaseDialogFragment {
        // If there is no current fragment manager, nothing is shown, and the dialog is returned
        // either way for chaining.
        currentFragmentManager?.apply {
            this@showOnCurrentActivity.show(this)
        }
        return this
    }
    //endregion
}
