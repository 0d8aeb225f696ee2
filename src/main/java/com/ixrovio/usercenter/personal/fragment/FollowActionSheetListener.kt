/*
 * Handles the unfollow action sheet on the user detail page: any selection closes the sheet, and
 * only the first item records a click with the caller's map and asks the view model to unfollow
 * userId.
 */
package com.ixrovio.usercenter.personal.fragment

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.usercenter.personal.viewmodel.UserDetailViewModel
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.tracker.YppTracker
import kotlin.jvm.internal.Ref

/**
 * 取消关注按钮的监听回调
 */
internal class FollowActionSheetListener(private var sheetRef: Ref.ObjectRef<LuxActionSheet?>, private var map: HashMap<String, String>, private var userId: String, private var model: UserDetailViewModel, private var fragment: UserDetailFragment) : ActionSheetListener {

    override fun onItemSelected(i: Int) {
        if (PatchDispatcher.dispatch(arrayOf(i), this, false, 8870, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81285)
        sheetRef.element?.dismiss()
        if (i == 0) {
            YppTracker.trackClickLegacyMap("ElementId-87443AD8", map)
            model.unfollowUser(userId)
        }
        AppMethodBeat.o(81285)
    }

    /**
     * Cancelling does nothing here, neither tracking nor dismissing.
     */
    override fun onCancel() {
    }

}
