/*
 * Decides whether a logged-in user who has not yet been led should get the new-user gift popup,
 * and handles the claim click. checkAndShowDialog passes three gates (login, the stored lead flag,
 * a 500 ms throttle) and then requests the popup info. When the server answers popup true, it asks
 * the caller for a dialog and wires that dialog's receive click to dispatchNowReceiveReward. That
 * method posts the claim, reports the result and dismisses the dialog. Both subscriptions go to
 * the caller through bindDisposable, so the caller owns their lifetime.
 */
package com.ixrovio.login.utils

import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.NewUserLeadInfo
import com.ixrovio.login.data.response.NewUserReceiveInfo
import com.ixrovio.login.dialog.OnReceiveClickCallback
import com.ixrovio.login.sp.LoginSPUtil
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.accountservice.AccountService
import io.reactivex.disposables.Disposable

/**
 * 新人引导弹窗
 */
object LoginNewUserLeadUtil {
    /**
     * 上次检查新人引导的时间
     */
    private var lastCheckTime = -1L

    /**
     * 领取请求进行中
     */
    @Volatile
    private var receiving: Boolean = false

    /**
     * Contract with the screen: it supplies the dialog, takes ownership of the subscriptions and
     * receives the claim result.
     */
    interface OnNewUserLeaderCallback {
        /**
         * Returning null means no click handler is set and the flow stops after the popup query.
         */
        fun getReceiveDialog(): OnReceiveClickCallback?
        fun bindDisposable(disposable: Disposable)
        fun onRewardReceived(model: NewUserReceiveInfo?)
    }

    fun checkAndShowDialog(leaderCallback: OnNewUserLeaderCallback) {
        LoginUtil.logMessage("NewUserLeadUtil, start")

        val accountService = AccountService.getInstance()
        if (!accountService.isLoggedIn) {
            LoginUtil.logMessage("NewUserLeadUtil, not login; end")
            return
        }

        if (LoginSPUtil.getSingleton().isNewUserLead()) {
            LoginUtil
                .logMessage("NewUserLeadUtil, has Leaded; end")
            return
        }

        // The throttle runs only after the login and lead checks pass. For example, with
        // lastCheckTime 1000 and now 1300, 300 < 500 returns silently. The initial -1 lets the
        // first call through.
        if (System.currentTimeMillis() - lastCheckTime < 500) {
            return
        }
        lastCheckTime = System.currentTimeMillis()

        val disposable = LoginApi.getNewUserGiftPackPopup(1)
            .subscribeWith(object : XxqResultSubscriber<NewUserLeadInfo>() {
                override fun onSuccesses(model: NewUserLeadInfo?) {
                    handleLeadInfo(model)
                }

                private fun handleLeadInfo(model: NewUserLeadInfo?) {
                    // A null model, or popup false or null, falls to the log-only branch.
                    if (model?.popup == true) {
                        leaderCallback.getReceiveDialog()?.apply {
                            setReceiveCallback {
                                // Inside apply, this is the dialog, so the same instance is later
                                // dismissed.
                                dispatchNowReceiveReward(this, leaderCallback)
                            }
                        }
                    } else {
                        LoginUtil
                            .logMessage("NewUserLeadUtil, service popup false; end")
                    }
                }
            })
        leaderCallback.bindDisposable(disposable)
    }

    private fun dispatchNowReceiveReward(
        newUserLeadDialog: OnReceiveClickCallback?,
        leaderCallback: OnNewUserLeaderCallback
    ) {
        LoginUtil
            .logMessage("NewUserLeadUtil, receive clicked; end")

        // Ignores repeated clicks while a claim is in flight. The flag is cleared in doFinally and
        // again in the success and error handlers.
        if (receiving) {
            return
        }
        receiving = true

        val disposable = LoginApi.receiveNewUserGiftPack(1)
            .doFinally { receiving = false }
            .subscribeWith(object : XxqResultSubscriber<NewUserReceiveInfo>() {
                override fun onSuccesses(model: NewUserReceiveInfo?) {
                    handleReceiveSuccess(model)
                }

                private fun handleReceiveSuccess(model: NewUserReceiveInfo?) {
                    super.onSuccesses(model)
                    leaderCallback.onRewardReceived(model)
                    // Only a BaseDialogFragment is dismissed. Other implementations of the
                    // callback interface stay on screen.
                    if (newUserLeadDialog is BaseDialogFragment) {
                        (newUserLeadDialog as BaseDialogFragment).dismiss()
                    }
                    receiving = false
                }

                // On failure the dialog is also dismissed, but onRewardReceived is not called.
                override fun reportError(reason: String) {
                    super.reportError(reason)
                    if (newUserLeadDialog is BaseDialogFragment) {
                        (newUserLeadDialog as BaseDialogFragment).dismiss()
                    }
                    receiving = false
                }
            })
        leaderCallback.bindDisposable(disposable)
    }
}
