/*
 * Exposes native live-room actions to Doric scripts under the bridge name CommonBridge, so each
 * annotated method can be called from script with a JSObject argument and, for some, a
 * DoricPromise. A call becomes a toast, a dialog, a LiveHelper or EventBus event, a follow change,
 * a clipboard copy, a local IM message, or a disk-cache lookup. The dialog methods move to the UI
 * thread and resolve their promise only from button callbacks. The cache check runs its lookup
 * through RxSchedulers.ioToMain and resolves with a file path or an empty string. The companion
 * unwrapContext supplies the Context that both dialog builders need.
 */
package com.ixrovio.live.liveroom.common.doric

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import com.github.pengfeizhou.jscore.JSObject
import com.github.pengfeizhou.jscore.JavaValue
import com.ixrovio.baselive.extension.parseJsonStr
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.core.IMSdk
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomCommonMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.LiveModule
import com.ixrovio.live.liveroom.common.cache.GiftCache
import com.ixrovio.live.liveroom.giftcontainer.effect.EffectHelper
import com.ixrovio.live.liveroom.giftcontainer.monitor.LiveGiftMonitor
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import com.mivomex.common.SimpleSubscriber
import com.mivomex.common.util.CommonUtils
import com.elralix.net.lift.RxSchedulers
import com.velvatra.ceres.down.CeresFileUtils
import com.velvatra.ceres.down.DiskLruCacheHelper
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import org.greenrobot.eventbus.EventBus
import pub.doric.DoricContext
import pub.doric.extension.bridge.DoricMethod
import pub.doric.extension.bridge.DoricPlugin
import pub.doric.extension.bridge.DoricPromise
import pub.doric.plugin.DoricJavaPlugin
import java.io.File

/**
 * The name given here is how scripts reach these methods, so renaming it breaks every script call
 * into this bridge.
 */
@DoricPlugin(name = "CommonBridge")
class CommonPlugin(doricContext: DoricContext?) : DoricJavaPlugin(doricContext) {

    @DoricMethod(name = "showToast")
    fun showToast(argument: JSObject) {
        LuxToast.showToast(argument.getProperty("text").toString())
    }

    @DoricMethod(name = "showSuccess")
    fun showSuccess(argument: JSObject) {
        LuxToast.showSuccessToast(argument.getProperty("text").toString())
    }

    @DoricMethod(name = "showFailure")
    fun showFailure(argument: JSObject) {
        LuxToast.showErrorToast(argument.getProperty("text").toString())
    }


    @DoricMethod(name = "showAlert")
    fun showAlert(argument: JSObject, promise: DoricPromise) {

        // Dialogs must be built and shown on the main thread, so the whole builder chain is
        // wrapped in runOnUiThread.
        runOnUiThread {
            val dialogBuilder = LuxAlertDialog.Builder(unwrapContext(this.doricContext))
            // A null title leaves the builder's title unset instead of showing the text of a null
            // value; msg below follows the same rule.
            val title = argument.getProperty("title").let { if (it.isNull) null else it.toString() }
            if (title != null) {
                dialogBuilder.setTitle(title)
            }
            val msg = argument.getProperty("msg").let { if (it.isNull) null else it.toString() }
            if (msg != null) {
                dialogBuilder.setMessage(msg)
            }
            // When confirmText is null, the button label falls back to the fixed default string.
            val confirmText =
                argument.getProperty("confirmText").let { if (it.isNull) "确定" else it.toString() }
            // The promise is resolved with true only from the positive button callback; dismissing
            // the dialog by cancelling, which setCancelable(true) permits, does not call resolve
            // in this code.
            dialogBuilder.setPositiveButton(confirmText, null)
                .setPositiveButton("") { _, _ ->
                    promise.resolve(JavaValue(true))
                }
                .setCancelable(true)
                .show()
        }
    }

    @DoricMethod(name = "showConfirm")
    fun showConfirm(argument: JSObject, promise: DoricPromise) {
        runOnUiThread {
            val dialogBuilder = LuxAlertDialog.Builder(unwrapContext(this.doricContext))
            val title = argument.getProperty("title").let { if (it.isNull) null else it.toString() }
            if (title != null) {
                dialogBuilder.setTitle(title)
            }
            val msg = argument.getProperty("msg").let { if (it.isNull) null else it.toString() }
            if (msg != null) {
                dialogBuilder.setMessage(msg)
            }
            val confirmText =
                argument.getProperty("confirmText").let { if (it.isNull) "确定" else it.toString() }
            // Resolves true from the positive button and false from the negative one, whose label
            // falls back to the fixed cancel string when cancelText is null.
            dialogBuilder.setPositiveButton(confirmText, null)
                .setPositiveButton("") { _, _ ->
                    promise.resolve(JavaValue(true))
                }
                .setNegativeButton(argument.getProperty("cancelText")
                    .let { if (it.isNull) "取消" else it.toString() }) { _, _ ->
                    promise.resolve(JavaValue(false))
                }
                .show()
        }
    }

