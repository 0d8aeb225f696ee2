/*
 * Adapts the Hermes SDK's socket channel to the IIMAccountManager interface. A login goes through
 * loginNim. If the channel is already connected, loginNim succeeds at once. It turns away a second
 * non-forced attempt for an account that is still pending. Otherwise it hands the request to
 * UserManager with a callback that clears the account and records the outcome through the misc
 * manager. ChannelStatusMixer derives online status: it listens to channel-state changes only
 * while it has observers, maps each ChannelState to a StatusCodeEnum, caches the last value and
 * notifies observers only when that value changes.
 */
package com.velvatra.nimlib.hm

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.hermes.adapter.auth.NimLoginInfo
import com.velvatra.hermes.adapter.auth.UserManager
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelStateConnected
import com.velvatra.hermes.channel.ichannel.ChannelStateConnecting
import com.velvatra.hermes.channel.ichannel.ChannelStateNetError
import com.velvatra.hermes.channel.ichannel.IChannelStateObserver
import com.velvatra.hermes.sdk.HermesSDK
import com.velvatra.hermes.sdk.services.interfaces.HIAccountService
import com.velvatra.imservice.IMService
import com.velvatra.imservice.base.IIMAccountManager
import com.velvatra.imservice.constant.StatusCodeEnum
import com.velvatra.imservice.sdk.IMObserver
import com.velvatra.imservice.sdk.RequestCallback
import com.velvatra.util.log.LogUtil
import java.util.concurrent.CopyOnWriteArrayList

object HMAccountManager : IIMAccountManager {
    private val TAG = HMAccountManager::class.java.simpleName

    private val statusMixer = ChannelStatusMixer()

    /**
     * Accounts with a login request in flight. A non-forced login adds the account, and whichever
     * of the three callbacks fires removes it. It is a plain HashSet with no locking.
     */
    private val loggingInAccounts = HashSet<String>()

    override fun isLogin(): Boolean {
        // Reads the channel state fresh from the SDK each call, not the mixer's cached status.
        return statusMixer.channelState == ChannelStateConnected;
    }

