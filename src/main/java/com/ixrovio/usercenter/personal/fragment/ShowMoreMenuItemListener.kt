/*
 * Handles the "more" action sheet on a user detail page. A choice is matched by its title text,
 * not its position, and leads to reporting the user, removing them from the blacklist, or asking
 * to blacklist them; each branch first records a click with the user id and an index. Blacklisting
 * waits for a confirm dialog whose positive button is a BlockUserConfirmListener holding this
 * listener, which reads model through it.
 */
package com.ixrovio.usercenter.personal.fragment

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.ApiConfig
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.personal.viewmodel.UserDetailViewModel
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.tracker.YppTracker
import kotlin.jvm.internal.Ref

internal class ShowMoreMenuItemListener(private var actionSheetRef: Ref.ObjectRef<LuxActionSheet?>, private var actions: MutableList<ActionSheetModel>, internal var model: UserDetailViewModel, internal var fragment: UserDetailFragment) : ActionSheetListener {

    override fun onItemSelected(i: Int) {
        if (PatchDispatcher.dispatch(arrayOf(i), this, false, 8889, 0).isSupported) {
            return
        }
        AppMethodBeat.i(81411)
        actionSheetRef.element?.dismiss()
        val index = i
        // Any index at or past actions.size does nothing beyond the dismiss above.
        if (index < actions.size) {
            when {
                // The report title comes from a string resource, while the blacklist titles below
                // are fixed literals, so the titles used when actions are built must match these
                // exactly.
                TextUtils.equals(actions[index].title, fragment.getString(R.string.uc_report_text)) -> {
                    val params = hashMapOf<String, String>()
                    // message.value serves as the target user id throughout; when it is null the
                    // click is still tracked, just without user_id.
                    model.message.value?.let {
                        params["user_id"] = it
                    }
                    params["index"] = "0"
                    //点击举报
                    YppTracker.trackClickLegacyMap("ElementId-BBH44782", params)
                    val targetUserId = model.message.value
                    if (targetUserId != null) {
                        if (AccountService.getInstance().isLoggedIn()) {
                            // A logged-in user is routed to the configured report base joined with
                            // this user's report path; a logged-out user instead has the session
                            // cleared and no page opens.
                            val path = ConfigService.getInstance().getString("xxqReportUrl", "") + ApiConfig.H5ReportConfig.USER.getReportUrl(targetUserId)
                            ARouter.getInstance().build(path).navigation()
                        } else {
                            AccountService.getInstance().clearSession()
                        }
                    }
                }
                TextUtils.equals(actions[index].title, "移出黑名单") -> {
                    val params = hashMapOf<String, String>()
                    model.message.value?.let {
                        params["user_id"] = it
                    }
                    // Removing from and adding to the blacklist share this element id and index
                    // "1"; only the chosen title tells them apart.
                    params["index"] = "1"
                    //点击移出黑名单
                    YppTracker.trackClickLegacyMap("ElementId-BD25GA2C", params)
                    model.message.value?.let { targetUserId -> model.unblockUser(targetUserId) }
                }
                TextUtils.equals(actions[index].title, "加入黑名单") -> {
                    val params = hashMapOf<String, String>()
                    model.message.value?.let {
                        params["user_id"] = it
                    }
                    params["index"] = "1"
                    //点击加入黑名单
                    YppTracker.trackClickLegacyMap("ElementId-BD25GA2C", params)
                    // No block happens here: the user is blocked only if the dialog's confirm
                    // button is pressed, and cancelling just dismisses it.
                    model.message.value?.let {
                        LuxAlertDialog.Builder(fragment.context)
                                .setTitle("拉黑提示")
                                .setMessage(fragment.getString(R.string.uc_add_black_content_text))
                                .setNegativeButton("取消", DismissDialogListener)
                                .setPositiveButton("确定", BlockUserConfirmListener(it, this@ShowMoreMenuItemListener))
                                .show()
                    }
                }
            }
        }
        AppMethodBeat.o(81411)
    }

    /**
     * Cancelling records a click with index "2" and the user id when known; nothing else changes.
     */
    override fun onCancel() {
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 8889, 1).isSupported) {
            return
        }
        AppMethodBeat.i(81412)
        val params = hashMapOf<String, String>()
        model.message.value?.let { params["user_id"] = it }
        params["index"] = "2"
        //点击取消
        YppTracker.trackClickLegacyMap("ElementId-H4C69B8A", params)
        AppMethodBeat.o(81412)
    }

}