    @DoricMethod(name = "showRecharge")
    fun showRecharge() {
        LiveModule.release()
    }

    @DoricMethod(name = "showUserCard")
    fun showUserCard(argument: JSObject) {
        val uid = argument.getProperty("uid").asString().value()
        // blockAvatarClick is optional: any exception thrown while reading it as a boolean yields
        // false.
        val blockAvatarClick = try {
            argument.getProperty("blockAvatarClick").asBoolean().value()
        } catch (e: Exception) {
            false
        }
        // The card is not opened here; a UserClickEvent carrying the uid is posted through
        // LiveHelper for its listeners to handle.
        LiveHelper.postEvent(
            LiveEvent.UserClickEvent(
                uid,
                blockAvatarClick = blockAvatarClick
            )
        )
    }

    @DoricMethod(name = "follow")
    fun follow(argument: JSObject) {
        val uid = argument.getProperty("uid").asString().value()
        val isFollow = argument.getProperty("isFollow").asBoolean().value()
        // isFollow true adds a follow for uid and false removes it, both through the
        // UserRelationManager singleton.
        if (isFollow) {
            UserRelationManager.getInstance()
                .addFollow(uid)
        } else {
            UserRelationManager.getInstance().removeFollow(uid)
        }
    }

    /**
     * 关闭直播间浮层，argument 中 type 取值：WhiteBoard=白板第一次弹出|invite=PTR邀请连麦|adventure=探险浮层|RoundRoom=PTR麦序列表|timeBox=福袋面板
     * timeRewardBox=单人宝箱|BokePetAnchorHome=主播端小波公仔展示弹窗
     */
    @DoricMethod(name = "dismissHalfContainer")
    fun dismissHalfContainer(argument: JSObject) {
        // Each listed type posts its own panel event with fixed arguments, and BokePetAudienceHome
        // and BokePetAnchorHome share one event; any type not listed in the when does nothing.
        val type = argument.getProperty("type").toString()
        when (type) {
            "WhiteBoard" -> LiveHelper.postEvent(LiveEvent.DoodleClickEvent(2, 0))
            "invite" -> LiveHelper.postEvent(LiveEvent.RTPPanelEvent(3))
            "timeBox" -> LiveHelper.postEvent(LiveEvent.TimeBoxPanelEvent(12, 0))
            "RoundRoom" -> LiveHelper.postEvent(LiveEvent.MicSequencePanelEvent(type = 2))
            "adventure" -> LiveHelper.postEvent(LiveEvent.AdventurePanelEvent(3))
            "timeRewardBox" -> LiveHelper.postEvent(LiveEvent.TimeBoxPanelEvent(0, 0))

            //小波公仔收回
            "BokePetDialog" -> LiveHelper.postEvent(LiveEvent.BokePetEvent(12, 0))
            "BokePetAudienceHome", "BokePetAnchorHome" -> LiveHelper.postEvent(LiveEvent.BokePetEvent(2, 0))
        }
    }

    //剪切事件通知原生复制
    @DoricMethod(name = "copyText")
    fun copyText(argument: JSObject) {
        val value = argument.getProperty("text").toString()
        //找到当前activity, 剪切操作
        val activity = AppLifecycleManager.getInstance().currentActivity
        // If there is no current Activity, the copy is skipped without any message.
        activity?.let {
            // The text is placed on the clipboard under the label userInfoId.
            CommonUtils.instance.copyToClipboardWithFailureToast(it, "userInfoId", value)
        }
    }

    //分享
    @DoricMethod(name = "forwardLive")
    fun forwardLive(argument: JSObject) {
        val type = argument.getProperty("type").toString()
        // Only type BokePetAudienceHome opens the share dialog, passing the type through; every
        // other type does nothing.
        when (type) {
            "BokePetAudienceHome" -> LiveHelper.postEvent(LiveEvent.OpenShareDialogEvent(type = type))
        }
    }

    //预下载动画文件
    @DoricMethod(name = "preDownloadAnimateFile")
    fun preDownloadAnimateFile(argument: JSObject) {
        val sourceUrl = argument.getProperty("sourceUrl").asString().value()
        // A ReportEvent tagged with resType special carries the URL into EffectHelper's
        // load-with-retry, which performs the download.
        val reportEvent = ReportEvent.Builder().url(sourceUrl).resType("special").build()
        EffectHelper.loadSpecialSourceAndRetry(reportEvent).subscribe(object : SimpleSubscriber<String>() {
            override fun onResult(success: Boolean, path: String?) {
                // Success needs both the success flag and a non-empty path; otherwise the error
                // log includes the path, which may be null or empty.
                if (success && !path.isNullOrEmpty()) {
                    LiveGiftMonitor.logSuccess(path)
                } else {
                    LiveGiftMonitor.logError("下载失败:$path")
                }
            }
        })
    }