    override fun login(account: String, token: String, callBack: RequestCallback<Void>?) {
        // When the dispatcher reports the call as supported, the body is skipped. The same guard
        // opens every method in this file.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(account, token, callBack), this, false, 14818, 0).isSupported) {
            return
        }
        // AppMethodBeat.i and .o bracket the body with the same number. Each early return below
        // calls .o first so the pair stays balanced.
        AppMethodBeat.i(42875);
        loginNim(account, token, false, callBack)
        AppMethodBeat.o(42875);
    }

    private fun loginNim(account: String, token: String, force: Boolean, callBack: RequestCallback<Void>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(account, token, force, callBack), this, false, 14818, 2).isSupported) {
            return
        }
        AppMethodBeat.i(42877);
        // An already connected channel counts as success. No request is sent and loggingInAccounts
        // is not touched.
        if (isLogin()) {
            callBack?.onSuccess(null)
            LogUtil.log(TAG, "已登录")
            AppMethodBeat.o(42877);
            return
        }

        // force： 如果强制，还是一定要处理
        if (!force && !loggingInAccounts.add(account)) {
            // Reached when the account was already in the set, because HashSet.add returns false
            // for a duplicate. For example, with two login("a", …) calls before the first
            // callback: the first adds "a" and proceeds, and the second gets 101 here. A forced
            // call skips this check and never adds the account.
            LogUtil.log(TAG, "正在登录中..")
            // 重复登陆，也是登录失败
            callBack?.notifyResult(101, "正在登录中")
            AppMethodBeat.o(42877);
            return
        }

        // Each outcome removes the account, so a later login for it is not rejected as a
        // duplicate. Each outcome also forwards the result to the caller's callback.
        val nimLoginCallback = object : RequestCallback<Void> {
            override fun onSuccess(param: Void?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(param), this, false, 14817, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(42485);
                loggingInAccounts.remove(account)
                callBack?.onSuccess(null)
                // Success drops any stored failure info for the account, while the other two
                // outcomes store it.
                IMService.getInstance().miscManager.removeCustomInfo(account)
                AppMethodBeat.o(42485);
            }

            override fun onFailed(code: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(code), this, false, 14817, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(42869);
                loggingInAccounts.remove(account)
                callBack?.onFailed(code)
                // Stores the code as text, for example 408 becomes "408".
                IMService.getInstance().miscManager.saveCustomInfo(account, code.toString())
                AppMethodBeat.o(42869);
            }

            override fun onException(exception: Throwable?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(exception), this, false, 14817, 2).isSupported) {
                    return
                }
                AppMethodBeat.i(42871);
                loggingInAccounts.remove(account)
                callBack?.onException(exception)
                // An exception carries no code, so null is stored.
                IMService.getInstance().miscManager.saveCustomInfo(account, null)
                AppMethodBeat.o(42871);
            }
        }

        // force travels inside NimLoginInfo. Nothing here waits; the result arrives only through
        // nimLoginCallback.
        UserManager.loginNimWithConfig(NimLoginInfo(account, token, force), nimLoginCallback)
        AppMethodBeat.o(42877);
    }

    override fun logout() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14818, 6).isSupported) {
            return
        }
        AppMethodBeat.i(42881);
        // Only forgets pending logins, so the next login for any account is not refused as in
        // progress. Nothing here touches the channel or the status observers.
        loggingInAccounts.clear()
        AppMethodBeat.o(42881);
    }

    override fun observeOnlineStatus(imObserver: IMObserver<StatusCodeEnum>, register: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(imObserver, register), this, false, 14818, 9).isSupported) {
            return
        }
        AppMethodBeat.i(42885);
        // Online status is handled entirely by the mixer.
        statusMixer.registerObserver(imObserver, register)
        AppMethodBeat.o(42885);
    }

    override fun observeAuthStatus(imObserver: IMObserver<StatusCodeEnum>, register: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(imObserver, register), this, false, 14818, 8).isSupported) {
            return
        }
        // Auth-status observers are neither stored nor notified.
        AppMethodBeat.i(42883);
        // do nothing
        AppMethodBeat.o(42883);
    }

    /**
     * Turns SDK channel-state callbacks into StatusCodeEnum events for any number of IMObservers.
     * It listens to the SDK only while at least one observer is registered.
     */
    class ChannelStatusMixer {
        /**
         * The last status sent to observers, or null when not yet computed since the first
         * observer registered.
         */
        private var currentStatus: StatusCodeEnum? = null
        /**
         * A copy-on-write list lets updateStatus iterate while observers register or unregister,
         * without a ConcurrentModificationException.
         */
        private val observers: CopyOnWriteArrayList<IMObserver<StatusCodeEnum>> = CopyOnWriteArrayList()
        /**
         * A single listener instance, so the same reference that was added can later be removed
         * from the SDK.
         */
        private val channelObserver: IChannelStateObserver = object : IChannelStateObserver {
            override fun onStateChanged(channelState: ChannelState) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(channelState), this, false, 14815, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(42451);
                updateStatus(channelState)
                AppMethodBeat.o(42451);
            }
        }

        fun registerObserver(imObserver: IMObserver<StatusCodeEnum>, register: Boolean) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(imObserver, register), this, false, 14816, 4).isSupported) {
                return
            }
            AppMethodBeat.i(42472);
            if (register) {
                // A repeat registration is ignored and gets no second initial event.
                if (observers.contains(imObserver)) {
                    AppMethodBeat.o(42472);
                    return
                }
                // For the first observer, the cache is cleared so the status is recomputed from
                // the SDK, not taken from before the listener was attached.
                if (observers.isEmpty()) {
                    currentStatus = null
                    HermesSDK.getService(HIAccountService::class.java)
                            .addChannelStateObserver(ChannelSocket, channelObserver)
                }
                // Sends the current status before adding the observer, so a registrant learns the
                // state without waiting for a change. It reads through HMAccountManager's
                // statusMixer.
                imObserver.onEvent(statusMixer.status)
                observers.add(imObserver)
            } else {
                observers.remove(imObserver)
                // When the last observer leaves, the SDK listener is detached. currentStatus stays
                // as it is until the next first registration clears it.
                if (observers.isEmpty()) {
                    HermesSDK.getService(HIAccountService::class.java)
                            .removeChannelStateObserver(ChannelSocket, channelObserver)
                }
            }
            AppMethodBeat.o(42472);
        }

        // 只需要返回一下当前的状态，如果是null，就计算一次
        val status: StatusCodeEnum
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14816, 1)
                if (result.isSupported) {
                    return result.result as StatusCodeEnum
                }
                AppMethodBeat.i(42463);
                var status = currentStatus
                if (status == null) {
                    // Asks the SDK only while nothing is cached. After that, currentStatus changes
                    // through updateStatus, or is cleared when a first observer registers.
                    status = toStatusCode(channelState)
                    currentStatus = status
                }
                AppMethodBeat.o(42463);
                return status;
            }
        val channelState: ChannelState
            get() {
                val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 14816, 3)
                if (result.isSupported) {
                    return result.result as ChannelState
                }
                AppMethodBeat.i(42469);
                // Not cached: each read asks the SDK for the socket channel's state.
                val channelState = HermesSDK.getService(HIAccountService::class.java).getChannelState(ChannelSocket)
                AppMethodBeat.o(42469);
                return channelState;
            }

        private fun toStatusCode(socketChannelStatus: ChannelState): StatusCodeEnum {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(socketChannelStatus), this, false, 14816, 2)
            if (result.isSupported) {
                return result.result as StatusCodeEnum
            }
            AppMethodBeat.i(42466);
            var sce: StatusCodeEnum
            // Maps, for example, ChannelStateConnecting to CONNECTING. Any state not listed here
            // becomes INVALID.
            sce = when (socketChannelStatus) {
                ChannelStateConnected -> {
                    StatusCodeEnum.LOGINED
                }
                ChannelStateConnecting -> {
                    StatusCodeEnum.CONNECTING
                }
                ChannelStateNetError -> {
                    StatusCodeEnum.NET_BROKEN
                }
                else -> {
                    // 其它场景也算错误
                    StatusCodeEnum.INVALID
                }
            }
            AppMethodBeat.o(42466);
            return sce;
        }

        private fun updateStatus(socketChannelStatus: ChannelState) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(socketChannelStatus), this, false, 14816, 0).isSupported) {
                return
            }
            AppMethodBeat.i(42460);
            val sce = toStatusCode(socketChannelStatus)
            // Only a change notifies observers. Two NetError callbacks in a row send NET_BROKEN
            // once, and two different unlisted states send INVALID once.
            if (sce != currentStatus) {
                currentStatus = sce
                for (observer in observers) {
                    observer.onEvent(sce)
                }
            }
            AppMethodBeat.o(42460);
        }
    }
}
