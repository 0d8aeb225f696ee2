/*
 * Lets the user switch notifications for one contact on or off through a single-item action sheet.
 * notifySwitchDialog first queries the contact's RecentContact through IMService, and the result
 * comes back on the UI thread. It then builds the sheet's title and color from the current
 * no-disturb flag. Picking the item shows a toast, reports the state to the caller and calls
 * setContactSticky. getInstance creates a new menu on each call, so the actionSheet field belongs
 * to that instance alone.
 */
package com.ixrovio.im.notification

import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.im.R
import com.ixrovio.im.helper.SimpleRequestCallback
import com.mivomex.common.toastview.ToastUtil
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.SessionTypeEnum
import com.velvatra.imservice.sdk.RecentContact
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.util.app.AppLifecycleManager

class NotifyOperationMenu {

    //设置操作
    private var actionSheet: LuxActionSheet? = null
    companion object {

        /**
         * No instance is cached: unless the dispatcher supplies one, two calls return two separate
         * menus.
         */
        fun getInstance(): NotifyOperationMenu {
            val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 9762, 0)
            if (result.isSupported) {
                return result.result as NotifyOperationMenu
            }
            AppMethodBeat.i(19426)
            val instance = NotifyOperationMenu()
            AppMethodBeat.o(19426)
            return instance
        }

    }

    /**
     * 打开/关闭干扰提醒
     */
    fun notifySwitchDialog(notifyContractId: String,
        menuItemClickListener: (Boolean) -> Unit
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(notifyContractId, menuItemClickListener), this, false, 9769, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19466)
        queryRecent(notifyContractId) { recentContact ->
            val isDisturb = recentContact?.isNoDisturb ?: false
            showSwitchDialog(isDisturb) { noDisturb ->
                menuItemClickListener.invoke(noDisturb)
                // The listener receives the flag read before the dialog, not a toggled value.
                // setContactSticky receives its negation: a flag of true passes sticky=false.
                setContactSticky(!noDisturb, notifyContractId)
            }
        }
        AppMethodBeat.o(19466)
    }

    fun queryRecent(contactId: String?,
        resultRecentContact: ((recentContact: RecentContact?) -> Unit)
    ) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(contactId, resultRecentContact), this, false, 9769, 1).isSupported) {
            return
        }
        AppMethodBeat.i(19468)
        // The lambda is invoked once for each callback. On failure the error code is dropped and
        // null is passed.
        IMService.getInstance().contactManager.queryRecentContact(contactId,
            object : SimpleRequestCallback<RecentContact?>() {
                override fun onSuccess(param: RecentContact?) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(param), this, false, 9767, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19451)
                    super.onSuccess(param)
                    // Posting through runOnUiThread lets the caller's lambda touch views directly.
                    runOnUiThread {
                        resultRecentContact.invoke(param)
                    }
                    AppMethodBeat.o(19451)
                }

                override fun onFailed(code: Int) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(code), this, false, 9767, 1).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19455)
                    super.onFailed(code)
                    runOnUiThread {
                        resultRecentContact.invoke(null)
                    }
                    AppMethodBeat.o(19455)
                }
            })
        AppMethodBeat.o(19468)
    }

    fun setContactSticky(sticky: Boolean, notifyContractId: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sticky, notifyContractId), this, false, 9769, 3).isSupported) {
            return
        }
        AppMethodBeat.i(19472)
        val imService = IMService.getInstance()
        val contactManager = imService.contactManager
        // Both calls use SessionTypeEnum.P2P and a null callback, so neither outcome is reported
        // back here.
        if (sticky) {
            contactManager.setStickTop(notifyContractId, SessionTypeEnum.P2P, null)
        } else {
            contactManager.setChatRoomIgnore(notifyContractId, SessionTypeEnum.P2P, null)
        }
        AppMethodBeat.o(19472)
    }

    private fun showSwitchDialog(isDisturb: Boolean, c: (Boolean) -> Unit) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(isDisturb, c), this, false, 9769, 2).isSupported) {
            return
        }
        AppMethodBeat.i(19470)
        val title: String
        val titleColor: Int
        // The current flag picks both the text and the color: in no-disturb mode the sheet offers
        // to open notifications, otherwise to close them.
        if (isDisturb) {
            title = ResourceUtil.getString2(R.string.im_open_notification_text)
            titleColor = ResourceUtil.getColor(R.color.lux_c40)
        } else {
            title = ResourceUtil.getString2(R.string.im_close_notifiction_text)
            titleColor = ResourceUtil.getColor(R.color.xxqui_FF2D55)
        }

        // The sheet holds exactly one model, so position 0 is its only item.
        val builder = LuxActionSheet.Builder()
            .setModels(arrayListOf(ActionSheetModel(title).also {
                it.titleColor = titleColor
            }))
            .setListener(object : ActionSheetListener {
                // Cancelling does nothing, so neither the toast nor c runs.
                override fun onCancel() {
                }

                override fun onItemSelected(position: Int) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 9768, 0).isSupported) {
                        return
                    }
                    AppMethodBeat.i(19460)
                    // actionSheet is assigned only after show returns at the end of this method,
                    // so this dismisses the sheet that is currently showing.
                    actionSheet?.dismiss()
                    if (position == 0) {
                        ToastUtil.showToast(if (isDisturb) "开启成功" else "关闭成功")
                        // c gets the pre-dialog flag unchanged, and the toast text is picked from
                        // the same flag.
                        c.invoke(isDisturb)
                    }
                    AppMethodBeat.o(19460)
                }
            })
        val appLifecycleManager = AppLifecycleManager.getInstance()
        val activity = appLifecycleManager.getCurrentActivity()
        // If there is no current activity, or it is not a FragmentActivity, show receives a null
        // fragment manager.
        actionSheet = builder.show((activity as? FragmentActivity)?.supportFragmentManager)
        AppMethodBeat.o(19470)
    }
}