    //检查
    @DoricMethod(name = "checkIfAnimateFileExist")
    fun checkIfAnimateFileExist(
        argument: JSObject,
        promise: DoricPromise
    ) {
        val sourceUrl = argument.getProperty("sourceUrl").asString().value()
        // The lookup is wrapped in Flowable.create so that opening the disk cache runs on the IO
        // scheduler chosen by ioToMain, and the result is delivered on the main thread.
        Flowable.create(FlowableOnSubscribe<File> { emitter ->
            val preloadUrl = sourceUrl
            val dir = GiftCache.getSpecialCacheDir()
            val cache =
                DiskLruCacheHelper.instance.openCache(
                    dir,
                    EffectHelper.getSpecialCacheSize()
                )
            // Each failure branch emits onError with its own message: the cache could not be
            // opened, a snapshot exists but the file is missing, or there is no snapshot for the
            // key.
            if (cache == null) {
                emitter.onError(Throwable("缓存目录获取失败"))
            } else {
                // Cache keys are the MD5 hex of the source URL, so a lookup matches only an entry
                // stored under the hash of that exact URL string.
                val key = CeresFileUtils.md5Hex(preloadUrl)
                if (DiskLruCacheHelper.instance.hasSnapshot(cache, key)) {
                    val diskFile: File? = DiskLruCacheHelper.instance.getDiskFile(cache, key)
                    // A snapshot alone is not enough; the file must also exist on disk before it
                    // is emitted.
                    if (diskFile != null && diskFile.exists()) {
                        emitter.onNext(diskFile)
                        emitter.onComplete()
                    } else {
                        emitter.onError(Throwable("缓存文件获取失败"))
                    }
                } else {
                    emitter.onError(Throwable("当前文件没有缓存"))
                }
            }
        }, BackpressureStrategy.BUFFER)
            .compose(RxSchedulers.ioToMain())
            .subscribe(object : SimpleSubscriber<File>() {
                override fun onResult(success: Boolean, file: File?) {
                    if (success && file != null) {
                        // The script receives the absolute path on success and an empty string
                        // otherwise, so callers test for an empty result rather than a rejection.
                        promise.resolve(JavaValue(file.absolutePath))
                    } else {
                        promise.resolve(JavaValue(""))
                    }
                }
            })
    }

    companion object {

        //取出用于弹窗的 Context：ContextThemeWrapper 取其 baseContext，Activity 直接返回
        fun unwrapContext(doricContext: DoricContext?): Context? {
            // Order matters: an Activity is itself a ContextThemeWrapper, so it is checked first
            // and returned as is. Any other ContextThemeWrapper is unwrapped one level, and any
            // other Context, or a null DoricContext, yields null.
            return if (doricContext?.context is Activity) {
                doricContext?.context
            } else if (doricContext?.context is ContextThemeWrapper) {
                (doricContext?.context as ContextThemeWrapper).baseContext
            } else {
                null
            }
        }
    }

    //发送IM
    @DoricMethod(name = "sendIMMsg")
    fun sendIMMsg(argument: JSObject) {
        val messageObjStr = argument.getProperty("messageObj").toString()
        // messageObj is parsed from JSON into an AbsCRoomMessage with parseJsonStr and then handed
        // to the IM SDK as a local message.
        val message = parseJsonStr(this, messageObjStr, AbsCRoomMessage::class.java)
        IMSdk.getInstance().addLocalMessage(message)
    }

    //发送延展IM
    @DoricMethod(name = "sendLocalMsg")
    fun sendLocalMsg(argument: JSObject) {
        val messageType = argument.getProperty("messageType").toString()
        val messageContent = argument.getProperty("messageContent").toString()
        // Only messageType local_common is handled, by wrapping the raw content string in a
        // CRoomCommonMessage; other types are ignored.
        if ("local_common" == messageType) {
            val message = CRoomCommonMessage(messageContent)
            IMSdk.getInstance().addLocalMessage(message)
        }
    }

    //event 激活事件
    @DoricMethod(name = "notifyDoricPannelAppear")
    fun notifyDoricPannelAppear(argument: JSObject) {
        val alias = argument.getProperty("alias")?.toString()
        val args = argument.getProperty("args")?.toString()
        // The event is posted only for alias Live_RedpacketRainOpenPannel with non-empty args, and
        // the args string is passed on unparsed inside a DoricEvent on the default EventBus.
        if ("Live_RedpacketRainOpenPannel" == alias && !TextUtils.isEmpty(args)) {
            EventBus.getDefault().post(args?.let { LiveEvent.DoricEvent(alias, it) })
        }
    }
}
