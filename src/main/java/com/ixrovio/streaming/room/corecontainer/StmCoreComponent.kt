/*
 * Runs the core logic of a streaming room component. On creation it registers EventManager share
 * handlers and, for a logged-in user, requests account info and starts the start-of-stream dialog
 * chain. That chain may show a category promotion dialog fetched from StreamApi, and once that
 * dialog is destroyed or skipped it shows a warning popup taken from HelperRepository. Share
 * events lead to a delayed share dialog, a share request and a share report, and follow-click
 * events call the follow or unfollow APIs and update UserRelationManager. Each Rx chain is handed
 * to addToComposite, and onDestroy unregisters the handlers and resets HelperRepository.
 */
package com.ixrovio.streaming.room.corecontainer

import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.ShareLiveResult
import com.ixrovio.live.liveroom.common.dialog.ShareToBXDiscoverDialog
import com.ixrovio.live.liveroom.common.monitor.LiveMonitor
import com.ixrovio.live.utils.ProviderServiceUtil
import com.ixrovio.live.utils.TransUtils
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.streaming.data.api.StreamApi
import com.ixrovio.streaming.data.bean.PromoteResponse
import com.ixrovio.streaming.room.StmComponent
import com.ixrovio.streaming.room.dialogcontainer.WarnLiveHostDialog
import com.ixrovio.streaming.room.previewcontainer.room.CategoryShowDialog
import com.ixrovio.streaming.screen.common.utils.data.HelperRepository
import com.mivomex.common.view.BaseDialogFragment
import com.velvatra.accountservice.AccountService
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class StmCoreComponent : StmComponent() {

    /**
     * Kept as a field so the success callback in shareContentToBX can dismiss the dialog that
     * shareToBx showed; each shareToBxDiscover event replaces it with a new instance.
     */
    private var shareToBXDiscoverDialog: ShareToBXDiscoverDialog? = null

    /**
     * Handlers are registered before the login check, so share events are handled even for a
     * logged-out user; only the account info request and the start dialogs require a login.
     */
    override fun onCreate() {
        AppMethodBeat.i(81837);
        super.onCreate()
        registerEvent()
        if(!AccountService.getInstance().isLoggedIn){
            AppMethodBeat.o(81837);
            return
        }
        addToComposite(
            ProviderServiceUtil.requireAccountInfoService().requestAccountInfo(2)
        )
        handleStartDialog()
        AppMethodBeat.o(81837);
    }

    /**
     * Removes every handler this object registered with EventManager and clears, through
     * HelperRepository.reset(), the start-dialog data that handleStartDialog and showPopDialog
     * read.
     */
    override fun onDestroy() {
        AppMethodBeat.i(81841);
        super.onDestroy()
        EventManager.unregisterAny(this)
        resetStartDialogData()
        AppMethodBeat.o(81841);
    }

    /**
     * Both handlers ignore a null payload, and the shareToBxDiscover handler also ignores an empty
     * source string.
     */
    private fun registerEvent() {
        AppMethodBeat.i(81844);
        val instance = EventManager
        instance.registerHandler("shareResultEvent", this) { result: ShareLiveResult? ->
            AppMethodBeat.i(81787);
            if (result == null) {
                AppMethodBeat.o(81787);
                return@registerHandler
            }
            onSharedResult(result.success, result.way)
            AppMethodBeat.o(81787);
        }
        instance.registerHandler("shareToBxDiscover", this) { source: String? ->
            AppMethodBeat.i(81792);
            if (source.isNullOrEmpty()) {
                AppMethodBeat.o(81792);
                return@registerHandler
            }
            shareToBx(source)
            AppMethodBeat.o(81792);
        }
        AppMethodBeat.o(81844);
    }

    /**
     * A failed share is dropped. A successful one is reported with its way code and then followed
     * by the same custom IM message that shareContentToBX sends.
     */
    private fun onSharedResult(suc: Boolean, way: Int) {
        AppMethodBeat.i(81845);
        if (!suc) {
            AppMethodBeat.o(81845);
            return
        }
        reportShare(way)
        IMSdk.instance.sendCustomMessage(11429)
        AppMethodBeat.o(81845);
    }


    /**
     * The dialog is built at once but shown 500 ms later on the main thread. If no FragmentManager
     * is available at that moment, it is not shown.
     */
    private fun shareToBx(pageSource: String) {
        AppMethodBeat.i(81849);
        shareToBXDiscoverDialog = ShareToBXDiscoverDialog(pageSource)
        addToComposite(
        // Show the share dialog after a short delay on the main thread
        Observable.just("StreamingActivity")
            .delay(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<String> {
                @Throws(Exception::class)
                override fun accept(o: String) {
                    AppMethodBeat.i(81814);
                    showShareDialog(o)
                    AppMethodBeat.o(81814);
                }

                // Reads shareToBXDiscoverDialog when the delay ends, not when the event arrives.
                // If a second event comes within the 500 ms, both pending emissions show the
                // newest dialog.
                private fun showShareDialog(pageSource: String) {
                    AppMethodBeat.i(81818);
                    val fm = currentFragmentManager
                    if (fm != null) {
                        // When the user submits content, the listener reports the share with a
                        // fixed way code and then posts the content through shareContentToBX.
                        shareToBXDiscoverDialog?.setShareInfoListener {
                            AppMethodBeat.i(81807);
                            reportShare(5)
                            shareContentToBX(it)
                            AppMethodBeat.o(81807);
                        }
                        shareToBXDiscoverDialog?.show(fm)
                    }
                    AppMethodBeat.o(81818);
                }
            }))
        AppMethodBeat.o(81849);
    }

    /**
     * A non-zero startCateId runs the category dialog first and passes showPopDialog as its
     * completion, so the warning popup comes after it. With 0 the popup is shown directly.
     */
    private fun handleStartDialog() {
        AppMethodBeat.i(81860);
        val categoryId = HelperRepository.inst.startCateId
        if (categoryId != 0) {
            handleCategoryDialog(categoryId) {
                AppMethodBeat.i(81782);
                showPopDialog()
                AppMethodBeat.o(81782);
            }
        } else {
            showPopDialog()
        }
        AppMethodBeat.o(81860);
    }

    private fun handleCategoryDialog(cateId: Int, onFinish: () -> Unit) {
        AppMethodBeat.i(81865);
        LogUtil.log("[LiveRoom][Push][click] ${"开始直播"}: $cateId")
        // Repeats the caller's zero check. With 0, no request is made and onFinish runs at once.
        if (cateId != 0) {
            addToComposite(
                StreamApi.getPromote(cateId.toLong())
                    .subscribeWith(object : XxqResultSubscriber<PromoteResponse>() {
                        override fun onSuccesses(response: PromoteResponse?) {
                            AppMethodBeat.i(81770);
                            LogUtil.log("[LiveRoom][Push][api] categoriesPromote success: ${response?.display}")
                            // Only display == true builds the dialog. A false display value or a
                            // null response goes straight to onFinish.
                            if (response?.display == true) {
                                val dialog = CategoryShowDialog()
                                dialog.setTitleAndContent(response.title ?: "", response.content ?: "")
                                dialog.setListener(object : CategoryShowDialog.OnDialogClickListener {
                                    override fun onResult(noShouldKnow: Boolean) {
                                        AppMethodBeat.i(81761);
                                        dialog.dismiss()
                                        // When noShouldKnow is true, the promotion is cancelled
                                        // through StreamApi.cancelPromote with the response's
                                        // promoteId. Success and failure of that call are only
                                        // logged and do not affect onFinish.
                                        if (noShouldKnow) {
                                            addToComposite(
                                                StreamApi.cancelPromote(response.promoteId)
                                                    .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                                                        override fun onSuccesses(it: Boolean?) {
                                                            AppMethodBeat.i(81754);
                                                            LogUtil.log("[LiveRoom][Push][api] categoriesPromoteNoShow success: $it")
                                                            AppMethodBeat.o(81754);
                                                        }

                                                        override fun reportError(reason: String) {
                                                            AppMethodBeat.i(81756);
                                                            super.reportError(reason)
                                                            LogUtil.log("[LiveRoom][Push][api] categoriesPromoteNoShow failure: $reason")
                                                            AppMethodBeat.o(81756);
                                                        }
                                                    })
                                            )
                                        }
                                        AppMethodBeat.o(81761);
                                    }
                                })
                                // onFinish is tied to the dialog being destroyed rather than to
                                // the click, so the warning popup appears only after this dialog
                                // is gone.
                                dialog.setDialogListener(object :
                                    BaseDialogFragment.DialogListener {
                                    override fun onDestroy() {
                                        AppMethodBeat.i(81765);
                                        onFinish()
                                        AppMethodBeat.o(81765);
                                    }
                                })
                                val manager2 = currentFragmentManager
                                // Without a FragmentManager the dialog is never shown, so its
                                // onDestroy never fires and onFinish, and with it the warning
                                // popup, does not run.
                                if (manager2 != null && !dialog.isAdded()) {
                                    dialog.show(manager2)
                                }
                            } else {
                                onFinish()
                            }
                            AppMethodBeat.o(81770);
                        }

                        // A failed promote request still calls onFinish, so the warning popup step
                        // is not lost.
                        override fun reportError(reason: String) {
                            AppMethodBeat.i(81776);
                            super.reportError(reason)
                            LogUtil.log("[LiveRoom][Push][api] categoriesPromote failure: $reason")
                            onFinish()
                            AppMethodBeat.o(81776);
                        }
                    })
            )
        } else {
            onFinish()
        }
        AppMethodBeat.o(81865);
    }

    /**
     * Shows the warning popup only when HelperRepository holds a popupVO and a FragmentManager
     * exists. A null title or content is passed as an empty string.
     */
    private fun showPopDialog() {
        AppMethodBeat.i(81863);
        val popup = HelperRepository.inst.popupVO
        if (popup != null) {
            val fm = currentFragmentManager
            fm?.let {
                val dialog = WarnLiveHostDialog.newInstance(popup.title?:"", popup.content?:"", 2)
                if (!dialog.isAdded()) {
                    dialog.show(it)
                }
            }
        }
        AppMethodBeat.o(81863);
    }

    private fun resetStartDialogData() {
        AppMethodBeat.i(81858);
        HelperRepository.inst.reset()
        AppMethodBeat.o(81858);
    }


    /**
     * Builds the room title from the anchor name plus a fixed suffix and sends it with the room
     * id, anchor avatar and anchor uid. On success it sends the custom IM message, shows a toast
     * and dismisses the current share dialog.
     */
    private fun shareContentToBX(shareContent: String) {
        AppMethodBeat.i(81853);
        val repository = LiveRepository.instance
        val title = repository.anchorName + "的直播间"
        addToComposite(
            LiveApi.shareFun(
                shareContent,
                repository.liveRoomId,
                title,
                repository.getAnchorAvatar(),
                repository.anchorUid
            )
                .subscribeWith(
                    object : XxqResultSubscriber<Any?>(showToast = true) {
                        override fun onSuccesses(t: Any?) {
                            AppMethodBeat.i(81797);
                            super.onSuccesses(t)
                            IMSdk.instance.sendCustomMessage(11429)
                            LuxToast.show("已分享至比心动态")
                            shareToBXDiscoverDialog?.dismiss()
                            AppMethodBeat.o(81797);
                        }
                    })
        )
        AppMethodBeat.o(81853);
    }

    private fun followUser(uid: String, source: Int) {
        AppMethodBeat.i(81856);
        // The follow request is sent only for a logged-in user; otherwise the session is cleared
        // and no request is made.
        if(AccountService.getInstance().isLoggedIn){
            addToComposite(
                LiveApi.followUserFromRoom(uid, LiveRepository.instance.liveRoomId, source)
                    .subscribeWith(object : XxqResultSubscriber<Any?>() {
                        override fun onSuccesses(any: Any?) {
                            AppMethodBeat.i(81752);
                            // Local follow state changes only after the server call succeeds, so a
                            // failed request leaves UserRelationManager unchanged.
                            UserRelationManager.getInstance().addFollow(uid)
                            AppMethodBeat.o(81752);
                        }
                    })
            )
        }else{
            AccountService.getInstance().clearSession()
        }
        AppMethodBeat.o(81856);
    }

    /**
     * Unlike followUser there is no login check here. The uid is removed from UserRelationManager
     * only on success.
     */
    private fun unFollowUser(uid: String) {
        AppMethodBeat.i(81857);
        addToComposite(
            LiveApi.unFollowUser(uid)
                .subscribeWith(object : XxqResultSubscriber<Any?>() {
                    override fun onSuccesses(any: Any?) {
                        AppMethodBeat.i(81826);
                        UserRelationManager.getInstance().removeFollow(uid)
                        AppMethodBeat.o(81826);
                    }
                })
        )
        AppMethodBeat.o(81857);
    }

    /**
     * The follow-click check and the scene checks run independently. A status of true follows and
     * false unfollows.
     */
    override fun onReceiveEvent(event: LiveEvent) {
        AppMethodBeat.i(81854);
        if (event is LiveEvent.FollowClickEvent) {
            if (event.status) {
                followUser(event.uid, event.source)
            } else {
                unFollowUser(event.uid)
            }
        }
        // Link, stage and multi-link starts each set their own LiveMonitor scene, and any of the
        // three end events sets it back to default. LinkEndEvent is matched by type, while the
        // other two end events are matched by equality.
        if (event is LiveEvent.LinkStarEvent) {
            LiveMonitor.setLiveScene("link")
        } else if (event is LiveEvent.AudioSceneStart) {
            LiveMonitor.setLiveScene("stage")
        } else if (event is LiveEvent.MultiLinkStartEvent) {
            LiveMonitor.setLiveScene("multiLink")
        } else if (event is LiveEvent.LinkEndEvent || event == LiveEvent.AudioSceneEnd || event == LiveEvent.MultiLinkEndEvent) {
            LiveMonitor.setLiveScene("default")
        }
        AppMethodBeat.o(81854);
    }

    /**
     * @param shareWay 分享渠道
     */
    private fun reportShare(shareWay: Int) {
        // The response is not used. Only the request is sent, with the anchor uid and the params
        // that TransUtils builds from the share way.
        AppMethodBeat.i(81847);
        addToComposite(
            LiveApi
                .shareLiveRoomToAnchor(LiveRepository.instance.anchorUid, TransUtils.buildShareParams(shareWay))
                .subscribe()
        )
        AppMethodBeat.o(81847);
    }
}
